package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseView;

/**
 * Command that adds a new view to a schema. build checks whether the view can be created and
 * reports it; execute creates it. The options text becomes the view's description.
 */
public class AggregateBuilder {

	private DatabaseSchema schema;

	private String name;

	private String options;

	public AggregateBuilder(DatabaseSchema schema, String name) {
		this.schema = schema;
		this.name = name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The description of the command is the name of the view it creates.
	 */
	public void setDescription(String description) {
		this.name = description;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	/**
	 * Status 0 when the view can be added: it has a name, the schema has a name and no table or
	 * view of the schema has that name. Otherwise status 1 with the reason.
	 */
	private DatabaseCommandResult check() {
		// A new result starts at status 1. Each failed check returns it with only a message added.
		DatabaseCommandResult result = new DatabaseCommandResult();
		if (name == null || name.length() == 0) {
			result.addMessage(MessageBundle.getMessage(940));
			return result;
		}
		if (schema == null) {
			result.addMessage(MessageBundle.getMessage(592) + " " + name + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(900));
			return result;
		}
		if (schema.getName() == null || schema.getName().length() == 0) {
			result.addMessage(MessageBundle.getMessage(592) + " " + name + "->" //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(898) + " " + MessageBundle.getMessage(899)); //$NON-NLS-1$
			return result;
		}
		// Tables and views are both among the schema's children, so a name must be free in both.
		if (DatabaseTable.getDatabaseTable(schema.getChildren(), name) != null
				|| DatabaseView.getDatabaseView(schema.getChildren(), name) != null) {
			result.addMessage(MessageBundle.getMessage(592) + " " + name + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(901));
			return result;
		}
		result.setStatus(0);
		return result;
	}

	/**
	 * Checks the view without creating it; the messages say whether it could be created.
	 */
	public DatabaseCommandResult build() {
		DatabaseCommandResult result = check();
		// The outcome goes into the messages as well as the status, so a caller can show it
		// without creating the view.
		if (result.getStatus() == 0) {
			result.addMessage(MessageBundle.getMessage(592) + " " + name + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(892));
		} else {
			result.addMessage(MessageBundle.getMessage(592)
					+ (name != null ? " " + name + " " : " ") + MessageBundle.getMessage(893)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return result;
	}

	/**
	 * Creates the view in the schema: status 0 with the view as object, or status 1 with the
	 * reason. The schema is validated after the view is added.
	 */
	public DatabaseCommandResult execute() {
		DatabaseCommandResult result = check();
		// check runs again here, so a schema that changed since build is still caught.
		if (result.getStatus() == 1) {
			return result;
		}
		// Stays 1 until the schema has accepted the view.
		result.setStatus(1);
		DatabaseView view = new DatabaseView(schema, name);
		// A null or empty options text leaves the view without a description.
		if (options != null && options.length() > 0) {
			view.setDescription(options);
		}
		// When the schema refuses the view, the schema is not validated and the status stays 1.
		if (!schema.addChildren(view)) {
			result.addMessage(MessageBundle.getMessage(592) + " " + name + " " //$NON-NLS-1$ //$NON-NLS-2$
					+ MessageBundle.getMessage(623));
			return result;
		}
		result.setObject(view);
		result.addMessage(MessageBundle.getMessage(592) + " " + name + " " //$NON-NLS-1$ //$NON-NLS-2$
				+ MessageBundle.getMessage(624));
		result.setStatus(0);
		schema.validate();
		return result;
	}
}
