/*
 * Validates and applies a reorder of one column within a database index, optionally repointing it
 * to another table column and always setting its sort direction. validateMove() holds the shared
 * checks: it locates the index column, stores it as the result object and, for the chosen mode,
 * records messages and the columns whose positions would shift. check() adds a summary message and
 * changes nothing. execute() reruns validation, swaps or shifts position values, re-sorts the
 * index, renames when names differ, sets the direction and revalidates the schema. moveUp/moveDown
 * pick the mode; with neither set, getNewPosition() drives an absolute move.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.List;

/**
 * Command that moves one column of an index up, down or to a given position, and can also repoint
 * it to another table column and set its sort direction. check() only reports what would happen;
 * execute() changes the model.
 */
public class IndexColumnMover extends DatabaseIndexCommand {
	/**
	 * The two flags select the mode. Each setter assigns both, so after any setter call exactly
	 * one is true; only an instance on which neither setter was called takes the absolute-position
	 * branch.
	 */
	private boolean moveUp;
	private boolean moveDown; 
	
	/**
	 * Every constructor passes the same label built from three bundle strings; they differ only in
	 * whether a connection, an old column name or an index is handed to the superclass.
	 */
	public IndexColumnMover() {
		super(MessageBundle.getString(1982)+" "+MessageBundle.getString(741)+" "+MessageBundle.getString(620));
	}

	public IndexColumnMover(DatabaseConnection connection) {
		super(connection, MessageBundle.getString(1982)+" "+MessageBundle.getString(741)+" "+MessageBundle.getString(620));  //$NON-NLS-1$//$NON-NLS-2$
	}

	public IndexColumnMover(DatabaseConnection connection,String oldName) {
		super(connection, MessageBundle.getString(1982)+" "+MessageBundle.getString(741)+" "+MessageBundle.getString(620), oldName);  //$NON-NLS-1$//$NON-NLS-2$
	}

	public IndexColumnMover(DatabaseIndex index, String oldName) {
		super(index, MessageBundle.getString(1982)+" "+MessageBundle.getString(741)+" "+MessageBundle.getString(620), oldName);  //$NON-NLS-1$//$NON-NLS-2$
	}

	/**
	 * setMoveDown(false) therefore means move up, not "no move"; setMoveUp(false) likewise means
	 * move down.
	 */
	public void setMoveDown(boolean down) {
		moveDown = down;
		moveUp = !down;
	}
	
	public void setMoveUp(boolean up) {
		moveUp = up;
		moveDown = !up;
	}
	
	public boolean isMoveUp() {
		return moveUp;
	}
	
	public boolean isMoveDown() {
		return moveDown;
	}
	
