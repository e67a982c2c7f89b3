/*
 * Command that creates a foreign key between a local table and a reference table.
 * validateForeignKey checks, in order, the key name, both tables and their names, the cardinality
 * range, and that the name is not already used by the local table's keys or by the reference
 * table's referencing keys; it stops at the first failure. checkExecution reports the outcome
 * without changing anything. execute repeats the checks, then adds the key to the local table and
 * a linked mirror key to the reference table, and then adds the column pairs to both keys. The
 * column lists should be set before execute, since both are read at the same indexes.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

public class CreateForeignKeyCommand2 extends DatabaseCommand2 {

	/**
	 * Local column names in key order. When this is null, no column pairs are added.
	 */
	private List sourceColumns;

	/**
	 * Read at the same indexes as sourceColumns, so it must be non-null and at least as long
	 * whenever sourceColumns is set.
	 */
	private List targetColumns;

	public CreateForeignKeyCommand2() {
		super("" + MessageBundle.getMessage(1980) + " " +
				MessageBundle.getMessage(618));
	}

	public CreateForeignKeyCommand2(DatabaseConnection databaseName) {
		super(databaseName, "" + MessageBundle.getMessage(1980) + " " +
		MessageBundle.getMessage(618));
	}

	public CreateForeignKeyCommand2(DatabaseConnection databaseName, String name) {
		super(databaseName, "" + MessageBundle.getMessage(1980) + " " +
		MessageBundle.getMessage(618), name);
	}

	public CreateForeignKeyCommand2(DatabaseTable table1, DatabaseTable table2,
			String name) {
		super(table1, table2, "" + MessageBundle.getMessage(1980) + " " +
		MessageBundle.getMessage(618), name);
	}
	
	  /**
     * Validates the foreign key name, both tables and the uniqueness of the key.
     * 
     * @return the validation result
     */
    
    private DatabaseCommandResult validateForeignKey() {
    	// A new result is made on each call, and the first failing check returns with its single
    	// message.
    	result = new DatabaseCommandResult();
        if (getObjectName() == null
                || getObjectName().length() == 0) {
            result.addMessage(MessageBundle
            		.getMessage(917));
            return result;
        }
        // The local table is checked before the reference table, so a missing local table is
        // reported even when both are missing.
        if (getTable() == null) {
            result.addMessage("" + MessageBundle.getMessage(618) + " " + getObjectName() +
                    " " + MessageBundle.getMessage(900));
            return result;
        }
        if (getTable().getName() == null
                || getTable().getName().length() == 0) {
            result.addMessage("" + MessageBundle.getMessage(618) + " " + getObjectName() +
                    "->" + MessageBundle.getMessage(898) + " " +
                    MessageBundle.getMessage(899));
            return result;
        }
        if (getReferenceTable() == null) {
            result.addMessage("" + MessageBundle.getMessage(618) + " " + getObjectName() +
                    " " + MessageBundle.getMessage(1506));
            return result;
        }
        if (getReferenceTable().getName() == null
                || getReferenceTable().getName().length() == 0) {
            result.addMessage("" + MessageBundle.getMessage(618) + " " + getObjectName() +
                    "->" + MessageBundle.getMessage(1507) + " " +
                    MessageBundle.getMessage(899));
            return result;
        }
        // A min cardinality above a finite max stops validation with its message.
        if(!isLocalMaxCardinalityInfinite() && getLocalMinCardinality() > getLocalMaxCardinality()){
        	result.addMessage("" + MessageBundle.getMessage(590) + " " + getTable().getName() +
            		"->" + MessageBundle.getMessage(618) + " " + getObjectName() + " " + MessageBundle.getMessage(919));
            return result;
        }
        // The name must be unique among the local table's foreign keys.
        if (DatabaseForeign.getDatabaseForeign(getTable().getForeignKeys(),getObjectName()) != null) {
        	result.addMessage("" + MessageBundle.getMessage(590) + " " + getTable().getName() +
            		"->" + MessageBundle.getMessage(618) + " " + getObjectName() +
                " " +
                MessageBundle.getMessage(901));
        	return result;
        }
        // The reference table's referencing keys are checked on their own, because execute adds a
        // mirror key there under the same name.
        if (DatabaseForeign.getDatabaseForeignReference(getReferenceTable().getForeignKeysReference(),getObjectName()) != null) {
        	result.addMessage("" + MessageBundle.getMessage(590) + " " + getReferenceTable().getName() +
            		"->" + MessageBundle.getMessage(618) + " "+ MessageBundle.getMessage(619) +" " + getObjectName() + " " +
                    MessageBundle.getMessage(901));
        	return result;
        }
        result.setStatus(0);
        return result;
    }
    
    public DatabaseCommandResult checkExecution() {
    	result = validateForeignKey();
    	if(result.getStatus() == 0) {
    		// On success, two messages are added: first the mirror key on the reference table,
    		// then the key on the local table.
    		result.addMessage(""+ MessageBundle.getMessage(590) +  " " +
    			getReferenceTable().getName() + "->" + MessageBundle.getMessage(618) +
    			" " + MessageBundle.getMessage(619) + " " + getObjectName());
    		result.addMessage(""+ MessageBundle.getMessage(590) +  " " +
        			getTable().getName() + "->" + MessageBundle.getMessage(618) +
        			" " + getObjectName() + " " + MessageBundle.getMessage(892));
    	} else {
    		// Each part is guarded, because validation may have failed on a missing table or name.
    		result.addMessage("" + MessageBundle.getMessage(590) +
    		(getTable() != null && getTable().getName() != null? (" " + getTable().getName()): "" ) +
    		"->" + MessageBundle.getMessage(618) +
    		(getObjectName() != null ? (" " + getObjectName() + " ") : " ") +
    		MessageBundle.getMessage(893));
    	}
    	return result;
    }
    
    /**
     * Names the local table's columns the key is made of, in order; each refers to the reference
     * table's key column at the same place in the list given to setTargetColumns.
     */
    public void setSourceColumns(List sourceColumns) {
    	this.sourceColumns = sourceColumns;
    }

    public void setTargetColumns(List targetColumns) {
    	// The list is kept as given, so changes made to it before execute still apply.
    	this.targetColumns = targetColumns;
    }

    /**
     * Creates the key on the local table, then a mirror key on the reference table that is linked
     * to it; both get the same cardinality and update and delete rules, and the columns given, at
     * the positions of the key columns they refer to.
     */
    public DatabaseCommandResult execute() {
    	// The undo step is cleared first, so a run that fails leaves no undo step from an earlier
    	// run.
    	undoCommand = null;
    	result = validateForeignKey();
    	// A status of 1 from validation marks a failed check. Status is then set to 1 again, so
    	// each early return below counts as a failure.
    	if(result.getStatus() == 1) return result;
    	result.setStatus(1);
        try {
            // The local key is owned by the local table, and its two ends are the local table and
            // the reference table.
            DatabaseForeign foreignKey = new DatabaseForeign(getTable(),getObjectName(),getTable(),getReferenceTable());
            foreignKey.setLocalMinCardinality(getLocalMinCardinality());
            foreignKey.setLocalMaxCardinality(getLocalMaxCardinality());
            foreignKey.setLocalMaxCardinalityInfinite(isLocalMaxCardinalityInfinite());
            foreignKey.setOnUpdate(getOnUpdate());
            foreignKey.setOnDelete(getOnDelete());
           // When the local table refuses the key, nothing else is created.
           if (!getTable().addChildren(foreignKey)) {
        	result.addMessage("" + MessageBundle.getMessage(590) + " " + getTable().getName() +
    		"->" + MessageBundle.getMessage(618) + " " + getObjectName() + " " +
    		MessageBundle.getMessage(623));
        	return result; 
           }
            // The mirror key is owned by the reference table and takes the local key as its last
            // argument, which links the two.
            DatabaseForeign foreignKeyReference =new DatabaseForeign(getReferenceTable(),getObjectName(),getTable(),getReferenceTable(),foreignKey);
            foreignKeyReference.setLocalMinCardinality(getLocalMinCardinality());
            foreignKeyReference.setLocalMaxCardinality(getLocalMaxCardinality());
            foreignKeyReference.setLocalMaxCardinalityInfinite(isLocalMaxCardinalityInfinite());
            foreignKeyReference.setOnUpdate(getOnUpdate());
            foreignKeyReference.setOnDelete(getOnDelete());
            if(!getReferenceTable().addChildren(foreignKeyReference)){
        	result.addMessage("" + MessageBundle.getMessage(590) + " " + getReferenceTable().getName() +
            		"->" + MessageBundle.getMessage(618) + " "+ MessageBundle.getMessage(619) +" " +
            		getObjectName() + " " + MessageBundle.getMessage(623));
        	return result; 
            }
            // Both keys are attached to the local table's model, and only after both have been
            // added to their tables.
            foreignKey.propagateModel(getTable().getModel());
            foreignKeyReference.propagateModel(getTable().getModel());
            // The null check lets a key be created with no column pairs.
            for (int i = 0; sourceColumns != null && i < sourceColumns.size(); i++) {
            	String local = (String) sourceColumns.get(i);
            	String foreign = (String) targetColumns.get(i);
            	// The position comes from the reference table's primary index column whose name
            	// matches the target. For example, a target found at position 2 there gives
            	// position 2 for this pair; a target not in that index gives null.
            	DatabasePrimaryIndexColumn keyColumn = DatabasePrimaryIndexColumn.findColumn(
            			getReferenceTable().getPrimaryIndex().getChildren(), foreign);
            	Short position = keyColumn != null ? keyColumn.getPosition() : null;
            	// The pair is added to the local key first and to the mirror key only if that
            	// worked. A null from either returns a failure that names the local column, and
            	// pairs added earlier stay in place.
            	if (foreignKey.addForeign(position, local, foreign) == null
            			|| foreignKeyReference.addForeign(position, local, foreign) == null) {
            		result.addMessage("" + MessageBundle.getMessage(590) + " " + getTable().getName() +
            				"->" + MessageBundle.getMessage(618) + " " + getObjectName() + "->" +
            				MessageBundle.getMessage(620) + " " + local + " " + MessageBundle.getMessage(623));
            		return result;
            	}
            }
            // The local key becomes the result's object, and the mirror key is added as an
            // aggregate.
            result.setObject(foreignKey);
            result.addAggregate(foreignKeyReference);
            result.addMessage("" + MessageBundle.getMessage(590) + " " + getReferenceTable().getName() +
            		"->" + MessageBundle.getMessage(618) + " "+ MessageBundle.getMessage(619) +" " +
            		getObjectName());
            result.addMessage("" + MessageBundle.getMessage(590) + " " + getTable().getName() +
    		"->" + MessageBundle.getMessage(618) + " " + getObjectName() + " " +
    		MessageBundle.getMessage(624));
			// Status 0 is set only after every column pair has been added; the schema is validated
			// after that.
			result.setStatus(0);
			getTable().getSchema().validate();
        } catch (DatabaseException e) {
            DatabasePlugin.log("" + MessageBundle.getMessage(590) + " " + getTable().getName() +
            		"->" + MessageBundle.getMessage(618) + " " + getObjectName() + " " +
    		MessageBundle.getMessage(623), e);
        	result.addMessage("" + MessageBundle.getMessage(590) + " " + getTable().getName() +
            		"->" + MessageBundle.getMessage(618) + " " + getObjectName() + " " +
    		MessageBundle.getMessage(623));
        }
        return result;
	}
    
    public void dispose() {}
}
