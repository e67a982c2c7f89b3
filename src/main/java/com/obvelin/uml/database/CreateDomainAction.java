package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

/**
 * The <code>CreateDomainAction</code> class removes a domain of the parent
 * schema when no table column uses it.
 *
 */
public class CreateDomainAction extends AbstractDatabaseConnectionAction 
{
  //---------------------------------------------
  /**
   * Constructs a new instance of <code>CreateDomainAction</code> with no other parameters.
   */
  
  public CreateDomainAction()
  {
    super(MessageBundle.getMessage(1981) +  " " + MessageBundle.getMessage(1998)); //$NON-NLS-1$
  }
  //---------------------------------------------

	/**
	 * 
	 * Constructed a new instance of <code>CreateDomainAction</code> with a <code>DatabaseConnection</code>.
	 * 
	 * @param connection		<code>DatabaseConnection</code> instance to be used
	 */
	public CreateDomainAction(DatabaseConnection connection) 
	{
		super(connection, MessageBundle.getMessage(1981) +  " " + MessageBundle.getMessage(1998)); //$NON-NLS-1$
	}
  //---------------------------------------------

	/**
	 * 
	 * Constructed a new instance of <code>CreateDomainAction</code> with a <code>DatabaseConnection</code> and a name
	 * 
	 * @param connection		<code>DatabaseConnection</code> instance to be used
	 * @param name				Name to be used.
	 */
	public CreateDomainAction(DatabaseConnection connection, String name) 
	{
		super(connection, MessageBundle.getMessage(1981) +  " " + MessageBundle.getMessage(1998),name); //$NON-NLS-1$
	}
  //---------------------------------------------

	public CreateDomainAction(DatabaseSchema schema, String name) 
	{
		super(schema, MessageBundle.getMessage(1981) +  " " + MessageBundle.getMessage(1998),name); //$NON-NLS-1$
	}

