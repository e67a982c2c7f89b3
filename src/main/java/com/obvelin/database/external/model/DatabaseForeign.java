/*
 * Models one link between two tables in the database model: a foreign key when no reference link
 * is given, or a reference link that mirrors another DatabaseForeign. The constructor builds two
 * child table nodes. The local node holds DatabaseForeignColumn entries. The foreign node holds a
 * copy of the target table's primary index. addForeign, removeForeign and merge keep these two
 * lists aligned, and the sort methods restore position order afterwards. databaseEquals and
 * analyse compare two links, validate turns column counts into warning and error flags, and write
 * emits a Torque foreign-key XML element.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.uml.database.ComparatorSorter;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.NameFormatter;
import com.obvelin.uml.database.UpdateModelChangedListener;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.iterators.ArrayIterator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Listens to the referenced link so that renames there are copied here through objectChanged. The
 * constructor sets the only children: the local node at index 0 and the foreign node at index 1.
 * The addChildren and removeChildren overrides below refuse any other change.
 */
public class DatabaseForeign extends DatabaseAggregate implements UpdateModelChangedListener {
	public static final long serialVersionUID = 1L;

	/**
	 * Non-null only for a reference link, because isForeignKey() is true exactly when this is
	 * null. removeUpdateModelChangedListener clears it, so the link counts as a foreign key from
	 * then on.
	 */
	private DatabaseForeign reference;

	/**
	 * A null or blank value means unset, and getOnUpdate then returns the schema default or the
	 * preference default instead of this field.
	 */
	private String onUpdate;

	/**
	 * Same unset rule as onUpdate, resolved by getOnDelete.
	 */
	private String onDelete;

	/**
	 * The foreign cardinality starts at 0..1 and is only read here, by getForeignCardinality,
	 * analyse and databaseEquals.
	 */
	private int foreignMinCardinality = 0;

	private int foreignMaxCardinality = 1;

	/**
	 * The local cardinality is what the property sheet shows and what write emits as
	 * minCardinality and maxCardinality.
	 */
	private int localMinCardinality = 0;

	/**
	 * Used only when localMaxCardinalityInfinite is false. Otherwise it prints as '*', and analyse
	 * and databaseEquals skip comparing it.
	 */
	private int localMaxCardinality = 1;

	/**
	 * Starts true, so a new link reports a local cardinality of 0..* until this is changed.
	 */
	private boolean localMaxCardinalityInfinite = true;

	/**
	 * Referencing side; its children are DatabaseForeignColumn objects, one per mapped key column.
	 */
	private DatabaseTable local;

	/**
	 * Referenced side; only its primary index children, copied from the target table, are used by
	 * this class.
	 */
	private DatabaseTable foreign;

	/**
	 * Rebuilt from scratch on every getDescriptors call and excluded from serialization.
	 */
	private transient Vector descriptors;

	/**
	 * Labels for referential actions. TORQUE_METHOD_NONE also tells write to leave out the
	 * onUpdate or onDelete attribute.
	 */
	public static final String TORQUE_METHOD_CASCADE = MessageBundle
			.getMessage(640);

	public static final String TORQUE_METHOD_SETNULL = MessageBundle
			.getMessage(641);

	public static final String TORQUE_METHOD_RESTRICT = MessageBundle
			.getMessage(642);

	public static final String TORQUE_METHOD_NONE = MessageBundle
			.getMessage(643);

	/**
	 * Property ids are matched with equals in getPropertyValue, first match wins, so each must
	 * differ from the others and from ids the schema answers.
	 */
	public static final String P_ID_FOREIGN_CARDINALITY = MessageBundle
			.getMessage(663);

	public static final String P_ID_FOREIGN_NAME = MessageBundle.getMessage(617);

	public static final String P_ID_LOCAL_TABLE_NAME = MessageBundle
			.getMessage(1513);

	public static final String P_ID_FOREIGN_TABLE_NAME = MessageBundle
			.getMessage(1509);

	public static final String P_ID_FOREIGN_ON_UPDATE = MessageBundle
			.getMessage(645);

	public static final String P_ID_FOREIGN_ON_DELETE = MessageBundle
			.getMessage(644);

	public static final String P_ID_FOREIGN = MessageBundle.getMessage(111);

	public static final String P_ID_FOREIGN_REFERENCE = MessageBundle
			.getMessage(115);

	/**
	 * Utility method
	 * 
	 * @return the Torque referential action choices
	 */
	public static String[] getTorqueDefaultMethod() {
		// Builds a new array on each call, so a caller can change it freely. The order is NONE,
		// CASCADE, RESTRICT, SETNULL.
		final String[] choices = new String[4];
		choices[0] = TORQUE_METHOD_NONE;
		choices[1] = TORQUE_METHOD_CASCADE;
		choices[2] = TORQUE_METHOD_RESTRICT;
		choices[3] = TORQUE_METHOD_SETNULL;
		return choices;
	}

	/**
	 * Leaves reference null, so the result is always a plain foreign key.
	 */
	public DatabaseForeign(DatabaseAggregate parent, String name,
			DatabaseTable local, DatabaseTable foreign) throws DatabaseException {
		this(parent, name, local, foreign, null);
	}

	public DatabaseForeign(DatabaseAggregate parent, String name,
			DatabaseTable local, DatabaseTable foreign, DatabaseForeign reference)
			throws DatabaseException {
		super(parent, name);
		this.reference = reference;
		this.local = new DatabaseTable(this, local, true);
		this.foreign = new DatabaseTable(this, foreign, false);

		// Children order is fixed here: local node at index 0, foreign node at index 1.
		this.children = new ArrayList();
		children.add(this.local);
		children.add(this.foreign);

		// Registering lets objectChanged copy the referenced link's name and previous name.
		// removeUpdateModelChangedListener undoes the registration.
		if (this.reference != null) {
			this.reference.addUpdateModelChangedListener(this);
		}

		// Complete primaryindex
		DatabasePrimaryIndex pi = foreign.getPrimaryIndex();
		// A target with no primary index has nothing to reference, so construction stops with an
		// exception whose text names the local table, this link and the foreign table.
		if (pi == null) {
			throw new DatabaseException(
					MessageBundle.getMessage(590)
							+ " "
							+ this.local.getReference().getName() + "->"
							+ MessageBundle.getMessage(618)
							+ (isForeignKey() ? "" : " "
									+ MessageBundle.getMessage(619)) + " "
							+ getName() + "->"
							+ MessageBundle.getMessage(590) + " "
							+ this.foreign.getReference().getName() + "->"
							+ MessageBundle.getMessage(621) + " "
							+ MessageBundle.getMessage(622));
		}

		// The copied index is added to the foreign node first; then the target's key columns are
		// copied into it one by one.
		DatabasePrimaryIndex imPI = new DatabasePrimaryIndex(foreign, pi);
		if (!this.foreign.addChildren(imPI)) {
			throw new DatabaseException(
					MessageBundle.getMessage(590)
							+ " "
							+ local.getReference().getName() + "->"
							+ MessageBundle.getMessage(618)
							+ (isForeignKey() ? "" : " "
									+ MessageBundle.getMessage(619)) + " "
							+ getName() + "->"
							+ MessageBundle.getMessage(590) + " "
							+ foreign.getReference().getName() + "->"
							+ MessageBundle.getMessage(621) + " "
							+ MessageBundle.getMessage(623));
		}
		// Columns are copied in the target's order. For a key of (ID, VERSION), the copied index
		// ends with two copies in that order. Any refused add aborts the constructor.
		List pics = pi.getColumns();
		for (int i = 0; i < pics.size(); i++) {
			if (!imPI.addChildren(new DatabasePrimaryIndexColumn(imPI,
					(DatabasePrimaryIndexColumn) pics.get(i)))) {
				throw new DatabaseException(
						MessageBundle.getMessage(590)
								+ " "
								+ local.getReference().getName() + "->"
								+ MessageBundle.getMessage(618)
								+ (isForeignKey() ? "" : " "
										+ MessageBundle.getMessage(619)) + " "
								+ getName() + "->"
								+ MessageBundle.getMessage(590) + " "
								+ foreign.getReference().getName() + "->"
								+ MessageBundle.getMessage(621) + "->"
								+ MessageBundle.getMessage(620) + " "
								+ ((DatabasePrimaryIndexColumn) pics.get(i)).getName()
								+ " " + MessageBundle.getMessage(623));
			}
		}
	}

