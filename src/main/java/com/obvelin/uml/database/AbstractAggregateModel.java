/*
 * Edit-model command base whose setters and getter pass the name and description through to the
 * database object held by the superclass. When that object is null, the setters do nothing and the
 * getter returns an empty string.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.AggregateEditModel;

import org.eclipse.core.resources.IProject;

public abstract class AbstractAggregateModel extends ModelCommand2 implements DescribedElement  {

	public AbstractAggregateModel(AggregateEditModel model, String name,
			IProject project, EditContext editContext) {
		super(model, name, project, editContext);
	}

	public AbstractAggregateModel(AggregateEditModel model,
			DatabaseObject table, IProject project, EditContext editContext) {
		super(model, table, project, editContext);
	}

	public void setName(String name) {
		DatabaseAggregate target = (DatabaseAggregate) getDatabaseObject();
		if(target!=null){
			target.setName(name);
		}
	}
	
	public void setDescription(String description) {
		// The object is cast to DatabaseTable here, while setName casts it to DatabaseAggregate,
		// so description calls need an object of table type.
		DatabaseTable target = (DatabaseTable) getDatabaseObject();
		if (target == null) {
			return;
		}
		target.setDescription(description);
	}

	public String getDescription() {
		DatabaseTable target = (DatabaseTable) getDatabaseObject();
		if (target == null) {
			return ""; //$NON-NLS-1$
		}
		return target.getDescription();
	}

}
