package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseTable;

/**
 * The class contains information about how to create a new foreign key relation.
 *
 * @see DatabaseCommand2
 */
public class ForeignKeyCommand extends DatabaseCommand2 {

	public ForeignKeyCommand() {
		// The command label is two message texts joined by a single space.
		super(MessageBundle.getMessage(1982)
				+ " " + MessageBundle.getMessage(618));
	}

	/**
	 * Creates a new foreign key relation command for the given connection.
	 * 
	 * @param con -
	 *            the database connection
	 */
	public ForeignKeyCommand(DatabaseConnection con) {
		super(con, MessageBundle.getMessage(1982) 
				+ " " + MessageBundle.getMessage(618));
	}

	/**
	 * Constructor with the old name of the foreign key.
	 * 
	 * @param con - the database connection
	 * @param oldName old name of the foreign key constraint
	 */
	public ForeignKeyCommand(DatabaseConnection con, String oldName) {
		super(con, MessageBundle.getMessage(1982) 
				+ " " + MessageBundle.getMessage(618), oldName);
	}

	/**
	 * Constructor.
	 * 
	 * @param local -
	 *            the local table (with foreign key)
	 * @param distant -
	 *            the distant table (with reference)
	 * @param oldName old name of the foreign key constraint
	 */
	public ForeignKeyCommand(DatabaseTable local, DatabaseTable distant, String oldName) {
		super(local, distant, MessageBundle.getMessage(1982)
				+ " " + MessageBundle.getMessage(618), oldName);
	}

