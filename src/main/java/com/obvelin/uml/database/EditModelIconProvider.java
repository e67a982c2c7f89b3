/*
 * Puts icons on the figures of the database diagram: tables, columns, index, primary-key and
 * foreign-key columns, and the matching constraints. decorateFigure matches a model and figure
 * type pair to one private setter. Each setter asks the model's DatabaseObject for its image
 * descriptor, but only while UMLPreferences.isIconDisplayEnabled is true, and then places the
 * image at the left of the figure's label. Every getter for UML classes, interfaces, methods and
 * packages, and for the type and display names, returns null. decorateMemberLabel does nothing,
 * and createImage throws.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.ui.editors.editmodel.AttributeEditModel;
import com.obvelin.uml.ui.editors.editmodel.ClassEditModel;
import com.obvelin.uml.ui.editors.editmodel.ClassifierEditModel;
import com.obvelin.uml.ui.editors.editmodel.ColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.EnumerationLiteralEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.InterfaceEditModel;
import com.obvelin.uml.ui.editors.editmodel.MemberEditModel;
import com.obvelin.uml.ui.editors.editmodel.MethodEditModel;
import com.obvelin.uml.ui.editors.editmodel.PackageEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimitiveTypeEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class EditModelIconProvider implements ModelIconProvider {



	public ImageDescriptor getPrimitiveTypeImageDescriptor(
			PrimitiveTypeEditModel typeEditModel) {
		return null;

	}

	/**
	 * Models without an owner are skipped entirely. Branches are tried in order and only the first
	 * match runs, so a model that is an instance of several listed types gets the earlier branch.
	 * Any model and figure pair not listed leaves the figure unchanged.
	 */
	public void decorateFigure(GraphicalFigure figure, GraphicalEditModel model) {
		if (model.getOwner() == null) {
			return;
		}
		if (model instanceof TableEditModel && figure instanceof TableFigure) {
			setTableIcon((TableFigure) figure, (TableEditModel) model);
		} else if (model instanceof ColumnEditModel
				&& figure instanceof ColumnFigure) {
			setColumnIcon((ColumnFigure) figure, (ColumnEditModel) model);
		} else if (model instanceof IndexColumnEditModel
				&& figure instanceof IndexColumnFigure) {
			setIndexColumnIcon((IndexColumnFigure) figure,
					(IndexColumnEditModel) model);
		} else if (model instanceof PrimaryKeyColumnEditModel
				&& figure instanceof IndexColumnFigure) {
			setPrimaryKeyColumnIcon((IndexColumnFigure) figure,
					(PrimaryKeyColumnEditModel) model);
		} else if (model instanceof ForeignKeyColumnEditModel
				&& figure instanceof IndexColumnFigure) {
			setForeignKeyColumnIcon((IndexColumnFigure) figure,
					(ForeignKeyColumnEditModel) model);
		} else if (model instanceof IndexEditModel && figure instanceof ConstraintFigure) {
			setIndexIcon((ConstraintFigure) figure, (IndexEditModel) model);
		} else if (model instanceof PrimaryKeyEditModel
				&& figure instanceof ConstraintFigure) {
			setPrimaryKeyIcon((ConstraintFigure) figure, (PrimaryKeyEditModel) model);
		} else if (model instanceof ForeignKeyEditModel
				&& figure instanceof ConstraintFigure) {
			setForeignKeyIcon((ConstraintFigure) figure, (ForeignKeyEditModel) model);
		}
	}

	/**
	 * With icons turned off, the image stays null and setIcon(null) clears any icon shown before,
	 * so toggling the preference and redecorating removes icons. The same holds for every setter
	 * below.
	 */
	private void setForeignKeyIcon(ConstraintFigure figure, ForeignKeyEditModel model) {
		Image image = null;
		if (UMLPreferences.isIconDisplayEnabled()) {
			image = ImageUtil.createImage(getSchemaImageDescriptor(model));
		}
		Label label = figure.getLabel();
		label.setIconAlignment(PositionConstants.LEFT);
		label.setIcon(image);
	}

	private void setPrimaryKeyIcon(ConstraintFigure figure, PrimaryKeyEditModel model) {
		Image image = null;
		if (UMLPreferences.isIconDisplayEnabled()) {
			image = ImageUtil.createImage(getSchemaImageDescriptor(model));
		}
		Label label = figure.getLabel();
		label.setIconAlignment(PositionConstants.LEFT);
		label.setIcon(image);
	}

	private void setIndexIcon(ConstraintFigure figure, IndexEditModel model) {
		Image image = null;
		if (UMLPreferences.isIconDisplayEnabled()) {
			Object iconDescriptor = null;
			image = ImageUtil.createImage(getSchemaImageDescriptor(model));
		}
		Label label = figure.getLabel();
		label.setIconAlignment(PositionConstants.LEFT);
		label.setIcon(image);
	}

	private void setForeignKeyColumnIcon(IndexColumnFigure figure,
			ForeignKeyColumnEditModel model) {
		Image image = null;
		if (UMLPreferences.isIconDisplayEnabled()) {
			image = ImageUtil.createImage(getSchemaImageDescriptor(model));
		}
		Label label = figure.getLabel();
		label.setIconAlignment(PositionConstants.LEFT);
		label.setIcon(image);
	}

	/**
	 * Unlike the other setters, this one also puts the text to the east of the icon, aligned to
	 * the top, and reserves a 16x16 icon area.
	 */
	private void setPrimaryKeyColumnIcon(IndexColumnFigure figure,
			PrimaryKeyColumnEditModel model) {
		Image image = null;
		if (UMLPreferences.isIconDisplayEnabled()) {
			image = ImageUtil.createImage(getSchemaImageDescriptor(model));
		}
		Label label = figure.getLabel();
		label.setTextAlignment(PositionConstants.TOP);
		label.setTextPlacement(PositionConstants.EAST);
		label.setIconAlignment(PositionConstants.LEFT);
		label.setIconDimension(new Dimension(16, 16));
		label.setIcon(image);
	}

	private void setIndexColumnIcon(IndexColumnFigure figure,
			IndexColumnEditModel model) {
		Image image = null;
		if (UMLPreferences.isIconDisplayEnabled()) {
			Object iconDescriptor = null;
			image = ImageUtil.createImage(getSchemaImageDescriptor(model));
		}
		Label label = figure.getLabel();
		label.setIconAlignment(PositionConstants.LEFT);
		label.setIcon(image);
	}

	/**
	 * The owner is cast to TableEditModel, so a column owned by anything else throws
	 * ClassCastException. With icons off, the key marker shows exactly when the column is a key
	 * column and no image is set. With icons on, the image is always set, and the key marker shows
	 * only for a key column in a writable table. For example, a key column in a read-only table
	 * with icons on gets the image but no marker.
	 */
	private void setColumnIcon(ColumnFigure figure, ColumnEditModel model) {
		Image image = null;
		TableEditModel owner2 = (TableEditModel) model.getOwner();
		if (owner2 == null) {
			return;
		}
		boolean isKeyVisible = false;
		if (!UMLPreferences.isIconDisplayEnabled()) {
			isKeyVisible = model.isKeyColumn();
		} else if (owner2.isReadOnly() || !model.isKeyColumn()) {
			image = ImageUtil.createImage(getSchemaImageDescriptor(model));
		} else {
			image = ImageUtil.createImage(getSchemaImageDescriptor(model));
			isKeyVisible = true;
		}
		figure.setKeyIconVisible(isKeyVisible);
		Label label = figure.getLabel();
		label.setIconAlignment(PositionConstants.LEFT);
		label.setIcon(image);
	}

	/**
	 * The table icon follows the preference alone and does not depend on read-only state.
	 */
	private void setTableIcon(TableFigure figure, TableEditModel model) {
		Image image = null;
		if (UMLPreferences.isIconDisplayEnabled()) {
			image = ImageUtil.createImage(getSchemaImageDescriptor(model));
		}
		Label label = figure.getLabel();
		label.setIconAlignment(PositionConstants.LEFT);
		label.setIcon(image);
	}

	/**
	 * Returns null, as do the UML-side descriptor and name getters below. For those element kinds
	 * this provider supplies nothing.
	 */
	public String getTypeName() {
		return null;

	}

	public ImageDescriptor getAttributeImageDescriptor(
			AttributeEditModel attributeEditModel) {
		return null;

	}

	public ImageDescriptor getClassifierImageDescriptor(
			ClassifierEditModel classifierEditModel) {
		return null;

	}

	public ImageDescriptor getClassIconDescriptor(
			ClassEditModel classEditModel) {
		return null;

	}

	public ImageDescriptor getEnumerationLiteralImageDescriptor(
			EnumerationLiteralEditModel enumerationLiteralEditModel) {
		return null;

	}

	public ImageDescriptor getClassImageDescriptor(
			ClassEditModel classEditModel) {
		return null;

	}

	public ImageDescriptor getInterfaceImageDescriptor(
			InterfaceEditModel interfaceEditModel) {
		return null;

	}

	public ImageDescriptor getInterfaceIconDescriptor(
			InterfaceEditModel interfaceEditModel) {
		return null;

	}

	public ImageDescriptor getMethodImageDescriptor(
			MethodEditModel methodEditModel) {
		return null;

	}

	public ImageDescriptor getPackageImageDescriptor(
			PackageEditModel packageEditModel) {
		return null;

	}

	public String getDisplayName() {
		return null;

	}

	public String getToolTipText() {
		return null;

	}

	public String getCategoryName() {
		return null;

	}

	/**
	 * No-op: member labels are left as the caller built them.
	 */
	public void decorateMemberLabel(Label label,
			ImageDescriptor imageDescriptor, MemberEditModel editModel) {
	}

	/**
	 * Every setter goes through this method. It requires that getDatabaseObject return a
	 * DatabaseObject, and fails with ClassCastException otherwise.
	 */
	private ImageDescriptor getSchemaImageDescriptor(SchemaEditModel model) {
		return ((DatabaseObject) model.getDatabaseObject())
				.getImageDescriptor();
	}

	/**
	 * Callers must not use this method; it always throws UnsupportedOperationException.
	 */
	public Image createImage(Object element) {
		throw new UnsupportedOperationException();
	}

}
