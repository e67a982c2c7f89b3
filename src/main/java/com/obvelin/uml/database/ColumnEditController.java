/*
 * Exposes one DatabaseColumn's properties to the editors as getter and setter pairs, and runs the
 * column edit dialog. Each property method takes the column from getDatabaseObject(), which the
 * superclass holds, and reads or writes it directly. edit() fills a TableEditDialog from the
 * ColumnEditModel, or leaves it empty for a new column. When the user presses OK, it runs the
 * dialog's command against the given model through ConnectionFactory.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.ColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.window.Window;

public class ColumnEditController extends AbstractAggregateModel implements ColumnDescriptive{

public ColumnEditController(ColumnEditModel model, DatabaseObject databaseObject, IProject project, EditContext editContext) {
	super(model, databaseObject, project, editContext);
	}
public ColumnEditController(ColumnEditModel model, String string, IProject project, EditContext editContext) {
	super(model, string, project, editContext);
	}
/**
 * Each accessor casts getDatabaseObject() to DatabaseColumn. A controller holding another kind of
 * object therefore fails with ClassCastException, and one holding no object fails with
 * NullPointerException. Only getDescription and setDescription check for null.
 */
public String getJavaType() {
	return ((DatabaseColumn) getDatabaseObject()).getTorqueJavaType();
	}
public void setJavaType(String newJavaType) {
	((DatabaseColumn) getDatabaseObject()).setTorqueJavaType(newJavaType);
	}
public String getInheritance() {
	return ((DatabaseColumn) getDatabaseObject()).getTorqueInheritance();
	}
public void setInheritance(String newInheritance) {
	((DatabaseColumn) getDatabaseObject()).setTorqueInheritance(newInheritance);
	}
public String getInputValidator() {
	return ((DatabaseColumn) getDatabaseObject()).getTorqueInputValidator();
	}
public void setInputValidator(String newInputValidator) {
	((DatabaseColumn) getDatabaseObject()).setTorqueInputValidator(newInputValidator);
	}
/**
 * getJavaName2 and setJavaName2 read and write the column's plain javaName property. The other
 * accessors ending in 2 map to their unsuffixed column property in the same way.
 */
public String getJavaName2() {
	return ((DatabaseColumn) getDatabaseObject()).getJavaName();
	}
public void setJavaName2(String newJavaName) {
	((DatabaseColumn) getDatabaseObject()).setJavaName(newJavaName);
	}
public String getNamingMethod() {
	return ((DatabaseColumn) getDatabaseObject()).getMappingJavaNamingMethod();
	}
public void setNamingMethod(String newMappingJavaNamingMethod) {
	((DatabaseColumn) getDatabaseObject()).setMappingJavaNamingMethod(newMappingJavaNamingMethod);
	}
public List getColumnInheritances() {
	return ((DatabaseColumn) getDatabaseObject()).getTorqueColumnInheritances();
	}
public boolean isAutoIncrement2() {
	return ((DatabaseColumn) getDatabaseObject()).isAutoIncrement();
	}
public void setAutoIncrement2(boolean newAutoIncrement) {
	((DatabaseColumn) getDatabaseObject()).setAutoIncrement(newAutoIncrement);
	}
public boolean isProtected() {
	return ((DatabaseColumn) getDatabaseObject()).isTorqueProtected();
	}
public void setProtected(boolean newTorqueProtected) {
	((DatabaseColumn) getDatabaseObject()).setTorqueProtected(newTorqueProtected);
	}
@Override
public String getDescription() {
	DatabaseColumn col=(DatabaseColumn) getDatabaseObject();
	// With no column, the description reads as "" rather than null, and setDescription then does
	// nothing.
	if (col==null) return "";
	return col.getDescription();
	}
@Override
public void setDescription(String desc) {
	DatabaseColumn col=(DatabaseColumn) getDatabaseObject();
	if (col==null) return;
	col.setDescription(desc);	
	}