  //---------------------------------------------
  /**
   * Check all conditions to validate the parameters for this <code>execute()</code> method.
   * @return An <code>DatabaseCommandResult</code> with the status of the operation.
   */
  private DatabaseCommandResult resolveDomainSource()
  { 
     // Each failing precondition adds one message and returns at once, leaving the status
     // unchanged.
     result = new DatabaseCommandResult();
     if(getTargetName() == null || getTargetName().length() ==0)
     {
       result.addMessage(MessageBundle.getMessage(2015));
       return result;
     }
    if(getParentSchema() == null)
    {
      result.addMessage(MessageBundle.getMessage(1998) +  " " + getTargetName() +  " " +MessageBundle.getMessage(900)); //$NON-NLS-1$
      return result;
    }
    if(getParentSchema().getName() == null || getParentSchema().getName().length() == 0)
    {
       result.addMessage(MessageBundle.getMessage(1998) +  " " + getTargetName() + "->" + MessageBundle.getMessage(898) + " " + MessageBundle.getMessage(899)); //$NON-NLS-1$
       return result;
    }
      // The domain is looked up by its exact target name among the schema's children.
      DatabaseDomain domain = DatabaseDomain.findByName(getParentSchema().getChildren(), getTargetName());
      if(domain == null)
      {
       result.addMessage(MessageBundle.getMessage(941) +  " " + getParentSchema().getName() + "->" + MessageBundle.getMessage(1998) +  " " + getTargetName() +  " " +MessageBundle.getMessage(904)); //$NON-NLS-1$
       return result;
      }
      // The domain is stored before the parent check, so a failed result still carries it.
      result.setObject(domain);
      if(!(domain.getParent() instanceof DatabaseSchema))
      {
        result.addMessage(MessageBundle.getMessage(941) +  " " + domain.getSchema().getName() + "->" + MessageBundle.getMessage(1998) +  " " + getTargetName() +  " " +MessageBundle.getMessage(942) + "->" + domain.getParent().getClass().getName()); //$NON-NLS-1$
        return result;
      }
      // Every column in every table that uses the domain adds one message. The result object ends
      // up as the last such column instead of the domain.
      List nodes = getParentSchema().getChildren();
      for(int i=0;i<nodes.size();i++)
      {
        if(nodes.get(i) instanceof DatabaseAggregate)
        {
          DatabaseAggregate aggregate = (DatabaseAggregate)nodes.get(i);
          if(aggregate instanceof DatabaseTable)
          {
            List columns = ((DatabaseTable)aggregate).getColumns();
            for(int k=0;k<columns.size();k++)
            {
              DatabaseColumn column = (DatabaseColumn)columns.get(k);
              if(column.getDatabaseDomain() != null && column.getDatabaseDomain().getName().equals(getTargetName()))
              {
                result.addMessage(MessageBundle.getMessage(590) + " " + aggregate.getName()
                                  + "->" + MessageBundle.getMessage(620) + " " + column.getName() +"->"
                                  + MessageBundle.getMessage(1998) + " " + getTargetName());
                result.setObject(column);
              }
            }
          }
        }
      }
      // status 0: no column uses the domain
      if(result.getMessages().length == 0)
        result.setStatus(0);
      return result;
  }
  //---------------------------------------------
  /**
   * Build the status message for this action
   * @return An <code>DatabaseCommandResult</code> with the status of the operation.
   */
  public DatabaseCommandResult buildStatus()
  {
    result = resolveDomainSource();
    if(result.getStatus() == 0)
    {
       result.addMessage(MessageBundle.getMessage(941) +  " "  +
       				getParentSchema().getName() + "->" + MessageBundle.getMessage(1998) +  " "  +
       					getTargetName() +  " " + MessageBundle.getMessage(894)); //$NON-NLS-1$
    }
    else
       result.addMessage(MessageBundle.getMessage(941) + (((getParentSchema() == null) || (getParentSchema().getName() == null)) ? "" : " " + getParentSchema().getName() ) + "->"+ MessageBundle.getMessage(1998) + (((getTargetName() == null)) ? " " : " " + getTargetName() + " ") + MessageBundle.getMessage(895)); //$NON-NLS-1$
     return result;
  }
  //---------------------------------------------
  /**
   * Tries to remove the domain from the parent schema.
   * @return An <code>DatabaseCommandResult</code> with the status of the operation.
   */
  public DatabaseCommandResult execute()
  {
    undoCommand = null;
    result = resolveDomainSource();
    // status 1: a check failed
    if(result.getStatus() == 1)
      return result;
    result.setStatus(1);
    // The undo command is built before the removal but stored only after it succeeds. A failed
    // removal therefore leaves no undo command.
    DomainUndoCommand undoCommand1 = new DomainUndoCommand(getParentSchema(),
                                   getTargetName(),(DatabaseDomain)result.getObject());
    // When removeChildren returns false, the status stays at 1 and the schema is not validated.
    if(!getParentSchema().removeChildren(result.getObject()))
    {
      result.addMessage(MessageBundle.getMessage(941) +  " "  +
                    getParentSchema().getName() + "->" + MessageBundle.getMessage(1998) +  " "
      		   	 	+ result.getObject().getName() +  " " + MessageBundle.getMessage(625)); //$NON-NLS-1$
      return result;
    }
    result.addMessage(MessageBundle.getMessage(941) +  " "  +
                    getParentSchema().getName() + "->" + MessageBundle.getMessage(1998) +  " "
      		   	 	+ getTargetName() +  " " + MessageBundle.getMessage(626)); //$NON-NLS-1$
    undoCommand = undoCommand1;
    result.setStatus(0);
    getParentSchema().validate();
    return result;
  }
  //---------------------------------------------

  //---------------------------------------------
  /**
   * Dispose this action.
   */
  public void dispose()
  {
  }
  //---------------------------------------------

}