	/**
	 * Reports the differences between this element and the one passed as a
	 * parameter method <code>analyse</code>
	 * 
	 * @param element
	 *            a <code>DatabaseAggregate</code> value
	 * @param skipOptions
	 *            a <code>boolean</code> value
	 * @return <code>false</code> if both are equal or not comparable
	 */
	public boolean analyse(DatabaseAggregate element, boolean skipOptions) {
		// A false result means no difference or an incomparable element. A true result only means
		// databaseEquals failed. Differences in the column lists return true without any log line
		// here, because the checks below log only name, action and cardinality differences.
		if (this.databaseEquals(element, skipOptions)) {
			return false;
		}

		// A different element type is logged as not comparable and reported as false, as if equal.
		if (!(element instanceof DatabaseForeign)) {
			DatabasePlugin.info(MessageBundle.getMessage(1526) + "->"
					+ element.getClass().getName() + " "
					+ MessageBundle.getMessage(1542));
			return false;
		}

		DatabaseForeign f = (DatabaseForeign) element;
		// When exactly one name is null, the non-null name is logged as the difference.
		if ((f.getName() == null && getName() != null)
				|| (f.getName() != null && getName() == null)) {
			if (getName() == null) {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(618) + " "
						+ MessageBundle.getMessage(1527) + "->" + f.getName()
						+ " " + MessageBundle.getMessage(1405));
			} else {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(618) + " "
						+ MessageBundle.getMessage(1527) + "->" + getName()
						+ " " + MessageBundle.getMessage(1405));
			}
		}
		// Both names are present but differ, so the old and new names are logged.
		if ((f.getName() != null && getName() != null)
				&& !(f.getName().equals(getName()))) {
			DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
					+ MessageBundle.getMessage(618) + " "
					+ MessageBundle.getMessage(1527) + "->" + getName() + "->"
					+ f.getName() + " " + MessageBundle.getMessage(1405));
		}
		// With skipOptions true, only names are compared here, matching the option skipping in
		// databaseEquals.
		if (skipOptions == false) {
			// getOnUpdate already substitutes the defaults, so an unset action and an explicit
			// action equal to the default are not reported as different.
			if ((f.getOnUpdate() == null && getOnUpdate() != null)
					|| (f.getOnUpdate() != null && getOnUpdate() == null)) {
				if (getOnUpdate() == null) {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(618) + "->" + getName()
							+ " " + MessageBundle.getMessage(1543) + "->"
							+ f.getOnUpdate() + " "
							+ MessageBundle.getMessage(1405));
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(618) + "->" + getName()
							+ " " + MessageBundle.getMessage(1543) + "->"
							+ getOnUpdate() + " "
							+ MessageBundle.getMessage(1405));
				}
			}
			if ((f.getOnUpdate() != null && getOnUpdate() != null)
					&& !f.getOnUpdate().equals(getOnUpdate())) {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(618) + "->" + getName() + " "
						+ MessageBundle.getMessage(1543) + "->" + getOnUpdate()
						+ "->" + f.getOnUpdate() + " "
						+ MessageBundle.getMessage(1405));
			}

			// Same null and inequality checks as for on-update, applied to the resolved on-delete
			// actions.
			if ((f.getOnDelete() == null && getOnDelete() != null)
					|| (f.getOnDelete() != null && getOnDelete() == null)) {
				if (getOnDelete() == null) {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(618) + "->" + getName()
							+ " " + MessageBundle.getMessage(1544) + "->"
							+ f.getOnDelete() + " "
							+ MessageBundle.getMessage(1405));
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(618) + "->" + getName()
							+ " " + MessageBundle.getMessage(1544) + "->"
							+ getOnDelete() + " "
							+ MessageBundle.getMessage(1405));
				}
			}
			if ((f.getOnDelete() != null && getOnDelete() != null)
					&& !f.getOnDelete().equals(getOnDelete())) {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(618) + "->" + getName() + " "
						+ MessageBundle.getMessage(1544) + "->" + getOnDelete()
						+ "->" + f.getOnDelete() + " "
						+ MessageBundle.getMessage(1405));
			}

			// Each cardinality bound is compared on its own and logged as old value then new
			// value.
			if (f.getForeignMinCardinality() != this.getForeignMinCardinality()) {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(618) + "->" + getName() + " "
						+ MessageBundle.getMessage(1545) + "->"
						+ getForeignMinCardinality() + "->"
						+ f.getForeignMinCardinality() + " "
						+ MessageBundle.getMessage(1405));
			}

			if (f.getForeignMaxCardinality() != this.getForeignMaxCardinality()) {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(618) + "->" + getName() + " "
						+ MessageBundle.getMessage(1546) + "->"
						+ getForeignMaxCardinality() + "->"
						+ f.getForeignMaxCardinality() + " "
						+ MessageBundle.getMessage(1405));
			}

			if (f.getLocalMinCardinality() != this.getLocalMinCardinality()) {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(618) + "->" + getName() + " "
						+ MessageBundle.getMessage(1547) + "->"
						+ getLocalMinCardinality() + "->"
						+ f.getLocalMinCardinality() + " "
						+ MessageBundle.getMessage(1405));
			}
			// A difference in the unbounded flag is logged before the numeric maximum is looked
			// at.
			if (f.isLocalMaxCardinalityInfinite() != this
					.isLocalMaxCardinalityInfinite()) {
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
						+ MessageBundle.getMessage(618) + "->" + getName() + " "
						+ MessageBundle.getMessage(1549) + "->"
						+ isLocalMaxCardinalityInfinite() + "->"
						+ f.isLocalMaxCardinalityInfinite() + " "
						+ MessageBundle.getMessage(1405));

			}
			// When this side is unbounded, the numeric maximum means nothing and is skipped. If
			// only the other side is unbounded, the flag check above has already logged it.
			if (isLocalMaxCardinalityInfinite() == true) {
			} else {
				if (f.getLocalMaxCardinality() != this.getLocalMaxCardinality()) {
					DatabasePlugin.info(MessageBundle.getMessage(1526) + " "
							+ MessageBundle.getMessage(618) + "->" + getName()
							+ " " + MessageBundle.getMessage(1548) + "->"
							+ getLocalMaxCardinality() + "->"
							+ f.getLocalMaxCardinality() + " "
							+ MessageBundle.getMessage(1405));
				}
			}
		}
		return true;
	}

	/**
	 * Compare if this element is equals to the one passed as a parameter
	 * method <code>databaseEquals</code>
	 * 
	 * @param element
	 *            a <code>DatabaseAggregate</code> value
	 * @param skipOptions
	 *            a <code>boolean</code> value
	 * @return a <code>boolean</code> value
	 */
	public boolean databaseEquals(DatabaseAggregate element, boolean skipOptions) {
		// Order of checks: null, identity, type, name, reference link (recursively), local foreign
		// columns by index, copied primary-index columns by index, then actions and cardinalities
		// unless skipOptions is set.
		if (element == null) {
			return false;
		}

		if (this == element) {
			return true;
		}

		if (!(element instanceof DatabaseForeign)) {
			return false;
		}

		DatabaseForeign f = (DatabaseForeign) element;

		// Names are compared case-sensitively here, unlike the case-insensitive lookups in
		// findMatchingForeign.
		if ((f.getName() == null && getName() != null)
				|| (f.getName() != null && getName() == null)) {
			return false;
		}

		if ((f.getName() != null && getName() != null)
				&& !(getName().equals(f.getName()))) {
			return false;
		}

		// A foreign key never equals a reference link, because one side has a null reference and
		// the other does not.
		if ((f.reference == null && reference != null)
				|| (f.reference != null && reference == null)) {
			return false;
		}

		// Reference links are equal only if the links they mirror are themselves equal under the
		// same skipOptions.
		if (reference != null && f.reference != null
				&& !reference.databaseEquals(f.reference, skipOptions)) {
			return false;
		}

		// Check local table
		if (f.local.getChildren().size() != local.getChildren().size()) {
			return false;
		}

		// Columns are paired by list index, so the same columns in a different order compare
		// unequal. sortLocalChildren and sortForeignChildren put both lists in position order.
		for (int i = 0; i < local.getChildren().size(); i++) {
			if (!((DatabaseForeignColumn) local.getChildren().get(i))
					.databaseEquals(
							(DatabaseForeignColumn) f.getLocal().getChildren()
									.get(i), skipOptions)) {
				return false;
			}
		}
		// Same count check and then index-by-index comparison, applied to the copied primary-index
		// columns.
		if (f.foreign.getPrimaryIndex().getChildren().size() != foreign
				.getPrimaryIndex().getChildren().size()) {
			return false;
		}

		for (int i = 0; i < foreign.getPrimaryIndex().getChildren().size(); i++) {
			if (!((DatabasePrimaryIndexColumn) foreign.getPrimaryIndex()
					.getChildren().get(i)).databaseEquals(
					((DatabasePrimaryIndexColumn) f.getForeign()
							.getPrimaryIndex().getChildren().get(i)),
					skipOptions)) {
				return false;
			}
		}
		// Options compare resolved values, so two links that both leave an action unset are equal
		// when their defaults match.
		if (skipOptions == false) {
			if ((f.getOnUpdate() == null && getOnUpdate() != null)
					|| (f.getOnUpdate() != null && getOnUpdate() == null)) {
				return false;
			}

			if ((f.getOnUpdate() != null && getOnUpdate() != null)
					&& !(getOnUpdate().equals(f.getOnUpdate()))) {
				return false;
			}

			if ((f.getOnDelete() == null && getOnDelete() != null)
					|| (f.getOnDelete() != null && getOnDelete() == null)) {
				return false;
			}

			if ((f.getOnDelete() != null && getOnDelete() != null)
					&& !(getOnDelete().equals(f.getOnDelete()))) {
				return false;
			}

			if (f.getForeignMinCardinality() != getForeignMinCardinality()) {
				return false;
			}

			if (f.getForeignMaxCardinality() != getForeignMaxCardinality()) {
				return false;
			}

			if (f.getLocalMinCardinality() != getLocalMinCardinality()) {
				return false;
			}
			if (f.isLocalMaxCardinalityInfinite() != isLocalMaxCardinalityInfinite()) {
				return false;
			}
			// When both sides are unbounded, the numeric maxima are ignored, which the flag check
			// just above guarantees.
			if (isLocalMaxCardinalityInfinite() == true) {
			} else {
				if (getLocalMaxCardinality() != f.getLocalMaxCardinality()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void updateState() {
		DatabaseObject parent = (DatabaseObject) getParent();
		if (parent != null) {
			setId(parent.getId() + "/*" + getName());
		} else {
			setId("/*" + getName());
		}
	}

	/**
	 * method <code>findMatchingForeign</code>
	 * 
	 * @param fks
	 *            a <code>List</code> value
	 * @param f
	 *            a <code>DatabaseForeign</code> value
	 * @return a <code>DatabaseForeign</code> value
	 */
	public static DatabaseForeign findMatchingForeign(List fks, DatabaseForeign f) {
		// Finds the first entry, in list order, with the same name ignoring case, the same kind
		// (foreign key or reference) and exactly equal local and foreign table names. Entries that
		// are not DatabaseForeign are skipped, and null or empty input returns null. For example,
		// 'fk_a' matches 'FK_A' when both link ORDERS to CUSTOMER.
		if (fks == null || fks.size() == 0 || f == null || f.getName() == null) {
			return null;
		}
		for (int i = 0; i < fks.size(); i++) {
			if (fks.get(i) instanceof DatabaseForeign) {
				DatabaseForeign fk = (DatabaseForeign) fks.get(i);
				if ((fk.getName().toUpperCase().compareTo(f.getName()
						.toUpperCase()) == 0)
						&& (fk.isForeignKey() == f.isForeignKey())
						&& fk.getLocal().getName() != null
						&& (fk.getLocal().getName().equals(f.getLocal()
								.getName()))
						&& fk.getForeign().getName() != null
						&& (fk.getForeign().getName().equals(f.getForeign()
								.getName()))) {
					return fk;
				}
			}
		}
		return null;
	}

	public static DatabaseForeign getDatabaseForeign(List fks, String name) {
		// Case-insensitive lookup by name that considers only foreign keys; a reference link with
		// the same name is passed over.
		if (fks == null || fks.size() == 0 || name == null) {
			return null;
		}
		for (int i = 0; i < fks.size(); i++) {
			if (fks.get(i) instanceof DatabaseForeign) {
				DatabaseForeign fk = (DatabaseForeign) fks.get(i);
				if ((fk.getName().toUpperCase().compareTo(name.toUpperCase()) == 0)
						&& (fk.isForeignKey())) {
					return fk;
				}
			}
		}
		return null;
	}

	public static DatabaseForeign getDatabaseForeignReference(List fks,
			String name) {
		// Mirror of getDatabaseForeign: only reference links can match.
		if (fks == null || fks.size() == 0 || name == null) {
			return null;
		}
		for (int i = 0; i < fks.size(); i++) {
			if (fks.get(i) instanceof DatabaseForeign) {
				DatabaseForeign fk = (DatabaseForeign) fks.get(i);
				if ((fk.getName().toUpperCase().compareTo(name.toUpperCase()) == 0)
						&& (fk.isForeignKey() == false)) {
					return fk;
				}
			}
		}
		return null;
	}

	public Vector getDescriptors() {
		// Six own descriptors come first, each filed under the foreign-key or the reference
		// category according to isForeignKey. The schema's child list is appended after them. All
		// are plain PropertyDescriptor instances, which the Eclipse property sheet shows without
		// an editor.
		descriptors = new Vector();
		PropertyDescriptor name = new PropertyDescriptor(P_ID_FOREIGN_NAME,
				MessageBundle.getMessage(197));

		if (isForeignKey()) {
			name.setCategory(P_ID_FOREIGN);
		} else {
			name.setCategory(P_ID_FOREIGN_REFERENCE);
		}
		descriptors.addElement(name);

		PropertyDescriptor local = new PropertyDescriptor(
				P_ID_LOCAL_TABLE_NAME, MessageBundle.getMessage(1512));

		if (isForeignKey()) {
			local.setCategory(P_ID_FOREIGN);
		} else {
			local.setCategory(P_ID_FOREIGN_REFERENCE);
		}
		descriptors.addElement(local);

		PropertyDescriptor foreign = new PropertyDescriptor(
				P_ID_FOREIGN_TABLE_NAME, MessageBundle.getMessage(1510));

		if (isForeignKey()) {
			foreign.setCategory(P_ID_FOREIGN);
		} else {
			foreign.setCategory(P_ID_FOREIGN_REFERENCE);
		}
		descriptors.addElement(foreign);

		PropertyDescriptor cardinality = new PropertyDescriptor(
				P_ID_FOREIGN_CARDINALITY, MessageBundle.getMessage(664));

		if (isForeignKey()) {
			cardinality.setCategory(P_ID_FOREIGN);
		} else {
			cardinality.setCategory(P_ID_FOREIGN_REFERENCE);
		}
		descriptors.addElement(cardinality);

		PropertyDescriptor onUpdate = new PropertyDescriptor(
				P_ID_FOREIGN_ON_UPDATE, MessageBundle.getMessage(646));

		if (isForeignKey()) {
			onUpdate.setCategory(P_ID_FOREIGN);
		} else {
			onUpdate.setCategory(P_ID_FOREIGN_REFERENCE);
		}
		descriptors.addElement(onUpdate);

		PropertyDescriptor onDelete = new PropertyDescriptor(
				P_ID_FOREIGN_ON_DELETE, MessageBundle.getMessage(647));

		if (isForeignKey()) {
			onDelete.setCategory(P_ID_FOREIGN);
		} else {
			onDelete.setCategory(P_ID_FOREIGN_REFERENCE);
		}
		descriptors.addElement(onDelete);

		// Schema entries are listed after the link's own entries, and getPropertyValue forwards
		// ids it does not know to the schema.
		descriptors.addAll(getSchema().getChildList());

		return descriptors;
	}

	public Object getPropertyValue(Object id) {
		// Each known id maps to a value computed now. The cardinality id yields the local
		// cardinality text, for example '0..*' with the default settings.
		if (id.equals(P_ID_FOREIGN_NAME)) {
			return getName();
		}
		if (id.equals(P_ID_LOCAL_TABLE_NAME)) {
			return getLocal().getName();
		}
		if (id.equals(P_ID_FOREIGN_TABLE_NAME)) {
			return getForeign().getName();
		}
		if (id.equals(P_ID_FOREIGN_CARDINALITY)) {
			return getLocalCardinality();
		}
		if (id.equals(P_ID_FOREIGN_ON_UPDATE)) {
			return getOnUpdate();
		}
		if (id.equals(P_ID_FOREIGN_ON_DELETE)) {
			return getOnDelete();
		}

		// Any other id, such as the schema entries appended in getDescriptors, is answered by the
		// schema.
		return getSchema().getPropertyValue(id);
	}

	/**
	 * Writes from the property sheet are ignored, matching the editor-less descriptors.
	 */
	public void setPropertyValue(Object id, Object value) {
	}

	public void resetPropertyValue(Object id) {
	}

	/**
	 * No property ever reports itself as set.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	/**
	 * The array is sized from a second, freshly built descriptor list of the same length.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		return (IPropertyDescriptor[]) getDescriptors().toArray(
				new IPropertyDescriptor[getDescriptors().size()]);
	}

	public Object getEditableValue() {
		return this;
	}

	/**
	 * The kind depends only on reference. It drives the descriptor categories, the image, the
	 * lookups, the error message texts and whether write emits anything.
	 */
	public boolean isForeignKey() {
		return reference == null;
	}

	public int getForeignMinCardinality() {
		return this.foreignMinCardinality;
	}

	public int getForeignMaxCardinality() {
		return this.foreignMaxCardinality;
	}

	public int getLocalMinCardinality() {
		return this.localMinCardinality;
	}

	public void setLocalMinCardinality(int v_local_min_card) {
		// The event fires only on a real change, so setting the same value twice notifies once.
		if (this.localMinCardinality != v_local_min_card) {
			this.localMinCardinality = v_local_min_card;
			notifyPropertyChanged(DatabaseObject.P_FOREIGN_LOCAL_CARDINALITY_MIN);
		}

	}

	public int getLocalMaxCardinality() {
		return this.localMaxCardinality;
	}

	public void setLocalMaxCardinality(int v_local_max_card) {
		// Same notify-on-change rule as the minimum; the stored value is still ignored while the
		// infinite flag is true.
		if (this.localMaxCardinality != v_local_max_card) {
			this.localMaxCardinality = v_local_max_card;
			notifyPropertyChanged(DatabaseObject.P_FOREIGN_LOCAL_CARDINALITY_MAX);
		}
	}

	public boolean isLocalMaxCardinalityInfinite() {
		return this.localMaxCardinalityInfinite;
	}

	public void setLocalMaxCardinalityInfinite(boolean v_local_max_card_inf) {
		// Toggling this flag changes how getLocalCardinality and write render the maximum.
		if (this.localMaxCardinalityInfinite != v_local_max_card_inf) {
			this.localMaxCardinalityInfinite = v_local_max_card_inf;
			notifyPropertyChanged(DatabaseObject.P_FOREIGN_LOCAL_CARDINALITY_MAX_INFINITE);
		}
	}

	public String getForeignCardinality() {
		// With the defaults this returns '0..1'.
		return (getForeignMinCardinality() + ".." + getForeignMaxCardinality());
	}

	public String getLocalCardinality() {
		// With the defaults this gives '0..*'. With the flag false, a minimum of 1 and a maximum
		// of 3 give '1..3'.
		if (this.localMaxCardinalityInfinite) {
			return (getLocalMinCardinality() + "..*");

		} else {
			return (getLocalMinCardinality() + ".." + getLocalMaxCardinality());
		}

	}

	/**
	 * method <code>getBaseImageDescriptor</code>
	 * 
	 * @return an <code>ImageDescriptor</code> value
	 */
	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		// The icon is chosen by kind: one image key for a foreign key, another for a reference
		// link.
		if (isForeignKey()) {
			return DatabasePlugin.getPlugin().getImageDescriptor(
					MessageBundle.getMessage(83));
		}
		return DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(86));
	}

	@Override
	public void propagateModel(DatabaseModel model) {
		// Sets the model on this link and passes it down to every child, so both table nodes share
		// the model that validate refreshes.
		setModel(model);
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				((DatabaseAggregate) children.get(i)).propagateModel(model);
			}
		}
	}

	public String getOnUpdate() {
		// Blank counts as unset, so a stored '  ' returns the schema default, or the preference
		// default when there is no schema. The result can therefore differ from the stored field.
		if (onUpdate == null || onUpdate.trim().length() == 0) {

			if (getSchema() != null) {
				return getSchema().getDefaultForeignKeyOnUpdate();
			}
			return DatabasePreferences.getDefault().getDefaultOnUpdate();
		}
		return this.onUpdate;
	}

	/**
	 * Stores the value exactly as given, blank included, and notifies P_ON_UPDATE only when the
	 * stored value changes. Reading back a blank value still yields the default.
	 */
	public void setOnUpdate(String v_onupdate) {
		if (v_onupdate != null) {
			if (this.onUpdate != null) {
				if (!this.onUpdate.equals(v_onupdate)) {
					this.onUpdate = v_onupdate;
					notifyPropertyChanged(DatabaseObject.P_ON_UPDATE);
				}
			} else {
				this.onUpdate = v_onupdate;
				notifyPropertyChanged(DatabaseObject.P_ON_UPDATE);
			}
		} else {
			if (this.onUpdate != null) {
				this.onUpdate = null;
				notifyPropertyChanged(DatabaseObject.P_ON_UPDATE);
			}
		}
	}

	public String getOnDelete() {
		// Same fallback rule as getOnUpdate, applied to the on-delete defaults.
		if (onDelete == null || onDelete.trim().length() == 0) {
			if (getSchema() != null) {
				return getSchema().getDefaultForeignKeyOnDelete();
			}
			return DatabasePreferences.getDefault().getDefaultOnDelete();
		}
		return this.onDelete;
	}

	public void setOnDelete(String v_ondelete) {
		// Same storage and notification rules as setOnUpdate, using P_ON_DELETE.
		if (v_ondelete != null) {
			if (this.onDelete != null) {
				if (!this.onDelete.equals(v_ondelete)) {
					this.onDelete = v_ondelete;
					notifyPropertyChanged(DatabaseObject.P_ON_DELETE);
				}
			} else {
				this.onDelete = v_ondelete;
				notifyPropertyChanged(DatabaseObject.P_ON_DELETE);
			}
		} else {
			if (this.onDelete != null) {
				this.onDelete = null;
				notifyPropertyChanged(DatabaseObject.P_ON_DELETE);
			}
		}
	}

	/**
	 * Method <code>merge</code> merge to the new parameter foreignkey Used when
	 * updating from existing database
	 * 
	 * @param tables
	 *            a <code>List</code> value <code>0:=local table</code>
	 *            <code>1:=foreign table</code>
	 * @param skipOptions
	 *            a <code>boolean</code> value
	 * @exception DatabaseException
	 *                if an error occurs
	 */
	public void merge(List tables, boolean skipOptions) throws DatabaseException {
		// The list must hold the freshly read local table at index 0 and the foreign table at
		// index 1. If both equal the current nodes under skipOptions, nothing changes.
		DatabaseTable l_local = (DatabaseTable) tables.get(0);
		DatabaseTable l_foreign = (DatabaseTable) tables.get(1);

		if (this.local.databaseEquals(l_local, skipOptions)
				&& this.foreign.databaseEquals(l_foreign, skipOptions)) {
			return;
		}

		// These calls only log differences; their results are not used.
		this.local.analyse(l_local, skipOptions);
		this.foreign.analyse(l_foreign, skipOptions);

		if (this.local.getChildren() != null
				&& this.local.getChildren().size() > 0) {
			// Iterates backwards because removeForeign deletes from this same list, so indexes not
			// yet visited do not shift.
			for (int i = this.local.getChildren().size() - 1; i >= 0; i--) {
				DatabaseForeignColumn localfc = (DatabaseForeignColumn) this.local.getChildren().get(i);
				// A local foreign column is dropped when the freshly read local table has no
				// column with its name. removeForeign throws instead of returning null when lookup
				// or removal fails, so the warning follows each successful removal.
				if ((DatabaseForeignColumn
						.findByName(l_local.getChildren(), localfc.getName()) == null)
						&& (removeForeign(localfc.getName()) != null)) {
					DatabasePlugin
							.warn(MessageBundle.getMessage(590)
									+ " "
									+ this.local.getReference().getName() + "->"
									+ MessageBundle.getMessage(618)
									+ (isForeignKey() ? "" : " "
											+ MessageBundle.getMessage(619))
									+ " " + getName() + "->"
									+ MessageBundle.getMessage(620) + " "
									+ localfc.getName() + " "
									+ MessageBundle.getMessage(626));
				}
			}
		}

		if (foreign.getChildren() != null
				&& foreign.getChildren().size() > 0) {
			// Primary-index columns missing from the freshly read foreign table are removed,
			// together with the local column bound to each one. This is skipped when either side
			// lacks a primary index.
			DatabasePrimaryIndex loop_pi = foreign.getPrimaryIndex();
			DatabasePrimaryIndex pi = l_foreign.getPrimaryIndex();
			if (loop_pi != null && pi != null) {
				// Backwards again, because removeChildren shortens the list being walked.
				for (int i = loop_pi.getChildren().size() - 1; i >= 0; i--) {
					DatabasePrimaryIndexColumn pic = (DatabasePrimaryIndexColumn) loop_pi
							.getChildren().get(i);
					if (DatabasePrimaryIndexColumn.findColumn(
							pi.getChildren(), pic.getName()) == null) {
						// Remove this column reference
						if (!loop_pi.removeChildren(pic)) {
							throw new DatabaseException(
									MessageBundle.getMessage(590)
											+ " "
											+ local.getReference().getName()
											+ "->"
											+ MessageBundle.getMessage(618)
											+ (isForeignKey() ? "" : " "
													+ MessageBundle.getMessage(619))
											+ " "
											+ getName()
											+ "->"
											+ MessageBundle.getMessage(590)
											+ " "
											+ l_foreign.getName()
											+ "->"
											+ MessageBundle.getMessage(621)
											+ "->"
											+ MessageBundle.getMessage(620)
											+ " "
											+ pic.getName()
											+ " "
											+ MessageBundle.getMessage(625));
						}
						DatabasePlugin
								.warn(MessageBundle.getMessage(590)
										+ " "
										+ local.getReference().getName() + "->"
										+ MessageBundle.getMessage(618)
										+ (isForeignKey() ? "" : " "
												+ MessageBundle.getMessage(619))
										+ " "
										+ getName()
										+ "->"
										+ MessageBundle.getMessage(590)
										+ " "
										+ l_foreign.getName()
										+ "->"
										+ MessageBundle.getMessage(621)
										+ "->"
										+ MessageBundle.getMessage(620)
										+ " "
										+ pic.getName()
										+ " "
										+ MessageBundle.getMessage(626));
						// Remove corresponding into my list
						DatabaseForeignColumn removelocalfc = null;
						// Finds the first local foreign column whose primary-index column has the
						// dropped name. If there is none, only the index column is removed.
						for (int fi = 0; fi < local.getChildren().size(); fi++) {
							if (((DatabaseForeignColumn) local.getChildren().get(fi))
									.getPrimaryIndexColumn().getName()
									.equals(pic.getName())) {
								removelocalfc = (DatabaseForeignColumn) local
										.getChildren().get(fi);
								break;
							}
						}
						if (removelocalfc != null) {
							removeForeign(removelocalfc.getName());
						}
					}
				}
			}
		}

		// Merge all foreign key columns (UNION)
		// ---------------------------------------------------
		DatabasePrimaryIndex reference_pi = foreign.getReference().getPrimaryIndex();
		// The union uses the primary index of foreign.getReference(), not the freshly read table.
		// Key columns found there but missing from the copy by name are appended. For example, a
		// reference index of (ID, CODE) and a copy of (ID) adds CODE and logs a warning.
		DatabasePrimaryIndex local_pi = foreign.getPrimaryIndex();
		List pics = reference_pi.getColumns();
		for (int i = 0; i < pics.size(); i++) {
			DatabasePrimaryIndexColumn pic = (DatabasePrimaryIndexColumn) pics
					.get(i);
			if (DatabasePrimaryIndexColumn.findColumn(local_pi.getChildren(),
					pic.getName()) == null) {
				if (!local_pi.addChildren(new DatabasePrimaryIndexColumn(local_pi, pic))) {
					throw new DatabaseException(
							MessageBundle.getMessage(590)
									+ " "
									+ local.getReference().getName()
									+ "->"
									+ MessageBundle.getMessage(618)
									+ (isForeignKey() ? "" : " "
											+ MessageBundle.getMessage(619))
									+ " " + getName() + "->"
									+ MessageBundle.getMessage(590) + " "
									+ foreign.getReference().getName() + "->"
									+ MessageBundle.getMessage(621) + "->"
									+ MessageBundle.getMessage(620) + " "
									+ pic.getName() + " "
									+ MessageBundle.getMessage(623));
				}
				DatabasePlugin
						.warn(MessageBundle.getMessage(590) + " "
								+ local.getReference().getName() + "->"
								+ MessageBundle.getMessage(618)
								+ (isForeignKey() ? "" : " "
										+ MessageBundle.getMessage(619)) + " "
								+ getName() + "->"
								+ MessageBundle.getMessage(590) + " "
								+ foreign.getReference().getName() + "->"
								+ MessageBundle.getMessage(621) + "->"
								+ MessageBundle.getMessage(620) + " "
								+ pic.getName() + " "
								+ MessageBundle.getMessage(624));
			}
		}

		// Now add new columns if necessary
		for (int i = 0; i < l_local.getChildren().size(); i++) {
			// Local columns present in the freshly read table but missing here are added through
			// addForeign, using their position and bound key column name. addForeign throws if
			// that key column is not in the copied index.
			DatabaseForeignColumn fc = (DatabaseForeignColumn) l_local
					.getChildren().get(i);
			if (DatabaseForeignColumn.findByName(local.getChildren(),
					fc.getName()) == null) {
				DatabasePlugin.warn(MessageBundle.getMessage(590) + " "
						+ local.getReference().getName() + "->"
						+ MessageBundle.getMessage(618)
						+ (isForeignKey() ? "" : " "
								+ MessageBundle.getMessage(619)) + " "
						+ getName() + "->"
						+ MessageBundle.getMessage(620) + " " + fc.getName()
						+ " " + MessageBundle.getMessage(624));
				addForeign(fc.getPosition(), fc.getName(),
						fc.getPrimaryIndexColumn().getName());
			}
		}

		// Removals and appends can leave either list out of order, so both are re-sorted by
		// position, keeping the index-based comparison in databaseEquals consistent.
		sortLocalChildren();
		sortForeignChildren();
	}

	/**
	 * method <code>addForeign</code>
	 * 
	 * @param position
	 *            a <code>Short</code> value
	 * @param local
	 *            a <code>String</code> value
	 * @param foreign
	 *            a <code>String</code> value
	 * @exception DatabaseException
	 *                if an error occurs
	 * @return a <code>DatabaseForeignColumn</code> value
	 */
	public DatabaseForeignColumn addForeign(Short position, String local,
			String foreign) throws DatabaseException {
		// Any null argument returns null with no effect. Otherwise the method finds the key column
		// named by foreign, then the local table column named by local, aligns their types and
		// appends a new mapping.
		if (position == null || local == null || foreign == null) {
			return null;
		}

		// The key column is looked up only among the copied primary-index columns of the foreign
		// node.
		DatabasePrimaryIndexColumn pic = DatabasePrimaryIndexColumn
				.findColumn(this.foreign.getPrimaryIndex().getChildren(),
						foreign);
		if (pic == null) {
			throw new DatabaseException(
					MessageBundle.getMessage(590) + " "
							+ this.local.getReference().getName() + "->"
							+ MessageBundle.getMessage(618)
							+ (isForeignKey() ? "" : " "
									+ MessageBundle.getMessage(619)) + " "
							+ getName() + "->"
							+ MessageBundle.getMessage(590) + " "
							+ this.foreign.getReference().getName() + "->"
							+ MessageBundle.getMessage(621) + "->"
							+ MessageBundle.getMessage(620) + " "
							+ foreign + " "
							+ MessageBundle.getMessage(622));
		}
		// A position mismatch only logs a warning; the mapping is still created.
		if (!pic.getPosition().equals(position)) {
			DatabasePlugin.warn(MessageBundle.getMessage(590) + " "
					+ this.local.getReference().getName() + "->"
					+ MessageBundle.getMessage(618)
					+ (isForeignKey() ? "" : " "
							+ MessageBundle.getMessage(619)) + " " + getName()
					+ "->" + MessageBundle.getMessage(590) + " "
					+ this.foreign.getReference().getName() + "->"
					+ MessageBundle.getMessage(621) + "->"
					+ MessageBundle.getMessage(620) + " " + pic.getName()
					+ " " + MessageBundle.getMessage(627));
		}
		// The local column is looked up among the children of the local node's getReference()
		// table, not among the existing mappings. An unknown name throws.
		DatabaseColumn column = DatabaseColumn.findByName(
				this.local.getReference().getChildren(), local);
		if (column == null) {
			throw new DatabaseException(
					MessageBundle.getMessage(590) + " "
							+ this.local.getReference().getName() + "->"
							+ MessageBundle.getMessage(620) + " " + local
							+ " " + MessageBundle.getMessage(622));
		}
		// Type, size and scale are copied into the local column when it has none and the key
		// column has one. Any other mismatch only logs a warning. For example, local size null
		// against key size 10 sets 10 silently, while local size 20 against key size 10 warns and
		// changes nothing.
		boolean isOked = true;
		if (column.getType() == null && pic.getType() != null) {
			column.setType(pic.getType());
		}
		if (column.getType() != null && pic.getType() == null) {
			isOked = false;
		}
		if (column.getType() != null && pic.getType() != null
				&& !column.getType().equals(pic.getType())) {
			isOked = false;
		}
		if (column.getSize() == null && pic.getSize() != null) {
			column.setSize(pic.getSize());
		}
		if (column.getSize() != null && pic.getSize() == null) {
			isOked = false;
		}
		if (column.getSize() != null && pic.getSize() != null
				&& !column.getSize().equals(pic.getSize())) {
			isOked = false;
		}
		if (column.getScale() == null && pic.getScale() != null) {
			column.setScale(pic.getScale());
		}
		if (column.getScale() != null && pic.getScale() == null) {
			isOked = false;
		}
		if (column.getScale() != null && pic.getScale() != null
				&& !column.getScale().equals(pic.getScale())) {
			isOked = false;
		}
		if (!isOked) {
			DatabasePlugin.warn(MessageBundle.getMessage(590) + " "
					+ this.local.getReference().getName() + "->"
					+ MessageBundle.getMessage(618)
					+ (isForeignKey() ? "" : " "
							+ MessageBundle.getMessage(619)) + " " + getName()
					+ "->" + MessageBundle.getMessage(620) + " " + local
					+ "->" + MessageBundle.getMessage(590) + " "
					+ this.foreign.getReference().getName() + "->"
					+ MessageBundle.getMessage(621) + "->"
					+ MessageBundle.getMessage(620) + " " + pic.getName()
					+ " " + MessageBundle.getMessage(676));
		}
		// Null is also returned when the local node refuses the new mapping, so callers cannot
		// tell that case from the null-argument case.
		DatabaseForeignColumn fc = new DatabaseForeignColumn(this.local, column, pic);
		if (!this.local.addChildren(fc)) {
			return null;
		}
		return fc;
	}

	/**
	 * method <code>removeForeign</code>
	 * 
	 * @param local
	 *            a <code>String</code> value
	 * @exception DatabaseException
	 *                if an error occurs
	 * @return an <code>DatabaseForeignColumn</code> value
	 */
	public DatabaseForeignColumn removeForeign(String local) throws DatabaseException {
		// A null name returns null. An unknown name or a refused removal throws. On success the
		// returned column is first unbound from its key column.
		if (local == null) {
			return null;
		}
		DatabaseForeignColumn fc = DatabaseForeignColumn.findByName(
				this.local.getChildren(), local);
		if (fc == null) {
			throw new DatabaseException(
					MessageBundle.getMessage(590) + " "
							+ this.local.getReference().getName() + "->"
							+ MessageBundle.getMessage(618)
							+ (isForeignKey() ? "" : " "
									+ MessageBundle.getMessage(619)) + " "
							+ getName() + "->"
							+ MessageBundle.getMessage(620) + " "
							+ local + " "
							+ MessageBundle.getMessage(622));
		}
		if (!this.local.removeChildren(fc)) {
			throw new DatabaseException(MessageBundle.getMessage(590) + " "
					+ this.local.getReference().getName() + "->"
					+ MessageBundle.getMessage(618)
					+ (isForeignKey() ? "" : " "
							+ MessageBundle.getMessage(619)) + " " + getName()
					+ "->" + MessageBundle.getMessage(620) + " " + local + " "
					+ MessageBundle.getMessage(625));
		}
		fc.setPrimaryIndexColumn(null);
		return fc;
	}

	/**
	 * method <code>isNotOnError</code>
	 * 
	 * @return a <code>boolean</code> value
	 */
	public boolean isNotOnError() {
		// Error-free means the target index exists and there is exactly one local mapping per key
		// column. For example, a two-column key with one mapping is an error.
		DatabasePrimaryIndex pi = this.foreign.getPrimaryIndex();
		if (pi == null) {
			return false;
		}
		if (this.local.getChildren().size() != pi.getChildren().size()) {
			return false;
		}
		return true;
	}

	/**
	 * method <code>isNotOnWarning</code>
	 * 
	 * @return a <code>boolean</code> value
	 */
	public boolean isNotOnWarning() {
		// Stricter than isNotOnError: the index must also be non-empty, and every local child that
		// is a DatabaseObject must itself be free of warnings.
		DatabasePrimaryIndex pi = this.foreign.getPrimaryIndex();
		if (pi == null || pi.getChildren().size() == 0) {
			return false;
		}
		if (this.local.getChildren().size() != pi.getChildren().size()) {
			return false;
		}
		if (this.local != null) {
			for (int i = 0; i < this.local.getChildren().size(); i++) {
				if (this.local.getChildren().get(i) instanceof DatabaseObject) {
					if (!((DatabaseObject) this.local.getChildren()
							.get(i)).isNotOnWarning()) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public void validate() {
		// The model is refreshed when the warning or error state changes, or on the first call
		// while a cached flag is still null. The new flags are then cached and the local node
		// validates itself.
		boolean notOnLocal = isNotOnWarning();
		if (notOnWarning == null || notOnWarning.booleanValue() != notOnLocal) {
			if (getModel() != null) {
				getModel().refresh(new Object[] { this });
			}
		}
		notOnWarning = notOnLocal;
		boolean notOnLocalError = isNotOnError();
		if (notOnError == null || notOnError.booleanValue() != notOnLocalError) {
			if (getModel() != null) {
				getModel().refresh(new Object[] { this });
			}
		}
		notOnError = new Boolean(notOnLocalError);
		local.validate();
	}

	public DatabaseTable getLocal() {
		return local;
	}

	public DatabaseTable getForeign() {
		return foreign;
	}

	public DatabaseForeign getForeignReference() {
		return reference;
	}

	/**
	 * Returns the local node's own list, not a copy made here.
	 */
	public List getLocalChildren() {
		return local.getChildren();
	}

	/**
	 * Returns the copied primary-index columns of the foreign node; setForeignChildren replaces
	 * that same list.
	 */
	public List getForeignChildren() {
		return foreign.getPrimaryIndex().getChildren();
	}

	/**
	 * Replaces the local node's list as a whole; sortLocalChildren uses this to install the sorted
	 * order.
	 */
	public void setLocalChildren(List v_ch) {
		local.setChildren(v_ch);
	}

	public void setForeignChildren(List v_ch) {
		foreign.getPrimaryIndex().setChildren(v_ch);
	}

	/**
	 * method <code>addChildren</code>
	 * 
	 * @param element
	 *            a <code>DatabaseObject</code> value
	 * @return a <code>boolean</code> value
	 */
	public boolean addChildren(DatabaseObject element) {
		// Children are limited to the two table nodes set in the constructor, so adding through
		// this link is refused.
		return false;
	}

	/**
	 * method <code>addChildren</code>
	 * 
	 * @param idx
	 *            an <code>int</code> value
	 * @param element
	 *            a <code>DatabaseObject</code> value
	 * @return a <code>boolean</code> value
	 * @exception IndexOutOfBoundsException
	 *                if an error occurs
	 */
	public boolean addChildren(int idx, DatabaseObject element)
			throws IndexOutOfBoundsException {
		// Indexed adds are refused too, returning false rather than throwing.
		return false;
	}

	/**
	 * method <code>removeChildren</code>
	 * 
	 * @param element
	 *            a <code>DatabaseObject</code> value
	 * @return a <code>boolean</code> value
	 */
	public boolean removeChildren(DatabaseObject element) {
		// Removal through the link is refused as well; use removeForeign for mappings.
		return false;
	}

	/**
	 * method <code>removeUpdateModelChangedListener</code>
	 */
	public void removeUpdateModelChangedListener() {
		// Stops listening to the reference and clears it, so isForeignKey returns true afterwards.
		// Both table nodes are then detached from their own sources.
		if (reference != null) {
			reference.removeUpdateModelChangedListener(this);
			reference = null;
		}
		foreign.removeUpdateModelChangedListener();
		local.removeUpdateModelChangedListener();
	}

	/**
	 * method <code>objectIdChanged</code>
	 * 
	 * @param object
	 *            an <code>Object</code> value
	 */
	public void objectIdChanged(Object object) {
	}

	/**
	 * method <code>objectsAdded</code>
	 * 
	 * @param object
	 *            an <code>Object</code> value
	 * @param objects
	 *            an <code>Object[]</code> value
	 */
	public void objectsAdded(Object object, Object[] objects) {
	}

	/**
	 * method <code>objectsRemoved</code>
	 * 
	 * @param object
	 *            an <code>Object</code> value
	 * @param objects
	 *            an <code>Object[]</code> value
	 */
	public void objectsRemoved(Object object, Object[] objects) {
	}

	/**
	 * method <code>objectChanged</code>
	 * 
	 * @param object
	 *            an <code>Object</code> value
	 * @param id
	 *            a <code>String</code> value
	 */
	public void objectChanged(Object object, String id) {
		// Only name changes on the referenced link are copied here. A rename there renames this
		// reference link, and a previous-name change sets this link's previous name to the
		// object's current name.
		if (id.equals(DatabaseObject.P_NAME)) {
			setName(((DatabaseObject) object).getName());
		} else if (id.equals(DatabaseObject.P_PREVIOUS_NAME)) {
			setPreviousName(((DatabaseObject) object).getName());
		}
	}

	/**
	 * compare returns true exactly when o2's position is greater than o1's; equal positions give
	 * false. Every position must be non-null, since it is unboxed.
	 */
	private static ComparatorSorter primaryColumnOrder = new ComparatorSorter() {
		public static final long serialVersionUID = 1L;

		@Override
		public boolean compare(Object o1, Object o2) {
			DatabasePrimaryIndexColumn pic1 = (DatabasePrimaryIndexColumn) o1;
			DatabasePrimaryIndexColumn pic2 = (DatabasePrimaryIndexColumn) o2;
			int p1 = pic1.getPosition().intValue();
			int p2 = pic2.getPosition().intValue();
			if (p2 > p1) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Same position rule as primaryColumnOrder, applied to local foreign columns.
	 */
	private static ComparatorSorter foreignColumnOrder = new ComparatorSorter() {
		public static final long serialVersionUID = 1L;

		@Override
		public boolean compare(Object o1, Object o2) {
			DatabaseForeignColumn fc1 = (DatabaseForeignColumn) o1;
			DatabaseForeignColumn fc2 = (DatabaseForeignColumn) o2;
			int p1 = fc1.getPosition().intValue();
			int p2 = fc2.getPosition().intValue();
			if (p2 > p1) {
				return true;
			}
			return false;
		}
	};

	/**
	 * method <code>sortLocalChildren</code>
	 */
	public void sortLocalChildren() {
		// Sorts a snapshot array of the mappings, installs the sorted list as the local node's
		// children and fires P_ORDER on that node so listeners see the new order.
		Iterator lst = new ArrayIterator(
				DatabaseForeign.foreignColumnOrder.sort(getLocalChildren()
						.toArray()));
		setLocalChildren((ArrayList) IteratorUtils.toList(lst));
		local.notifyPropertyChanged(DatabaseObject.P_ORDER);
	}

	/**
	 * method <code>sortForeignChildren</code>
	 */
	public void sortForeignChildren() {
		// Same steps for the copied key columns, with P_ORDER fired on the foreign node.
		Iterator lst = new ArrayIterator(
				DatabaseForeign.primaryColumnOrder
						.sort(getForeignChildren().toArray()));
		setForeignChildren((ArrayList) IteratorUtils.toList(lst));
		foreign.notifyPropertyChanged(DatabaseObject.P_ORDER);
	}

	/**
	 * method <code>write</code> Used to write the required XML for Torque
	 * 
	 * @param depth
	 *            an <code>int</code> value
	 * @param out
	 *            a <code>PrintWriter</code> value
	 */
	public void write(int depth, PrintWriter out) {
		// Reference links write nothing; only foreign keys produce an element.
		if (!isForeignKey()) {
			return;
		}

		// The indent is three spaces per depth level, so depth 2 gives six spaces.
		String s = "";
		for (int i = 0; i < 3 * depth; i++) {
			s = s + " ";
		}
		String l = "";
		for (int i = 0; i < 3; i++) {
			l = l + " ";
		}
		out.print(s + "<foreign-key");
		// The link name and the foreign table name both pass through NameFormatter.format with
		// true before being quoted.
		out.print(" name=\"" + NameFormatter.format(getName(), true) + "\"");
		out.print(" foreignTable=\""
				+ NameFormatter.format(getForeign().getName(), true)
				+ "\"");
		// The local cardinality is written. The defaults give minCardinality="0"
		// maxCardinality="*".
		out.print(" minCardinality=\"" + getLocalMinCardinality() + "\"");
		if (localMaxCardinalityInfinite) {
			out.print(" maxCardinality=\"*\"");
		} else {
			out.print(" maxCardinality=\"" + getLocalMaxCardinality() + "\"");
		}

		// The actions are resolved with defaults first. An action equal to TORQUE_METHOD_NONE is
		// left out of the element.
		if (!DatabaseForeign.TORQUE_METHOD_NONE.equals(getOnUpdate())) {
			out.print(" onUpdate=\"" + getOnUpdate() + "\"");
		}
		if (!DatabaseForeign.TORQUE_METHOD_NONE.equals(getOnDelete())) {
			out.print(" onDelete=\"" + getOnDelete() + "\"");
		}

		// With mappings present, the element is opened and each child that is a DatabaseAggregate
		// writes itself one level deeper. With none, the element closes itself on the same line.
		if (local.getChildren() != null
				&& local.getChildren().size() > 0) {
			out.println(">");
			for (int i = 0; i < local.getChildren().size(); i++) {
				if (local.getChildren().get(i) instanceof DatabaseAggregate) {
					((DatabaseAggregate) local.getChildren().get(i)).write(depth + 1, out);
				}
			}
			out.println(s + "</foreign-key>");
		} else {
			out.println("/>");
		}
	}
}
