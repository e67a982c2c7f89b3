package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of a database diagram's outline: the name of each model, with the icon of the database
 * object it shows.
 */
public class OutlineLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		String name = element instanceof GraphicalEditModel ? ((GraphicalEditModel) element).getName() : null;
		// A missing name is shown as empty text.
		return name == null ? "" : name; //$NON-NLS-1$
	}

	@Override
	public Image getImage(Object element) {
		// Only a SchemaEditModel showing a DatabaseObject gets an icon; all others get none.
		if (element instanceof SchemaEditModel
				&& ((SchemaEditModel) element).getDatabaseObject() instanceof DatabaseObject) {
			return ImageUtil.getImage(((DatabaseObject) ((SchemaEditModel) element).getDatabaseObject())
					.getImageDescriptor());
		}
		return null;
	}
}
