package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseSchema;

/**
 * Puts a removed domain back into its schema under its name; it is refused when the schema
 * already has a domain of that name. CreateDomainAction builds it as the undo of a removal.
 */
public class DomainUndoCommand extends DomainCommand2 {

	private DatabaseDomain domain;

	public DomainUndoCommand(DatabaseSchema schema, String name, DatabaseDomain domain) {
		super(schema, MessageBundle.getMessage(2016), name);
		this.domain = domain;
	}

	/**
	 * Checks run in order and stop at the first failure, leaving the status at 1.
	 */
	private DatabaseCommandResult validateDomain() {
		result = new DatabaseCommandResult();
		if (domain == null) {
			result.addMessage(MessageBundle.getMessage(1998) + " " + MessageBundle.getMessage(927));
			return result;
		}
		if (getSchema() == null) {
			result.addMessage(MessageBundle.getMessage(941) + " " + MessageBundle.getMessage(927));
			return result;
		}
		if (getObjectName() == null || getObjectName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(2015));
			return result;
		}
		// Because of this check, the undo is refused when a domain of that name was added after
		// the removal.
		if (DatabaseDomain.findByName(getSchema().getChildren(), getObjectName()) != null) {
			result.addMessage(MessageBundle.getMessage(941) + " " + getSchema().getName() + "->"
					+ MessageBundle.getMessage(1998) + " " + getObjectName() + " " + MessageBundle.getMessage(901));
			return result;
		}
		result.setStatus(0);
		return result;
	}

	public DatabaseCommandResult execute() {
		result = validateDomain();
		if (result.getStatus() == 1) {
			return result;
		}
		// The status is set to 1 before adding, so a refused add is returned as a failure.
		result.setStatus(1);
		if (!getSchema().addChildren(domain)) {
			result.addMessage(MessageBundle.getMessage(941) + " " + getSchema().getName() + "->"
					+ MessageBundle.getMessage(1998) + " " + getObjectName() + " " + MessageBundle.getMessage(623));
			return result;
		}
		result.setObject(domain);
		result.addMessage(MessageBundle.getMessage(941) + " " + getSchema().getName() + "->"
				+ MessageBundle.getMessage(1998) + " " + getObjectName() + " " + MessageBundle.getMessage(624));
		result.setStatus(0);
		// The schema is validated only after a successful add.
		getSchema().validate();
		return result;
	}

	public void dispose() {
		// After dispose, execute reports the missing domain instead of adding anything.
		domain = null;
	}
}