	/**
	 * Validates the foreign object double reference. Creates the object status.
	 * 
	 * @return model specific status object
	 */
	private DatabaseCommandResult validateForeignKey() {
		
		// Writes the shared result field. Each early return hands back a result that only carries
		// the first problem found.
		result = new DatabaseCommandResult();
		if (getName() == null || getName().length() == 0) {

			result.addMessage(MessageBundle.getMessage(917));
			return result;
		}
		String membername = getName(); // at the beginning displayed object name

		// checking if foreign key has been changed

		if (getOldName() != null && !getOldName().toUpperCase().equals(getName().toUpperCase())) {
			membername = getOldName() + " " + MessageBundle.getMessage(852)
					+ " " + getName();
		}
		if (getLocalTable() == null) {
			result.addMessage(MessageBundle.getMessage(618) + " " + getName() + " "
					+ MessageBundle.getMessage(900));
			return result;
		}
		if (getLocalTable().getName() == null || getLocalTable().getName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(618) + " " + getName() + "->"
					+ MessageBundle.getMessage(898) + " "
					+ MessageBundle.getMessage(899));
			return result;
		}
		if (getDistantTable() == null) {
			result.addMessage(MessageBundle.getMessage(618) + " " + getName() + " "
					+ MessageBundle.getMessage(1506));
			return result;
		}
		if (getDistantTable().getName() == null || getDistantTable().getName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(618) + " " + getName() + "->"
					+ MessageBundle.getMessage(1507) + " "
					+ MessageBundle.getMessage(899));
			return result;
		}
		// local minimum cardinality must not exceed a finite local maximum cardinality
		if (!isLocalMaxCardinalityInfinite()
				&& getLocalMinCardinality() > getLocalMaxCardinality()) {
			result.addMessage(MessageBundle.getMessage(590) + " "
					+ getLocalTable().getName() + "->"
					+ MessageBundle.getMessage(618) + " " + membername
					+ " " + MessageBundle.getMessage(919));
			return result;
		}
		// set default name as name
		String name = getName();
		DatabaseForeign foreign = null;
		// first occurrence in local table - checking foreign key
		if (getOldName() == null || getOldName().equals(getName())) {
			// no foreign key name has been changed
		} else {
			// for changed name checking if new name is already used in local
			// table, else error message)

			if (!getOldName().toUpperCase().equals(getName().toUpperCase())) {
				DatabaseForeign localForeign = DatabaseForeign
						.getDatabaseForeign(getLocalTable().getForeignKeys(), getName());
				// new name already used in the local table
				if (localForeign != null) {
					result.addMessage(MessageBundle.getMessage(590) + " "
							+ getLocalTable().getName() + "->"
							+ MessageBundle.getMessage(618) + " " + getName() + " "
							+ MessageBundle.getMessage(901) );

					return result;
				}
			}
			// Looks the key up by its old name, because the model still stores it under that name
			// until execute renames it.
			name = getOldName(); // for changed name - looking up the existing
			// foreign key by its old name
		}
		// searching for occurrence
		foreign = DatabaseForeign.getDatabaseForeign(getLocalTable().getForeignKeys(), name);

		if (foreign == null) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getLocalTable().getName() + "->"
					+ MessageBundle.getMessage(618) + " " + name + " "
					+ MessageBundle.getMessage(904));
			return result;
		}
		// The local key found here is what execute later casts and changes, so its type
		// has to stay DatabaseForeign.
		result.setObject(foreign);
		foreign = null;

		// checking if double reference is correct
		String distFk = getName();
		DatabaseForeign distantForeign = null;
		if (getOldName() == null || getOldName().equals(getName())) {

			// no foreign key name has been changed
		} else {

			// for changed name checking if new name is already used in distant
			// table, else error message)
			if (!getOldName().toUpperCase().equals(getName().toUpperCase())) {
				distantForeign = DatabaseForeign.getDatabaseForeignReference(
						getDistantTable().getForeignKeysReference(), getName());
				// new name already used in the distant table
				if (distantForeign != null) {
					result.addMessage(MessageBundle.getMessage(590) + " "
							+ getDistantTable().getName() + "->"
							+ MessageBundle.getMessage(618) + " "
							+ MessageBundle.getMessage(619) + " "
							+ getName() + " "
							+ MessageBundle.getMessage(901));

					return result;
				}
			}
			distFk = getOldName(); // for changed name - looking up the existing
			// reference by its old name
		}
		// searching for occurrence
		distantForeign = DatabaseForeign.getDatabaseForeignReference(getDistantTable()
				.getForeignKeysReference(), distFk);

		if (distantForeign == null) {
			result.addMessage(MessageBundle.getMessage(590) + " " + getDistantTable().getName() + "->"
					+ MessageBundle.getMessage(618) + " "
					+ MessageBundle.getMessage(619) + " " + distFk + " "
					+ MessageBundle.getMessage(904));

			return result;
		}
		result.addAggregate(distantForeign);
		// Status 0 is set only on this path. Every earlier return leaves the status as new
		// DatabaseCommandResult set it.
		result.setStatus(0);

		return result;

	}

	/**
	 * Validates the foreign key and adds the messages describing the change to
	 * the result.
	 * 
	 * @return the validation result with its messages
	 */
	public DatabaseCommandResult getSaveStatus() {
		// Replaces any earlier result, so each call reports only the messages of this validation.
		result = validateForeignKey();
		String modifiedName = null;

		// For an empty name the old name is reported, if there is one. Otherwise modifiedName
		// stays null and the failure message leaves it out.
		if (getName() == null || getName().length() == 0) {

			if (getOldName() != null && getOldName().length() != 0) {
				modifiedName = getOldName();
			}
		} else {
			modifiedName = getName();
			if (getOldName() != null && !getOldName().equals(getName())) {
				
				modifiedName = getOldName() + " " + MessageBundle.getMessage(
						852) + " " + getName();
			}
		}
		// The success messages read table names without a null check. That only works because
		// status 0 proves both tables and their names were validated.
		if (result.getStatus() == 0) {
			result.addMessage(MessageBundle.getMessage(590) + " "
					+ getDistantTable().getName() + "->"
					+ MessageBundle.getMessage(618) + " "
					+ MessageBundle.getMessage(619) + " "
					+ modifiedName);

			result.addMessage(MessageBundle.getMessage(590) + " "
					+ getLocalTable().getName() + "->"
					+ MessageBundle.getMessage(618) + " "
					+ modifiedName + " "
					+ MessageBundle.getMessage(896));
		} else {

			// On failure the local table may be missing, so its name and the key name are added
			// only when present.
			result.addMessage(MessageBundle.getMessage(590)
					+ ((getLocalTable() == null || getLocalTable().getName() == null) ? "" : " "
							+ getLocalTable().getName())
					+ "->"
					+ MessageBundle.getMessage(618)
					+ ((modifiedName == null) ? " " : " " + modifiedName + " ")
					+ MessageBundle.getMessage(897));
		}
		return result;
	}

	/**
	 * Validates the foreign key and, when it is valid, applies the name,
	 * cardinalities and actions to the local foreign key and its reference.
	 * 
	 * @return the validation result with its messages
	 */
	public DatabaseCommandResult execute() {

		undoCommand = null;
		result = validateForeignKey();

		// Status 1 is taken as failure. Nothing is changed in the model on that path.
		if (result.getStatus() == 1) { // validation failed

			return result;
		}

		// name shown in the messages
		String fullname = null;
		if (getOldName() != null && !getOldName().equals(getName())) {
			fullname = getOldName() + " " + MessageBundle.getMessage(
					852) + " " + getName();
		} else {
			fullname = getName();
		}
		// Marked as failed while the objects are changed, then reset to 0 once the changes are
		// done.
		result.setStatus(1);
		// local fk

		DatabaseForeign origin = (DatabaseForeign) result.getObject();
		origin.setName(getName());
		// Previous name is set to the new name so that the next edit treats this name as the
		// original one.
		origin.setPreviousName(getName());
		origin.setLocalMinCardinality(getLocalMinCardinality());
		origin.setLocalMaxCardinality(getLocalMaxCardinality());
		origin.setLocalMaxCardinalityInfinite(isLocalMaxCardinalityInfinite());
		origin.setOnUpdate(getOnUpdate());
		origin.setOnDelete(getOnDelete());

		// The first reference is the distant key added in validateForeignKey. That is the only
		// entry when validation passed.
		DatabaseForeign dest = (DatabaseForeign) result.getAggregates()[0];
		dest.setName(getName());
		dest.setPreviousName(getName());
		// The distant reference receives the local cardinalities and actions, so both ends of the
		// relation hold the same values.
		dest.setLocalMinCardinality(getLocalMinCardinality());
		dest.setLocalMaxCardinality(getLocalMaxCardinality());
		dest.setLocalMaxCardinalityInfinite(isLocalMaxCardinalityInfinite());
		dest.setOnUpdate(getOnUpdate());
		dest.setOnDelete(getOnDelete());

		result.addMessage(MessageBundle.getMessage(590) + " "
				+ getDistantTable().getName() + "->"
				+ MessageBundle.getMessage(618) + " "
				+ MessageBundle.getMessage(619) + " " + fullname);
		result.addMessage(MessageBundle.getMessage(590) + " "
				+ getLocalTable().getName() + "->"
				+ MessageBundle.getMessage(618) + " " + fullname + " "
				+ MessageBundle.getMessage(744));

		result.setStatus(0);

		// The schema is revalidated only after both ends are updated, so it checks the final
		// state.
		getLocalTable().getSchema().validate();

		return result;
	}

	public void dispose() {

	}

}