@Override
public boolean edit(GraphicalEditModel model, boolean createNew) {
	ColumnEditModel columnEdit =(ColumnEditModel) getEditModel();
	TableEditDialog dialog = null;
	// On create, the passed model must be the table's TableEditModel, and the dialog starts from
	// its DatabaseTable with no values. On edit, the table model comes from the column model's
	// parent, and the passed model is only the target of the command.
	if (createNew) {
		TableEditModel tableEdit = (TableEditModel) model;
		List inheritances=tableEdit.getInheritances();
		dialog = new TableEditDialog((DatabaseTable) tableEdit.getModelObject(), inheritances,createNew);
	} else {
		TableEditModel tableEdit =(TableEditModel) columnEdit.getParentModel();

		List inheritances=tableEdit.getInheritances();
		dialog = new TableEditDialog(tableEdit, inheritances,createNew);

		// Copies each current column value into the dialog so that it opens showing the column as
		// it is now.
		dialog.setSize(columnEdit.getColumnSize());
		dialog.setScale(columnEdit.getScale());
		dialog.setDefaultValue(columnEdit.getDefaultValue());
		dialog.setComment(columnEdit.getComment());
		dialog.setDomain(columnEdit.getDomain());

		dialog.setName(columnEdit.getName());
		dialog.setPreviousInheritance(columnEdit.getPreviousInheritance());
		dialog.setUnique(columnEdit.isUnique());
		// The dialog's type combo shows what it is given as its java type (the SQL type), its Java
		// type combo what it is given as its type name.
		dialog.setJavaType(columnEdit.getTypeName());

		dialog.setPrimaryKey(columnEdit.isPrimaryKey());
		dialog.setRequired(columnEdit.isRequired());
		dialog.setTypeName(columnEdit.getJavaType());
		dialog.setInheritanceName(columnEdit.getInheritanceName());	
		
		dialog.setSqlType(columnEdit.getSqlType());
		dialog.setGeneratedName(columnEdit.getGeneratedName());
		dialog.setSchemaName(columnEdit.getSchemaName());
		
		dialog.setSize(columnEdit.getColumnSize());
	}//end if else
		// The returned button id decides the outcome. Only Window.OK applies anything.
		int buttonId = dialog.open();

	if (buttonId == Window.OK) {
		DatabaseSchema project=(DatabaseSchema) getEditContext().getOwner().getProjectModel();
		// The command built by the dialog is run against the model given to edit(), which is the
		// table model when creating. Any other button returns false and leaves the column
		// unchanged.
		ConnectionFactory.execute(model, dialog.getCommand());
		return true;
	}
	return false;
}//end method edit
  private DatabaseColumn getColumn(){
  	return (DatabaseColumn)getDatabaseObject();
  }
public String getSize2() {
	return getColumn().getSize();
	}
public String getDomainName() {
	// Returns null when the column has no domain, instead of failing on the missing domain.
	return getColumn().getDatabaseDomain()!=null?getColumn().getDatabaseDomain().getName():null;
	}
public String getScale2() {
	return getColumn().getScale();
	}
public String getDefaultValue2() {
	return getColumn().getDefaultValue();
	}
public String getTypeName() {
	return getColumn().getType().getName();
	}

public boolean isRequired2() {
	return getColumn().isRequired();
	}
public void setSize2(String size) {
	getColumn().setSize(size);	
	}
public void setScale2(String scale) {
	getColumn().setScale(scale);
	}
public void setDefaultValue2(String defaultValuegetColumn) {
	getColumn().setDefaultValue(defaultValuegetColumn);	
	}
/**
 * The primary-key flag is read from the column's isPrimaryIndexColumn, and this class has no
 * matching setter.
 */
public boolean isPrimaryKey() {
	return ((DatabaseColumn) getDatabaseObject()).isPrimaryIndexColumn();
	}
public void setUnusable(boolean b) {
	throw new RuntimeException("ne pas utiliser");	
	}
public void setRequired(boolean b) {
	 getColumn().setIsRequired(b);	
	}
public void setType2(String type) {
	getColumn().setType(type);
	}
public void setDomain(String domain) {
	// Resolves the domain name by searching the children of the column's schema, so the column
	// must already belong to a schema.
	getColumn().setDatabaseDomain(DatabaseDomain.findByName(getColumn().getSchema().getChildren(),domain));
	
	}
}
