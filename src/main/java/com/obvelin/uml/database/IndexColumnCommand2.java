/*
 * Validates and performs the addition of a column to a named index of a named table in a
 * DatabaseSchema, collecting localized messages in a DatabaseCommandResult. validateInput checks
 * the inputs in a fixed order and resolves the table, the index and the table column into fields.
 * It also lists the existing index columns whose position is at or after the new one.
 * addIndexColumn relies on those resolved fields: it shifts the later positions, links the new
 * column, adds and sorts it, and revalidates the schema. validateRemove only appends a closing
 * message to the validation result, and dispose drops the index column, after which validation
 * stops at its first check.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

public class IndexColumnCommand2 extends AbstractIndexCommand {
	/**
	 * Resolved by validateInput and read by addIndexColumn; each stays null until a validation run
	 * reaches its lookup.
	 */
	private DatabaseTable table;
	private DatabaseIndex index;
	private DatabaseColumn column;
	private DatabaseIndexColumn indexColumn;
	
	public IndexColumnCommand2(DatabaseSchema schema, String tableName, String indexName, 
			DatabaseIndexColumn indexColumn){
		super(schema, tableName, indexName, 
				MessageBundle.getMessage(944));
		this.indexColumn = indexColumn;		
	}

	private DatabaseCommandResult validateInput(){
		DatabaseCommandResult result = new DatabaseCommandResult();
		
		// Checks run in this order and return at the first failure, so later steps can assume a
		// schema, non-empty names and, further on, an existing table and index. No early return
		// calls setStatus.
		if(indexColumn == null){
			result.addMessage(MessageBundle.getMessage(741) 
					+ " " + MessageBundle.getMessage(620)
					+ " " + MessageBundle.getMessage(927));
			
			return result;
		}

		if(getSchema() == null){
			result.addMessage(MessageBundle.getMessage(941)
					+ " " + MessageBundle.getMessage(927));
			return result;			
		}
		
		if(indexColumn.getName() == null 
				|| indexColumn.getName().length() == 0){
			result.addMessage(MessageBundle.getMessage(741) 
					+ " " + MessageBundle.getMessage(620)
					+ " " + MessageBundle.getMessage(899));
			
			return result;
		}
		
		if(getTableName() == null || getTableName().length() == 0){
			result.addMessage(MessageBundle.getMessage(590) 
					+ " " + MessageBundle.getMessage(899));
			return result;
		}

		if(getIndexName() == null || getIndexName().length() == 0){
			result.addMessage(MessageBundle.getMessage(741) 
					+ " " + MessageBundle.getMessage(899));
			return result;			
		}
		
		// Each lookup stores its result in a field for addIndexColumn and stops with a not-found
		// message when nothing matches.
		table = DatabaseTable.getDatabaseTable(getSchema().getTables(), getTableName());
		if(table == null){
			result.addMessage(MessageBundle.getMessage(590) 
					+ " " + getTableName()
					+ " " + MessageBundle.getMessage(904));
			return result;
		}
		
		index = DatabaseIndex.findIndex(table.getIndexes(), getIndexName());
		if(index == null){
			result.addMessage(MessageBundle.getMessage(590) 
					+ " " + getTableName() + "->" 
					+ MessageBundle.getMessage(741) 
					+ " " + getIndexName()
					+ " " + MessageBundle.getMessage(904));
			return result;
		}
		
		column = DatabaseColumn.findColumn(table.getColumns(), indexColumn.getName());
		if(column == null){
			result.addMessage(MessageBundle.getMessage(590) 
					+ " " + getTableName() + "->" 
					+ MessageBundle.getMessage(620) 
					+ " " + indexColumn.getName()
					+ " " + MessageBundle.getMessage(904));
			return result;
		}		
		
		// An index column with the same name already in the index is rejected.
		if(DatabaseIndexColumn.findByName(index.getChildren(), indexColumn.getName()) != null){
			result.addMessage(MessageBundle.getMessage(590) 
					+ " " + getTableName() + "->" 
					+ MessageBundle.getMessage(741) 
					+ " " + getIndexName() + "->"
					+ MessageBundle.getMessage(620)
					+ " " + indexColumn.getName()
					+ " " + MessageBundle.getMessage(901));
			
			return result;
		}
		
		// Negative positions are rejected; 0 is allowed.
		if(indexColumn.getPosition().shortValue() < 0){
			result.addMessage(MessageBundle.getMessage(590) 
					+ " " + getTableName() + "->" 
					+ MessageBundle.getMessage(741) 
					+ " " + getIndexName() + "->"
					+ MessageBundle.getMessage(620)
					+ " " + indexColumn.getName() + "->"
					+ MessageBundle.getMessage(742)
					+ " " + MessageBundle.getMessage(927));
			
			return result;
		}
		
		//report the existing columns whose position is at or after
		//the position of the new column
		boolean firstColumnMatched = true;
		
		List columns = index.getChildren();
		DatabaseIndexColumn aColumn;
		
		// Only reports the columns at or after the new position, without changing them. The first
		// match adds one heading message, and setObject is overwritten on each match, so the last
		// such column in list order remains the result object.
		for(int i = 0; i < columns.size(); i++){
			aColumn = (DatabaseIndexColumn)columns.get(i);
			if(aColumn.getPosition().shortValue() >= indexColumn.getPosition().shortValue()){
				if(firstColumnMatched){
					result.addMessage(MessageBundle.getMessage(590) 
							+ " " + getTableName() + "->" 
							+ MessageBundle.getMessage(741) 
							+ " " + getIndexName()
							+ "->" + MessageBundle.getMessage(620)
							+ " " + indexColumn.getName()
							+ "->" + MessageBundle.getMessage(742)
							+ " " + MessageBundle.getMessage(926));
					
					firstColumnMatched = false;
				}
				
				result.addMessage((MessageBundle.getMessage(590) 
						+ " " + getTableName() + "->" 
						+ MessageBundle.getMessage(741) 
						+ " " + getIndexName()
						+ "->" + MessageBundle.getMessage(620)
						+ " " + aColumn.getName()
						+ "->" + MessageBundle.getMessage(742)
						+ " " + MessageBundle.getMessage(924)));
				result.setObject(aColumn);
			}
		}
		
		// Status 0 marks success and is set only after every check has passed.
		result.setStatus(0);
		return result;
	}
	
	public DatabaseCommandResult validateRemove(){
		DatabaseCommandResult result = validateInput();
		// On success, a closing message is appended. On failure, a different message is appended,
		// and its null guards let it be built even when the table name, index name or index column
		// is missing.
		if(result.getStatus() == 0){
			result.addMessage((MessageBundle.getMessage(590) 
					+ " " + getTableName() + "->" 
					+ MessageBundle.getMessage(741) 
					+ " " + getIndexName()
					+ "->" + MessageBundle.getMessage(620)
					+ " " + indexColumn.getName()
					+ " " + MessageBundle.getMessage(892)));
		}
		else{
			result.addMessage(MessageBundle.getMessage(590) 
					+ (getTableName() != null ? " " + getTableName() : "") + "->" 
					+ MessageBundle.getMessage(741) 
					+ (getIndexName() != null ? " " + getIndexName() : "")
					+ "->" + MessageBundle.getMessage(620)
					+ (indexColumn != null && indexColumn.getName() != null ? 
							" " + indexColumn.getName() + " " : " ")
							+ MessageBundle.getMessage(893));
		}
		return result;
	}
	
	public DatabaseCommandResult addIndexColumn(){
		DatabaseCommandResult result = validateInput();
		
		// The validation result is returned as it is only for status 1; status 1 is then set
		// again, so the add failure below is reported as a failure.
		if(result.getStatus() == 1)
			return result;
			
		result.setStatus(1);
		
		boolean firstColumnMatched = true;
		
		List columns = index.getChildren();
		DatabaseIndexColumn aColumn;
		
		//increase the position of subsequent columns
		short maxPosition = indexColumn.getPosition().shortValue();
		
		for(int i = 0; i < columns.size(); i++){
			aColumn = (DatabaseIndexColumn)columns.get(i);
			if(aColumn.getPosition().shortValue() >= indexColumn.getPosition().shortValue()){
				if(firstColumnMatched){
					result.addMessage(MessageBundle.getMessage(590) 
							+ " " + getTableName() + "->" 
							+ MessageBundle.getMessage(741) 
							+ " " + getIndexName()
							+ "->" + MessageBundle.getMessage(620)
							+ " " + indexColumn.getName()
							+ "->" + MessageBundle.getMessage(742)
							+ " " + MessageBundle.getMessage(925));
					
					firstColumnMatched = false;
				}
				
				maxPosition ++;
				aColumn.setPosition(new Short(maxPosition));
				
				result.addMessage((MessageBundle.getMessage(590) 
						+ " " + getTableName() + "->" 
						+ MessageBundle.getMessage(741) 
						+ " " + getIndexName()
						+ "->" + MessageBundle.getMessage(620)
						+ " " + aColumn.getName()
						+ "->" + MessageBundle.getMessage(742)
						+ " " + MessageBundle.getMessage(923)));
			}
		}		
		
		
		// Links the index column to the table column found during validation before it is added.
		indexColumn.setReference(column);
		
		// If the index refuses the column, the method returns with status 1, and the positions
		// shifted above stay shifted.
		if(!index.addChildren(indexColumn)){
			result.addMessage(MessageBundle.getMessage(590) 
					+ " " + getTableName() + "->" 
					+ MessageBundle.getMessage(741) 
					+ " " + getIndexName()
					+ "->" + MessageBundle.getMessage(620)
					+ " " + indexColumn.getName()
					+ " " + MessageBundle.getMessage(623));
			return result;
		}
		else{
			// Re-sorts the index's columns now that the new one is among them.
			index.sortColumns();
			
			result.addMessage(MessageBundle.getMessage(590) 
					+ " " + getTableName() + "->" 
					+ MessageBundle.getMessage(741) 
					+ " " + getIndexName()
					+ " " + MessageBundle.getMessage(922));
			// The added index column replaces any column set as the result object during
			// validation.
			result.setObject((DatabaseObject) indexColumn);

			result.addMessage(MessageBundle.getMessage(590) 
					+ " " + getTableName() + "->" 
					+ MessageBundle.getMessage(741) 
					+ " " + getIndexName()
					+ "->" + MessageBundle.getMessage(620)
					+ " " + indexColumn.getName()
					+ " " + MessageBundle.getMessage(624));
			// Success is marked before the schema-wide validate call runs.
			result.setStatus(0);

			//revalidate the schema
			getSchema().validate();
		}
		
		return result;
	}

	public void dispose(){
		// Afterwards validateInput fails at its first check.
		indexColumn = null;
	}

}