	/**
	 * Builds the result for both check() and execute(). Every early return leaves the status as
	 * created by DatabaseCommandResult, and execute() reads status 1 as failure. Only a full pass reaches
	 * setStatus(0) at the end.
	 */
	private DatabaseCommandResult validateMove(){
		result = new DatabaseCommandResult();
		
		// A missing or empty new name is rejected first, since every later lookup uses it.
		if (getNewName() == null || getNewName().length() == 0) {
			result.addMessage(MessageBundle.getString(920));
			return result;
		}
		
		//忽略大小写比较名称串
		String enh = getNewName();
		// enh is only a message label: it shows both names when they differ ignoring case, e.g.
		// old "ID" and new "CODE" give "ID", bundle string 852, "CODE", while "id" to "ID" keeps
		// just the new name.
		if (getOldName() != null && !getOldName().toUpperCase().equals(getNewName().toUpperCase())) {
			enh = getOldName() + " "+MessageBundle.getString(852)+" " + getNewName();         //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		if (getIndex() == null) {
			result.addMessage(MessageBundle.getString(741) + "->"+MessageBundle.getString(620)+" " + enh+" "+MessageBundle.getString(900));  //$NON-NLS-1$  //$NON-NLS-2$   //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$
			return result;
		}
		
		if (getIndex().getName() == null || getIndex().getName().length() == 0) {
			result.addMessage(MessageBundle.getString(741) + "->"+MessageBundle.getString(620)+" " + enh + "->"+MessageBundle.getString(898)+" " + MessageBundle.getString(899));  //$NON-NLS-1$  //$NON-NLS-2$   //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$
			return result;
		}
		
		String findName = getNewName();
		// The rename path is taken when names differ case-sensitively. The new name must exist
		// among the parent table's columns (the parent is cast to DatabaseTable) and, unless the
		// change is case-only, must not already name a column of this index; the column to move is
		// then looked up by its old name.
		if (getOldName() != null && !getOldName().equals(getNewName())) {
			if (DatabaseColumn.findByName(
					((DatabaseTable)getIndex().getParent()).getColumns(),
					getNewName()) == null) {
				result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()+"->"+MessageBundle.getString(620)+" " + getOldName()+" "+MessageBundle.getString(904));   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$   //$NON-NLS-5$   //$NON-NLS-6$
				return result; 
			}
			
			//忽略大小写比较名称串
			if (!getOldName().toUpperCase().equals(getNewName().toUpperCase()) && DatabaseIndexColumn.findByName(getIndex().getChildren(),getNewName()) != null) {
				result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()+"->"+MessageBundle.getString(620)+" " +getNewName()+" " + MessageBundle.getString(901));   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$
				return result; 
			}
			// Example: old "ID", new "id": the table must have "id", the duplicate check is
			// skipped because the names match ignoring case, and the lookup below uses "ID".
			findName = getOldName();
		}
	     
		DatabaseIndexColumn column = DatabaseIndexColumn.findByName(getIndex().getChildren(),findName);	
		if (column == null) {
			result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()+"->"+MessageBundle.getString(620)+" "+enh+" "+MessageBundle.getString(904));  //$NON-NLS-1$  //$NON-NLS-2$   //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$   //$NON-NLS-6$
			return result;
		}
		
		// The found column is stored before the parent check, so execute() can read it through
		// result.getObject().
		result.setObject(column);

		// Only a column whose parent is a DatabaseIndex can be moved; the failure message appends
		// the parent's class name.
		if (!(column.getParent() instanceof DatabaseIndex)) {
			result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()+"->"+MessageBundle.getString(620)+" "+enh+" "+MessageBundle.getString(921)+" "+column.getParent().getClass().getName());    //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
			return result;
		}
		// Move down locates the column by exact name in list order; the last entry has no
		// successor and is rejected, otherwise the message names the column it will swap with,
		// e.g. children [A, B, C] moving B names C.
		if (moveDown) {
			List list = getIndex().getChildren();
			for (int i=0;i<list.size();i++) {
				DatabaseIndexColumn c = (DatabaseIndexColumn)list.get(i);
				if (c.getName().equals(findName)) {
					if (i == list.size() - 1) {
						result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
								+"->"+MessageBundle.getString(620)+" " + enh
								+"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(931));     //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
						return result;
					}
					DatabaseIndexColumn c1 = (DatabaseIndexColumn)list.get(i + 1);
					result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
							+"->"+MessageBundle.getString(620)+" " + enh
							+"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(930)+" " + c1.getName());     //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
					break;
				}
			}
		}
		else
		if (moveUp) {
			// Move up mirrors move down: index holds the list position of the exact-name match,
			// and the first entry is rejected because it has no predecessor.
			int index = -1;
			List list = getIndex().getChildren();
			for (int i=0;i<list.size();i++) {
				DatabaseIndexColumn c = (DatabaseIndexColumn)list.get(i);
				if (c.getName().equals(findName)) {
					index = i;
					break;
				}
			}
			// column not among the children: nothing to move
			if (index == -1) {
				result.setStatus(0);
				return result;
			}
			if (index - 1 < 0) {
				result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
						+"->"+MessageBundle.getString(620)+" " + enh
						+"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(932));     //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
				return result;
			}
			DatabaseIndexColumn c1 = (DatabaseIndexColumn)list.get(index - 1);
			result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
					+"->"+MessageBundle.getString(620)+" " + enh
					+"-> "+MessageBundle.getString(742)+" " + MessageBundle.getString(930)+" " + c1.getName());     //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
		}
		else {
			// Absolute move: a target of zero or less, or the column's current position, is a
			// no-op that still ends in success with no move messages.
			if (getNewPosition().shortValue() <= 0 || column.getPosition().equals(getNewPosition())) 
				;
			else {
				result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
				                     +"->"+MessageBundle.getString(620)+" " + enh
				                     +"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(933));      //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
                boolean flag = true;
				List list = getIndex().getChildren();
				for (int i=0;i<list.size();i++) {
					DatabaseIndexColumn c = (DatabaseIndexColumn)list.get(i);
					
					// Moving to a later position: each other column whose position lies in
					// (current, target] is reported and added as an aggregate, since it would
					// slide back by one. Example: A1 B2 C3 D4, moving B to 4 lists C and D.
					if (getNewPosition().intValue() > column.getPosition().intValue()) {
						if (c.getPosition().shortValue() <= getNewPosition().shortValue() && !c.getName().equals(findName)) {
							if (column.getPosition().intValue() < c.getPosition().intValue()) {
								// flag makes the heading message appear once, and only when at
								// least one column is affected.
								if (flag) {
									flag = false;
				                    result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
					           	                         +"->"+MessageBundle.getString(620)+" " + enh
					           	                         +"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(926));      //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
			                    }
				                result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
		           	                         +"->"+MessageBundle.getString(620)+" " + c.getName()
		           	                         +"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(929));      //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
				                result.addAggregate(c);
							}
						}
					}
					else 
					if (c.getPosition().shortValue() >= getNewPosition().shortValue() && !c.getName().equals(findName)) {
						if (column.getPosition().intValue() > c.getPosition().intValue()) {
		    		        if (flag) {
		    		        	flag = false;
				                result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
			        	                 +"->"+MessageBundle.getString(620)+" " + enh
			        	                 +"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(926));      //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
		    		        }
			                result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
	        	                 +"->"+MessageBundle.getString(620)+" " + c.getName()
	        	                 +"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(924));      //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
			                result.addAggregate(c);
						}
					}
				}
			}
		}
		// Reached by every path that passed all checks, including the absolute-move no-op.
		result.setStatus(0);
		return result;
	}
	
	/**
	 * Runs the validation and adds one summary message; the model is not changed here.
	 */
	public DatabaseCommandResult check() {
		result = validateMove();
		
		// Unlike validateMove, this label compares names case-sensitively, so "ID" to "id" shows
		// both; with no new name it falls back to the old one.
		String enh = null;
		if (getNewName() != null && getNewName().length() != 0) {
			enh = getNewName();
			if (getOldName() != null && !getOldName().equals(getNewName())) {
				enh = getOldName() + " "+MessageBundle.getString(852)+" " + getNewName();  //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		else
		if (getOldName() != null && getOldName().length() != 0)
			enh = getOldName();
		
		// Status 0 is only set after the index null check has passed, so getIndex().getName() is
		// reachable here; the failure branch guards every part that may be null.
		if (result.getStatus() == 0)
		    result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()+"->"+MessageBundle.getString(620)+" "+enh+" "+MessageBundle.getString(896));  //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$
		else
		    result.addMessage(MessageBundle.getString(741)+(getIndex() != null && getIndex().getName() != null? " "+getIndex().getName() : "")+"->"+MessageBundle.getString(620)+(enh != null ? " "+enh+" " : " ")+MessageBundle.getString(897));  //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$   //$NON-NLS-5$
		return result;
	}
	
	/**
	 * Starts from status 1, so a failure partway through never reports success. execute() relies on
	 * validateMove having rejected a last-row move down and a first-row move up, so i + 1 and i -
	 * 1 stay in range.
	 */
	public DatabaseCommandResult execute() {
		// undoCommand is reset before validating, so a failed run does not keep a value from an
		// earlier call.
		undoCommand = null;
		// Validation runs again here, independent of any earlier check(), and supplies the column
		// through result.getObject().
		result = validateMove();
		// status 0: success, 1: failure
		if (result.getStatus() == 1)
			return result;
		
		// findName uses the old name whenever the names differ because the rename is applied only
		// after the move, so the move loops must still find the column under its old name.
		String findName = getNewName();
		String enh = getNewName();
		if (getOldName() != null && !getOldName().equals(getNewName())) {
			findName = getOldName();
			enh = getOldName() + " "+MessageBundle.getString(852)+" " + getNewName();  //$NON-NLS-1$ //$NON-NLS-2$
		}
		result.setStatus(1);
		if (moveDown) {
			List list = getIndex().getChildren();
			for (int i=0;i<list.size();i++) {
				DatabaseIndexColumn c = (DatabaseIndexColumn)list.get(i);
				// Move down swaps the Short position values of the column and its successor; list
				// order is untouched until sortColumns() runs. Example: A1 B2 C3 moving B gives B3
				// C2.
				if (c.getName().equals(findName)) {
					DatabaseIndexColumn c1 = (DatabaseIndexColumn)list.get(i + 1);
					result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
							+"->"+MessageBundle.getString(620)+" " + enh
							+"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(938)+" " + c1.getName());     //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
					//	交换位置  
					Short position = c1.getPosition();
					c1.setPosition(c.getPosition());
					c.setPosition(position);
					break;
				}
			}
    		getIndex().sortColumns();
    		result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName() + " "+MessageBundle.getString(922));      //$NON-NLS-1$  //$NON-NLS-2$
		}
		else
		if (moveUp) {
			List list = getIndex().getChildren();
			for (int i=0;i<list.size();i++) {
				DatabaseIndexColumn c = (DatabaseIndexColumn)list.get(i);
				// The first-entry case was rejected in validateMove, so i - 1 is at least 0; if no
				// exact match is found nothing is swapped, but the sort and messages still run.
				if (c.getName().equals(findName)) {
					DatabaseIndexColumn c1 = (DatabaseIndexColumn)list.get(i - 1);
					result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
							+"->"+MessageBundle.getString(620)+" " + enh
							+"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(938)+" " + c1.getName());     //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
					//	交换位置  
					Short position = c1.getPosition();
					c1.setPosition(c.getPosition());
					c.setPosition(position);
					break;
				}
			}
    		getIndex().sortColumns();
    		result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName() + " "+MessageBundle.getString(922));      //$NON-NLS-1$  //$NON-NLS-2$
		}
        else {
	        // Same no-op rule as in validateMove: a target of zero or less, or the current
	        // position, skips the position step.
	        if (getNewPosition().shortValue() <= 0 || ((DatabaseIndexColumn)result.getObject()).getPosition().equals(getNewPosition())) 
		        ;
	        else {
		        result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
		                             +"->"+MessageBundle.getString(620)+" " + enh
		                             +"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(744));      //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
                boolean flag = true;
		        List list = getIndex().getChildren();
		        for (int i=0;i<list.size();i++) {
			        DatabaseIndexColumn c = (DatabaseIndexColumn)list.get(i);
			
			        // The moved column's position is read from result.getObject() on each pass and
			        // only overwritten after the loop, so every comparison uses its original
			        // position.
			        if (getNewPosition().intValue() > ((DatabaseIndexColumn)result.getObject()).getPosition().intValue()) {
				        if (c.getPosition().shortValue() <= getNewPosition().shortValue() && !c.getName().equals(findName)) {
					        if (((DatabaseIndexColumn)result.getObject()).getPosition().intValue() < c.getPosition().intValue()) {
						        if (flag) {
							        flag = false;
				                    result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
					           	                         +"->"+MessageBundle.getString(620)+" " + enh
					           	                         +"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(925));      //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
			                    }
			                    // Columns between the old and new spot move back by one: with A1
			                    // B2 C3 D4 and B moving to 4, C becomes 2 and D becomes 3.
			                    c.setPosition(new Short((short)(c.getPosition().intValue() - 1)));
				                result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
		           	                         +"->"+MessageBundle.getString(620)+" " + c.getName()
		           	                         +"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(928));      //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
					        }
				        }
			        }
			        else 
				    if (c.getPosition().shortValue() >= getNewPosition().shortValue() && !c.getName().equals(findName)) {
					    if (((DatabaseIndexColumn)result.getObject()).getPosition().intValue() > c.getPosition().intValue()) {
		    		        if (flag) {
		    		        	flag = false;
				                result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
			        	                 +"->"+MessageBundle.getString(620)+" " + enh
			        	                 +"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(925));      //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
		    		        }
			                // Moving earlier shifts the columns in [target, current) forward by
			                // one: moving D to 2 makes B 3 and C 4.
			                c.setPosition(new Short((short)(c.getPosition().intValue() + 1)));
		                    result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName()
        	                         +"->"+MessageBundle.getString(620)+" " + c.getName()
        	                         +"->"+MessageBundle.getString(742)+" " + MessageBundle.getString(923));      //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
		                }
        		    }
		        }
		        ((DatabaseIndexColumn)result.getObject()).setPosition(getNewPosition());
        		// After B takes position 4 in the example, the sort yields the order A, C, D, B.
        		getIndex().sortColumns();
        		result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName() + " "+MessageBundle.getString(922));      //$NON-NLS-1$  //$NON-NLS-2$
	        }
        }

		//	rename index column
		if (getOldName() != null && !getOldName().equals(getNewName())) {
			// The rename repoints the index column at the table column with the new name, copying
			// its name and previous name; it runs under the same case-sensitive test that
			// triggered validateMove's rename checks.
			DatabaseColumn column = DatabaseColumn.findByName(((DatabaseTable)getIndex().getParent()).getChildren(), getNewName());
			((DatabaseIndexColumn)result.getObject()).setReference(column);
			((DatabaseIndexColumn)result.getObject()).setName(column.getName());
			((DatabaseIndexColumn)result.getObject()).setPreviousName(column.getPreviousName());
		}
		((DatabaseIndexColumn)result.getObject()).setDirection(getNewDirection());
		// By this point the direction has been set unconditionally, so an execute() with no move
		// or rename still updates it.
		result.addMessage(MessageBundle.getString(741) + " " + getIndex().getName() + "->"+MessageBundle.getString(620)+" " + enh + " "+MessageBundle.getString(744));   //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$
		result.setStatus(0);
		// The whole schema is revalidated after positions and names change.
		getIndex().getSchema().validate();
		return result;		
	}

	public void dispose(){
		
	}
}
