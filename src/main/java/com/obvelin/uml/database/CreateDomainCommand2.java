/*
 * Command that checks and then adds a new domain to a database schema. validateDomain checks, in
 * order, that a name is set, that there is a schema, that the schema has a non-empty name and that
 * the schema has no domain of that name; it stops at the first failure. checkExecution runs these
 * checks and adds a will-succeed or will-fail message without changing anything. executeCreate
 * runs the checks again, builds the domain from the inherited type, size, scale, default value and
 * description, and adds it to the schema. Both store their outcome in the inherited result field,
 * where status 0 means success.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseSchema;

public class CreateDomainCommand2 extends DomainCommand2 {
	
	public CreateDomainCommand2() {
		super("" + MessageBundle.getMessage(1980) + " " +
				MessageBundle.getMessage(1998));
	}

	public CreateDomainCommand2(DatabaseConnection databaseName) {
		super(databaseName, "" + MessageBundle.getMessage(1980) + " " +
		MessageBundle.getMessage(1998));
	}
    
	public CreateDomainCommand2(DatabaseConnection databaseName, String name) {
		super(databaseName, "" + MessageBundle.getMessage(1980) + " " +
		MessageBundle.getMessage(1998), name);
	}

	public CreateDomainCommand2(DatabaseSchema schema, String name) {
		super(schema, "" + MessageBundle.getMessage(1980) + " " +
		MessageBundle.getMessage(1998), name);
	    
	}
	
	
   /**
     * Validates the domain name and its schema.
     * 
     * @return the validation result
     */
    private DatabaseCommandResult validateDomain() {
    	// A new result is made on each call, so messages from an earlier check don't carry over.
    	result = new DatabaseCommandResult();

        if (getObjectName() == null
                || getObjectName().length() == 0) {
            result.addMessage(MessageBundle
                    .getMessage(2015));
            return result;
        }
        if (getSchema() == null) {
            result.addMessage("" +
            		MessageBundle.getMessage(1998) + " " + getObjectName() +
                    " " + MessageBundle.getMessage(900));
            return result;
        }
        if (getSchema().getName() == null
                || getSchema().getName().length() == 0) {
            result.addMessage("" + MessageBundle.getMessage(1998) + " " + getObjectName() +
                    "->" + MessageBundle.getMessage(898) + " " +
                    MessageBundle.getMessage(899));
            return result;
        }
        //find the domain with same name in the schema
        DatabaseDomain temp = DatabaseDomain.findByName(getSchema().getChildren(), getObjectName());
        if (temp != null) {
            result.addMessage("" + MessageBundle.getMessage(941) +
            		" " + getSchema().getName() + "->" +
            		MessageBundle.getMessage(1998) + " " + getObjectName()
                    + " " +
                    MessageBundle.getMessage(901));
            return result;
        }
        // Status 0 is set only after every check has passed.
        result.setStatus(0);
        return result;
    }
    
    
    public DatabaseCommandResult checkExecution() {
    	result = validateDomain();
    	
    	// On success the schema and its name are known to be set. The failure branch guards each
    	// part because validation may have stopped on a missing schema or name.
    	if(result.getStatus() == 0) {
    		result.addMessage(""+ MessageBundle.getMessage(941) +
    		" " + getSchema().getName() +
    		"->"+ MessageBundle.getMessage(1998) + " " + getObjectName()+
    		 " " + MessageBundle.getMessage(892));
    	} else {
    		result.addMessage("" + MessageBundle.getMessage(941) +
    		(getSchema() != null && getSchema().getName() != null? (" " + getSchema().getName()): "" ) +
    		"->" + MessageBundle.getMessage(1998) +
    		(getObjectName() != null ? (" " + getObjectName() + " ") : " ") +
    		MessageBundle.getMessage(893));
    	}
    	return result;
    }
    
    public DatabaseCommandResult executeCreate() {
    	// The undo step is cleared first, so a run that fails leaves no undo step from an earlier
    	// run.
    	undoCommand = null;
    	result = validateDomain();
    	// A status of 1 from validation marks a failed check, and that result is returned with
    	// only its own message.
    	if(result.getStatus() == 1) return result;
    	// Status goes back to 1, so a refused add below returns as a failure.
    	result.setStatus(1);
        DatabaseDomain domain = new DatabaseDomain(getSchema(), getObjectName());
        domain.setTypeName(getTypeName());
        domain.setSize(getSize());
        domain.setScale(getScale());
        domain.setDefaultValue(getDefaultValue());
        domain.setDescription(getDescription());        
        
        // When the schema refuses the child, the domain is not set on the result and status stays
        // 1.
        if(!getSchema().addChildren(domain)) {
	        result.addMessage("" + MessageBundle.getMessage(941) + " " +
	        		getSchema().getName() + "->" + MessageBundle.getMessage(1998) +
	        		" " + getObjectName() + " " +
	        		MessageBundle.getMessage(623));
        	return result;
        }
        result.setObject(domain);
        result.addMessage("" + MessageBundle.getMessage(941) + " " +
        		getSchema().getName() + "->" + MessageBundle.getMessage(1998) +
        		" " + getObjectName() + " " +
        		MessageBundle.getMessage(624));
        result.setStatus(0);
        
        // The schema is validated only after the domain has been added.
        getSchema().validate();
        return result;
	}
    
    public void dispose() {
    }
}
