/*
 * Turns a DDL schema file into a list of DatabaseTable objects with their columns, primary keys,
 * indexes and foreign keys. readSchema lexes and parses the file with SchemaLexer and
 * SchemaParser. It then walks the parse tree's top-level sibling chain one statement at a time:
 * create statements add tables, columns, keys and indexes, and alter statements add elements to
 * tables that already exist. Foreign keys are only recorded in pendingForeignKeys during the walk
 * and are built after every table exists. Between those phases, each table's primary-key and index
 * columns are matched to real columns and numbered. fileName, pendingForeignKeys and idMethodSet
 * are reset by each readSchema call and keep the results of the last read.
 */
package com.obvelin.uml.database;

import antlr.RecognitionException;
import antlr.TokenStreamException;
import antlr.collections.AST;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.torque.engine.database.model.SchemaType;
import org.eclipse.core.runtime.IProgressMonitor;

public class SchemaFileReader {

	/**
	 * Holds the DatabaseTable objects built by the last readSchema call and is also the list that
	 * call returns. It stays null until readSchema first runs, so getTables returns null before
	 * then.
	 */
	private List fileName;

	/**
	 * Becomes true when resolvePrimaryKey gives at least one table SECOND_ID_METHOD because that
	 * table ends up with exactly one primary key column. readSchema resets it to false at the
	 * start of each read.
	 */
	private boolean idMethodSet;

	/**
	 * Path of the schema file that readSchema opens with a FileInputStream. setFileName can change
	 * it between reads.
	 */
	private String fileName2;

	private List pendingForeignKeys; //Object[] 0=table 1=name 2=referenced table name 3=List of Object[2] {column, referenced column}

	/**
	 * Read once when the reader is constructed. Every info message is built only when this flag is
	 * set, so the message concatenation is skipped when info logging is off. A later change to the
	 * plugin setting does not affect an existing reader.
	 */
	private boolean infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();

	/**
	 * Creates a new SchemaFileReader.
	 * 
	 * @param fileName2
	 *            name of an input schema file
	 */
	public SchemaFileReader(final String fileName2) {
		super();
		this.fileName2 = fileName2;
	}//SchemaFileReader()

	/**
	 * Returns the fileName.
	 * 
	 * @return fileName
	 */
	public String getFileName() {
		return fileName2;
	}//getFileName()

	/**
	 * Sets the fileName.
	 * 
	 * @param fileName2
	 *            The fileName to set
	 */
	public void setFileName(final String fileName2) {
		this.fileName2 = fileName2;
	}//setFileName()

	/**
	 * Returns the list held in the field itself, which is the same list the last readSchema call
	 * returned.
	 */
	public List getTables() {
		return fileName;
	}//getTables()

	public boolean isIdMethodSet() {
		return idMethodSet;
	}//isIdMethodSet()

	/**
	 * Dispatches each top-level statement by the type of its first token: 100 goes to
	 * processCreateStatement, 60 goes to processAlterStatement, and any other first token is
	 * ignored. The handlers walk their own siblings but do not move this loop forward, so this
	 * loop must skip the statement's remaining tokens itself.
	 */
	private void processTopLevel(final IProgressMonitor monitor, final AST tree)
			throws DatabaseException {
		// only the first token of each statement is examined; 310 ends a statement
		boolean watchForChange = false;
		AST node = tree;
		while (node != null) {
			if (watchForChange) {
				if (node.getType() == 310) {
					watchForChange = false;
				}
			} else {
				if (node.getType() == 100) {
					processCreateStatement(monitor, node);
				} else if (node.getType() == 60) {
					processAlterStatement(monitor, node);
				}
				// Set after every statement start, whether or not it was dispatched, so tokens
				// inside a statement are not read as new statements. For example, with types [100,
				// a, b, 310, 60, c, 310], only 100 and 60 are dispatched.
				watchForChange = true;
			}
			node = node.getNextSibling();
		}
	}//processTopLevel()

	/**
	 * Scans from the token after the statement's first token up to the terminator. A 247 token
	 * hands the next node to processCreateTable. A 262 token seen before a 339 token marks the
	 * index as unique, and the 339 token is handed to processTableIndexStatement. Only the first
	 * 247 or 339 token is acted on. For example, [262, 339, ...] produces a unique index and [339,
	 * ...] a non-unique one.
	 */
	private void processCreateStatement(final IProgressMonitor monitor,
			final AST tree) throws DatabaseException {
		boolean anIndex = false;
		AST node = tree.getNextSibling();
		while (node != null) {
			if (node.getType() == 247) {
				processCreateTable(monitor, node);
				break;
			} else if (node.getType() == 262) {
				anIndex = true;
			} else if (node.getType() == 339) {
				if (anIndex) {
					processTableIndexStatement(monitor, node, true);
				} else {
					processTableIndexStatement(monitor, node, false);
				}
				break;
			} else if (node.getType() == 310) {
				break;
			}
			node = node.getNextSibling();
		}
	}//processCreateStatement()

	/**
	 * Applies an alter statement to a table that already exists. After the 247 token come the
	 * table-name node and then an action node. Action 57 adds the elements that follow it as
	 * siblings. Actions 60 and 126 are only logged and change nothing. Any other action type does
	 * nothing. An unknown table name is logged and the statement is abandoned.
	 */
	private void processAlterStatement(final IProgressMonitor monitor,
			final AST tree) throws DatabaseException {
		AST node = tree.getNextSibling();
		while (node != null) {
			if (node.getType() == 247) {
				final AST childtree = node.getNextSibling();
				final DatabaseTable table = DatabaseTable.getDatabaseTable(
						fileName, childtree.getText());
				if (table == null) {
					DatabasePlugin.log(MessageBundle.getMessage(590) + " "
							+ childtree.getText() + " "
							+ MessageBundle.getMessage(849));
					break;
				} else {
					if (infoEnabled) {
						DatabasePlugin.info(MessageBundle.getMessage(850) + " "
								+ MessageBundle.getMessage(1498) + " "
								+ MessageBundle.getMessage(590) + " "
								+ table.getName());
					}
				}
				final AST childtree2 = childtree.getNextSibling();
				switch (childtree2.getType()) {
				case 57:
					// The elements are the siblings after the 57 node. processCreateTable instead
					// passes the first child of its element node.
					processTableElements(monitor, table, childtree2
							.getNextSibling());
					break;
				case 60:
					DatabasePlugin.log(MessageBundle.getMessage(1498) + " "
							+ MessageBundle.getMessage(590) + " "
							+ table.getName() + "->"
							+ MessageBundle.getMessage(1500) + " "
							+ MessageBundle.getMessage(1498) + " "
							+ MessageBundle.getMessage(620) + " "
							+ MessageBundle.getMessage(1501));
					break;
				case 126:
					DatabasePlugin.log(MessageBundle.getMessage(1498) + " "
							+ MessageBundle.getMessage(590) + " "
							+ table.getName() + "->"
							+ MessageBundle.getMessage(1500) + " "
							+ MessageBundle.getMessage(1499) + " "
							+ MessageBundle.getMessage(1501));
					break;
				}
				break;
			} else if (node.getType() == 310) {
				break;
			}
			node = node.getNextSibling();
		}
	}//processAlterStatement()

	/**
	 * Expects this layout: tree is the 339 node, the next sibling is the index name, then comes
	 * the table name, and the node after that is passed to processIndex. processIndex replaces
	 * indexName with that node's text unless the node's type is 303.
	 */
	private void processTableIndexStatement(final IProgressMonitor monitor,
			final AST tree, final boolean unique) throws DatabaseException {
		AST index = tree;
		AST node = index.getNextSibling();
		final String indexName = node.getText();
		final AST table = node.getNextSibling();
		final String tableName = table.getText();
		final DatabaseTable dbtable = DatabaseTable.getDatabaseTable(fileName,
				tableName);
		// Indexes on unknown tables are logged and dropped; no index object is created.
		if (dbtable == null) {
			DatabasePlugin.log(MessageBundle.getMessage(590) + " " + tableName
					+ " " + MessageBundle.getMessage(849));
			return;
		} else {
			if (infoEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(850) + " "
						+ MessageBundle.getMessage(590) + " " + tableName
						+ "->" + MessageBundle.getMessage(741) + " "
						+ indexName);
			}
		}
		monitor.subTask(MessageBundle.getMessage(741) + " " + indexName);
		processIndex(monitor, dbtable, indexName, unique, table.getNextSibling());
	}//processTableIndexStatement()

	/**
	 * tree is the 247 node and its next sibling holds the table name. A blank name returns without
	 * any effect. A name already in fileName is logged and the statement is ignored, so a repeated
	 * create keeps the first definition. Otherwise the new table is appended and its elements are
	 * read from the children of the node that follows the name.
	 */
	private void processCreateTable(final IProgressMonitor monitor,
			final AST tree) throws DatabaseException {
		AST node = tree.getNextSibling();
		final String tableName = node.getText();
		if (tableName == null || tableName.trim().length() == 0) {
			return;
		}
		DatabaseTable table = null;
		table = DatabaseTable.getDatabaseTable(fileName, tableName);
		if (table != null) {
			DatabasePlugin.log(MessageBundle.getMessage(590) + " " + tableName
					+ " " + MessageBundle.getMessage(901));
			return;
		}
		table = new DatabaseTable(null, tableName.trim());
		fileName.add(table);
		if (infoEnabled) {
			DatabasePlugin.info(MessageBundle.getMessage(850) + " "
					+ MessageBundle.getMessage(590) + " " + tableName);
		}
		monitor.subTask(MessageBundle.getMessage(590) + " " + table.getName());
		AST child = node.getNextSibling();
		processTableElements(monitor, table, child.getFirstChild());
		child = child.getNextSibling();
		// Types 52 and 344 after the element list only produce info messages. Other types, or no
		// node at all, are ignored.
		if (child != null) {
			switch (child.getType()) {
			case 52:
				if (infoEnabled) {
					final StringBuffer infoTxt = new StringBuffer();
					infoTxt.append(MessageBundle.getMessage(850));
					infoTxt.append(" ");
					infoTxt.append(MessageBundle.getMessage(1495));
					infoTxt.append(" ");
					infoTxt.append(MessageBundle.getMessage(1496));
					DatabasePlugin.info(infoTxt.toString());
				}
				break;
			case 344:
				if (infoEnabled) {
					final StringBuffer infoTxt = new StringBuffer();
					infoTxt.append(MessageBundle.getMessage(850));
					infoTxt.append(" ");
					infoTxt.append(MessageBundle.getMessage(1495));
					infoTxt.append(" ");
					infoTxt.append(MessageBundle.getMessage(1497));
					DatabasePlugin.info(infoTxt.toString());
				}
				break;
			}
		}
	}//processCreateTable()

	/**
	 * Reads a list of table elements until a 304 or 310 node. name holds a constraint name taken
	 * from the sibling of a 94 node and is passed to the next key or index handler. It is never
	 * cleared inside the loop, so it also reaches any later constraint in the same list.
	 */
	private void processTableElements(final IProgressMonitor monitor,
			final DatabaseTable table, AST tree) throws DatabaseException {
		String name = null;
		AST node = tree;
		while (node != null) {
			switch (node.getType()) {
			case 143:
				processForeignKey(monitor, table, name, node);
				break;
			case 94:
				node = node.getNextSibling();
				name = node.getText();
				break;
			case 214:
				processPrimaryKey(monitor, table, name, node);
				break;
			case 172:
			case 339:
				processIndex(monitor, table, name, false, node.getFirstChild());
				break;
			case 262:
				processIndex(monitor, table, name, true, node.getFirstChild());
				break;
			case 304:
			// Either terminator ends the whole element list, not just the current element.
			case 310:
				return;
			case 85:
			case 115:
			case 159:
			case 193:
			case 307:
				break;
			default:
				// processColumn returns the node where the column ended, normally its 304 or 307
				// terminator. The getNextSibling below then steps past that node. For example, in
				// [a, t, 307, b, t, 304], column a ends at 307, processing resumes at b, and b's
				// 304 ends the loop.
				node = processColumn(table, monitor, node);
			}
			node = node.getNextSibling();
		}
	}//processTableElements()

	/**
	 * tree is the 214 node. If its first child is not type 303, that child's text becomes the key
	 * name. One further node is then skipped, and the remaining siblings are column names up to
	 * 304, with 307 separators ignored. For example, children [pk, 303, a, 307, b, 304] give name
	 * pk and columns a and b. name is only used in info messages.
	 */
	private void processPrimaryKey(final IProgressMonitor monitor,
			final DatabaseTable table, String name, final AST tree)
			throws DatabaseException {
		AST node = tree.getFirstChild();
		if (node.getType() != 303) {
			name = node.getText();
			node = node.getNextSibling();
		}
		node = node.getNextSibling();
		while (node != null) {
			switch (node.getType()) {
			case 304:
				return;
			case 307:
				break;
			default:
				addPrimaryKeyColumn(table, name, node.getText());
			}
			node = node.getNextSibling();
		}
	}//processPrimaryKey()

	/**
	 * tree is already the first node after the index keyword, laid out like a primary key. The
	 * index is created before any column is read, so an index whose columns are all rejected still
	 * exists with no columns. Each column name takes the orderType current when it is reached: 118
	 * sets SCHEMA_CATEGORY, while 65 and 307 restore ID_PROPERTY. For example, [303, 118, a, 307,
	 * b] gives a SCHEMA_CATEGORY and b ID_PROPERTY.
	 */
	private void processIndex(final IProgressMonitor monitor,
			final DatabaseTable table, String name, final boolean unique,
			final AST tree) throws DatabaseException {
		AST node = tree;
		if (node.getType() != 303) {
			name = node.getText();
			node = node.getNextSibling();
		}
		final DatabaseIndex index = createIndex(table, name, unique);
		node = node.getNextSibling();
		String orderType = DatabaseIndex.ID_PROPERTY;
		while (node != null) {
			switch (node.getType()) {
			case 65:
				orderType = DatabaseIndex.ID_PROPERTY;
				break;
			case 118:
				orderType = DatabaseIndex.SCHEMA_CATEGORY;
				break;
			case 304:
				return;
			case 307:
				orderType = DatabaseIndex.ID_PROPERTY;
				break;
			default:
				addIndexColumn(table, index, unique, node.getText(),
						orderType);
			}
			node = node.getNextSibling();
		}
	}//processIndex()

	/**
	 * tree is the 143 node, with an optional name handled as in processPrimaryKey. Each local
	 * column becomes an Object[2] pair holding {column, null} until 304. The node after that 304
	 * must be type 221; otherwise the key is dropped without a message. The first child of the 221
	 * node is the referenced table name, and its later siblings fill slot 1 of the pairs in order.
	 */
	private void processForeignKey(final IProgressMonitor monitor,
			final DatabaseTable table, String name, final AST tree)
			throws DatabaseException {
		AST node = tree.getFirstChild();
		if (node.getType() != 303) {
			name = node.getText();
			node = node.getNextSibling();
		}
		final List key = new ArrayList();
		node = node.getNextSibling();
		keyColumns: while (node != null) {
			switch (node.getType()) {
			case 307:
				break;
			case 303:
				break;
			case 304:
				break keyColumns;
			default:
				final Object[] pair = { null, null };
				pair[0] = node.getText();
				key.add(pair);
			}
			node = node.getNextSibling();
		}
		node = node.getNextSibling();
		if (node.getType() != 221) {
			return;
		}
		node = node.getFirstChild();
		final String referenced = node.getText();
		final Object[] list = { table, name, referenced, key };
		// Queued before the referenced columns are filled in. This works because the entry holds
		// the same pair arrays that the loop below writes into.
		pendingForeignKeys.add(list);
		AST tmp1 = node.getNextSibling();
		int i = 0;
		// For example, local (a, b) referencing t(x, y) produces key [{a, x}, {b, y}]. If fewer
		// referenced columns follow, the last pairs keep null in slot 1, and readSchema passes
		// those nulls on to addForeign.
		while (tmp1 != null) {
			switch (tmp1.getType()) {
			case 307:
				break;
			case 303:
				break;
			case 304:
				return;
			default:
				Object[] mapping = (Object[]) key.get(i++);
				mapping[1] = tmp1.getText(); //referenced column
			}
			tmp1 = tmp1.getNextSibling();
		}
	}//processForeignKey()

	/**
	 * tree is the column-name node, and the attribute nodes that follow it are read until a 304 or
	 * 307 node, which is returned to the caller. A blank name, or a name already used by a column
	 * in the table, returns start and adds nothing. The column is attached to the table only after
	 * all its attributes are read.
	 */
	private AST processColumn(final DatabaseTable table,
			final IProgressMonitor monitor, final AST tree)
			throws DatabaseException {
		String name = null;
		final AST start = tree;
		AST node2 = null;
		DatabaseIndex uniqueIndex = null;
		String txt = start.getText();
		// Removes one pair of matching single or double quotes around the name, so 'qty' and "qty"
		// both become qty.
		if (txt.charAt(0) == '\'' && txt.charAt(txt.length() - 1) == '\'') {
			txt = txt.substring(1, txt.length() - 1);
		} else if (txt.charAt(0) == '"' && txt.charAt(txt.length() - 1) == '"') {
			txt = txt.substring(1, txt.length() - 1);
		}
		if (txt == null || txt.trim().length() == 0) {
			return start;
		}
		DatabaseColumn column = null;
		column = DatabaseColumn.findColumn(table.getChildren(), txt);
		if (column != null) {
			DatabasePlugin.log(MessageBundle.getMessage(620) + " " + txt + " "
					+ MessageBundle.getMessage(901));
			return start;
		} else {
			column = new DatabaseColumn(table, txt.trim());
		}
		AST node = start.getNextSibling();
		columnAttributes: while (node != null) {
			switch (node.getType()) {
			case 326:
				column.setType(SchemaType.TINYINT);
				// For sized types, the size is the second child of the type node and the scale is
				// the node after a 307 that follows the size. For example, children [x, 10, 307,
				// 2] give size "10" and scale "2".
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
					if (node2.getNextSibling() != null
							&& node2.getNextSibling().getType() == 307) {
						node2 = node2.getNextSibling().getNextSibling();
						column.setScale(node2.getText());
					}
				}
				break;
			case 237:
			case 325:
			case 346:
				column.setType(SchemaType.SMALLINT);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
					if (node2.getNextSibling() != null
							&& node2.getNextSibling().getType() == 307) {
						node2 = node2.getNextSibling().getNextSibling();
						column.setScale(node2.getText());
					}
				}
				break;
			case 38:
			case 111:
			case 112:
			case 357:
				column.setType(SchemaType.DECIMAL);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
					if (node2.getNextSibling() != null
							&& node2.getNextSibling().getType() == 307) {
						node2 = node2.getNextSibling().getNextSibling();
						column.setScale(node2.getText());
					}
				} else {
					DatabasePlugin.warn(MessageBundle.getMessage(620)
							+ " "
							+ column.getName()
							+ ", "
							+ MessageBundle.getMessage(1890)
							+ " "
							+ MessageBundle.getMessage(1894)
							+ ", "
							+ MessageBundle.getMessage(1893)
							+ " "
							+ MessageBundle.getMessage(1892)
							+ "->"
							+ 8);
					column.setSize("8");
				}
				break;
			case 196:
				column.setType(SchemaType.NUMERIC);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
					if (node2.getNextSibling() != null
							&& node2.getNextSibling().getType() == 307) {
						node2 = node2.getNextSibling().getNextSibling();
						column.setScale(node2.getText());
					}
				} else {
					DatabasePlugin.warn(MessageBundle.getMessage(620)
							+ " "
							+ column.getName()
							+ ", "
							+ MessageBundle.getMessage(1890)
							+ " "
							+ MessageBundle.getMessage(1894)
							+ ", "
							+ MessageBundle.getMessage(1893)
							+ " "
							+ MessageBundle.getMessage(1892)
							+ "->"
							+ 8);
					column.setSize("8");
				}
				break;
			case 164:
			case 165:
			case 347:
				column.setType(SchemaType.INTEGER);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
					if (node2.getNextSibling() != null
							&& node2.getNextSibling().getType() == 307) {
						node2 = node2.getNextSibling().getNextSibling();
						column.setScale(node2.getText());
					}
				}
				break;
			case 81:
			case 82:
				column.setType(SchemaType.CHAR);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
				} else {
					DatabasePlugin.warn(MessageBundle.getMessage(620)
							+ " "
							+ column.getName()
							+ ", "
							+ MessageBundle.getMessage(1890)
							+ " "
							+ MessageBundle.getMessage(1894)
							+ ", "
							+ MessageBundle.getMessage(1893)
							+ " "
							+ MessageBundle.getMessage(1892)
							+ "->"
							+ 30);
					column.setSize("30");
				}
				break;
			case 355:
			case 190:
			case 271:
			case 338:
			case 353:
				column.setType(SchemaType.VARCHAR);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
				} else {
					DatabasePlugin.warn(MessageBundle.getMessage(620)
							+ " "
							+ column.getName()
							+ ", "
							+ MessageBundle.getMessage(1890)
							+ " "
							+ MessageBundle.getMessage(1894)
							+ ", "
							+ MessageBundle.getMessage(1893)
							+ " "
							+ MessageBundle.getMessage(1892)
							+ "->"
							+ 30);
					column.setSize("30");
				}
				break;
			case 333:
				column.setType(SchemaType.LONGVARBINARY);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
				}
				break;
			case 349:
				column.setType(SchemaType.LONGVARBINARY);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
				}
				break;
			case 348:
				column.setType(SchemaType.VARBINARY);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
				}
				break;
			case 72:
				column.setType(SchemaType.BIT);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
				}
				break;
			case 350:
			case 356:
			case 359:
			case 361:
			case 363:
				column.setType(SchemaType.BLOB);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
				}
				break;
			case 351:
			case 358:
			case 360:
			case 362:
				column.setType(SchemaType.CLOB);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
				}
				break;
			case 141:
			case 220:
				column.setType(SchemaType.FLOAT);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
				}
				break;
			case 125:
				column.setType(SchemaType.DOUBLE);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
				}
				break;
			// DATE takes no size, even if the type node has children.
			case 108:
				column.setType(SchemaType.DATE);
				break;
			case 250:
				column.setType(SchemaType.TIME);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
				}
				break;
			case 251:
				column.setType(SchemaType.TIMESTAMP);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
				}
				break;
			case 85:
			case 88:
			case 167:
			case 194:
			case 221:
				// These token types are accepted without changing the column.
				break;
			case 352:
				column.setType(SchemaType.BIGINT);
				node2 = node.getFirstChild();
				if (node2 != null) {
					node2 = node2.getNextSibling();
					column.setSize(node2.getText());
					if (node2.getNextSibling() != null
							&& node2.getNextSibling().getType() == 307) {
						node2 = node2.getNextSibling().getNextSibling();
						column.setScale(node2.getText());
					}
				}
				break;
			case 193:
				column.setIsRequired(true);
				break;
			case 114:
				// Appends the trimmed text of every child to any default value already set. A
				// result of exactly two matching quote characters becomes an empty string, and a
				// longer value wrapped in matching quotes loses only the outer pair. For example,
				// ['abc'] becomes abc, and a plain 0 stays 0.
				node2 = node.getFirstChild();
				while (node2 != null) {
					column.setDefaultValue((column.getDefaultValue() == null ? ""
							: column.getDefaultValue().trim())
							+ node2.getText().trim());
					node2 = node2.getNextSibling();
				}
				if (column.getDefaultValue().length() == 2) {
					if (column.getDefaultValue().charAt(0) == '\''
							&& column.getDefaultValue().charAt(
									column.getDefaultValue().length() - 1) == '\'') {
						column.setDefaultValue(new String());
					} else if (column.getDefaultValue().charAt(0) == '"'
							&& column.getDefaultValue().charAt(
									column.getDefaultValue().length() - 1) == '"') {
						column.setDefaultValue(new String());
					}
				} else if (column.getDefaultValue().length() > 2) {
					if (column.getDefaultValue().charAt(0) == '\''
							&& column.getDefaultValue().charAt(
									column.getDefaultValue().length() - 1) == '\'') {
						column.setDefaultValue(column.getDefaultValue()
								.substring(1,
										column.getDefaultValue().length() - 1));
					} else if (column.getDefaultValue().charAt(0) == '"'
							&& column.getDefaultValue().charAt(
									column.getDefaultValue().length() - 1) == '"') {
						column.setDefaultValue(column.getDefaultValue()
								.substring(1,
										column.getDefaultValue().length() - 1));
					}
				}
				break;
			case 214:
				// An inline primary key adds this column under the name from an earlier 94
				// attribute. Whether the column exists is checked later, in resolvePrimaryKey.
				addPrimaryKeyColumn(table, name, txt);
				break;
			case 262:
				// Only the index is created here. The column is added to it after the loop, once
				// the column belongs to the table, because addIndexColumn rejects columns the
				// table does not yet have.
				uniqueIndex = createIndex(table, name, true);
				break;
			case 328:
				column.setAutoIncrement(true);
				break;
			case 94:
				// Consumes the next sibling as the constraint name used by a later 214 or 262
				// attribute of this column.
				node = node.getNextSibling();
				name = node.getText();
				break;
			case 304:
			case 307:
				break columnAttributes;
			// Any attribute token not listed above is treated as an unknown type: two warnings are
			// logged and the column becomes VARCHAR with size "30".
			default:
				DatabasePlugin.warn(MessageBundle.getMessage(620)
						+ " "
						+ column.getName()
						+ ", "
						+ MessageBundle.getMessage(1890)
						+ " "
						+ MessageBundle.getMessage(1891)
						+ ", "
						+ MessageBundle.getMessage(2048)
						+ " "
						+ MessageBundle.getMessage(1892)
						+ "->"
						+ SchemaType.VARCHAR);
				column.setType(SchemaType.VARCHAR);
				DatabasePlugin.warn(MessageBundle.getMessage(620)
						+ " "
						+ column.getName()
						+ ", "
						+ MessageBundle.getMessage(1890)
						+ " "
						+ MessageBundle.getMessage(1894)
						+ ", "
						+ MessageBundle.getMessage(1893)
						+ " "
						+ MessageBundle.getMessage(1892) + "->" + 30);
				column.setSize("30");
			}
			node = node.getNextSibling();
		}
		table.addChildren(column);
		// Done after addChildren so that addIndexColumn can find the column in the table.
		if (uniqueIndex != null) {
			addIndexColumn(table, uniqueIndex, true, txt,
					DatabaseIndex.ID_PROPERTY);
		}
		if (infoEnabled) {
			DatabasePlugin.info(MessageBundle.getMessage(850) + " "
					+ MessageBundle.getMessage(620) + " " + txt);
		}
		return node;
	}//processColumn()

	/**
	 * Creates the table's primary index on the first call and appends the named column; a column
	 * name already in the key is logged and skipped. The column is not checked against the table
	 * here. That check waits for resolvePrimaryKey, so a key may name a column defined later in
	 * the list or added by an alter statement. name is only used in the info message.
	 */
	private void addPrimaryKeyColumn(final DatabaseTable table,
			final String name, final String columnName) {
		DatabasePrimaryIndex index = table.getPrimaryIndex();
		if (table.getPrimaryIndex() == null) {
			index = new DatabasePrimaryIndex(table);
			table.addChildren(index);
			if (infoEnabled) {
				if (name != null) {
					DatabasePlugin.info(MessageBundle.getMessage(850) + " "
							+ MessageBundle.getMessage(621) + " " + name);
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(850) + " "
							+ MessageBundle.getMessage(621));
				}
			}
		}
		if (DatabasePrimaryIndexColumn.findColumn(index.getChildren(),
				columnName) != null) {
			DatabasePlugin.log(MessageBundle.getMessage(621) + "->"
					+ MessageBundle.getMessage(620) + " " + columnName + " "
					+ MessageBundle.getMessage(901));
			return;
		}
		index.addChildren(new DatabasePrimaryIndexColumn(index, columnName));
		if (infoEnabled) {
			DatabasePlugin.info(MessageBundle.getMessage(850) + " "
					+ MessageBundle.getMessage(621) + "->"
					+ MessageBundle.getMessage(620) + " " + columnName);
		}
	}//addPrimaryKeyColumn()

	/**
	 * A blank name becomes ui_<table>_<n> for unique indexes or i_<table>_<n> otherwise, starting
	 * at 1. Any name already used by another index in the table is replaced by the next generated
	 * name until it is free. For example, an explicit name idx that clashes on table orders
	 * becomes i_orders_1, or i_orders_2 if i_orders_1 is also taken. The counter restarts at 1 on
	 * each call.
	 */
	private DatabaseIndex createIndex(final DatabaseTable table,
			String indexName, final boolean unique) throws DatabaseException {
		int nameCounter = 1;
		//Set index name
		if (indexName == null || indexName.trim().length() == 0) {
			if (unique) {
				indexName = "ui_" + table.getName() + "_"
						+ Integer.toString(nameCounter++);
			} else {
				indexName = "i_" + table.getName() + "_"
						+ Integer.toString(nameCounter++);
			}
		}
		//Make sure the name is unique
		while (DatabaseIndex.findIndex(table.getChildren(), indexName.trim()) != null) {
			if (unique) {
				indexName = "ui_" + table.getName() + "_"
						+ Integer.toString(nameCounter++);
			} else {
				indexName = "i_" + table.getName() + "_"
						+ Integer.toString(nameCounter++);
			}
		}
		DatabaseIndex index = new DatabaseIndex(table, indexName.trim());
		index.setUnique(unique);
		table.addChildren(index);
		if (infoEnabled) {
			if (unique) {
				DatabasePlugin.info(MessageBundle.getMessage(850) + " "
						+ MessageBundle.getMessage(906) + " "
						+ MessageBundle.getMessage(741) + " " + indexName);
			} else {
				DatabasePlugin.info(MessageBundle.getMessage(850) + " "
						+ MessageBundle.getMessage(907) + " "
						+ MessageBundle.getMessage(741) + " " + indexName);
			}
		}
		return index;
	}//createIndex()

	/**
	 * Silently ignores a null index or a blank column name. A column not yet in the table is
	 * logged as missing and skipped, and a column already in the index is logged as a duplicate.
	 * unique only chooses which duplicate message is logged.
	 */
	private void addIndexColumn(final DatabaseTable table,
			final DatabaseIndex index, final boolean unique,
			final String columnName, final String orderType) {
		DatabaseColumn column = null;
		if (index == null) {
			return;
		}
		if (columnName == null || columnName.trim().length() == 0) {
			return;
		}
		column = DatabaseColumn.findColumn(table.getChildren(), columnName.trim());
		if (column == null) {
			DatabasePlugin.log(MessageBundle.getMessage(620) + " "
					+ columnName.trim() + " " + MessageBundle.getMessage(904));
			return;
		}
		DatabaseIndexColumn indexCol = null;
		indexCol = DatabaseIndexColumn.findByName(index.getChildren(), columnName
				.trim());
		if (indexCol != null) {
			if (unique) {
				DatabasePlugin.log(MessageBundle.getMessage(906) + " "
						+ MessageBundle.getMessage(741) + " " + index.getName()
						+ "->" + MessageBundle.getMessage(620) + " "
						+ columnName.trim() + " "
						+ MessageBundle.getMessage(901));
			} else {
				DatabasePlugin.log(MessageBundle.getMessage(907) + " "
						+ MessageBundle.getMessage(741) + " " + index.getName()
						+ "->" + MessageBundle.getMessage(620) + " "
						+ columnName.trim() + " "
						+ MessageBundle.getMessage(901));
			}
			return;
		}
		indexCol = new DatabaseIndexColumn(index, columnName.trim());
		indexCol.setDirection(orderType);
		index.addChildren(indexCol);
		if (infoEnabled) {
			DatabasePlugin.info(MessageBundle.getMessage(850) + " "
					+ MessageBundle.getMessage(741) + " " + index.getName()
					+ "->" + MessageBundle.getMessage(620) + " "
					+ indexCol.getName());
		}
	}//addIndexColumn()

	/**
	 * Runs after all statements are read. Each primary key column whose name matches no table
	 * column is logged and removed; the others are linked to their DatabaseColumn. The survivors
	 * are then numbered from 1, so keys [a, ghost, b] end up as a=1 and b=2. A table left with
	 * exactly one key column gets SECOND_ID_METHOD.
	 */
	private void resolvePrimaryKey(final DatabaseTable table)
			throws DatabaseException {
		final DatabasePrimaryIndex index = table.getPrimaryIndex();
		if (index == null) {
			return;
		}
		final List lst = index.getColumns();
		// Iterates from the end so that removing an entry leaves the entries not yet visited at
		// their positions.
		for (int i = lst.size() - 1; i >= 0; i--) {
			final DatabasePrimaryIndexColumn col = (DatabasePrimaryIndexColumn) lst
					.get(i);
			final DatabaseColumn column = DatabaseColumn.findColumn(table.getChildren(),
					col.getName());
			if (column == null) {
				DatabasePlugin.log(MessageBundle.getMessage(590) + " "
						+ table.getName() + "->"
						+ MessageBundle.getMessage(620) + " " + col.getName()
						+ " " + MessageBundle.getMessage(904));
				index.removeChildren(col);
			} else {
				col.setReference(column);
			}
		}
		if (index.getChildren().size() == 0) {
			return;
		}
		for (int i = 0; i < index.getChildren().size(); i++) {
			((DatabasePrimaryIndexColumn) index.getChildren().get(i))
					.setPosition(new Short((short) (i + 1)));
		}
		if (table.getPrimaryIndexColumns().size() == 1) {
			table.setTorqueIdMethod(DatabaseSchema.SECOND_ID_METHOD);
			idMethodSet = true;
		}
	}//resolvePrimaryKey()

	/**
	 * Applies the same matching, removal and 1-based numbering as resolvePrimaryKey to every index
	 * of the table. An index left with no columns stays on the table, but its numbering is
	 * skipped.
	 */
	private void resolveIndexes(final DatabaseTable table)
			throws DatabaseException {
		final List indexes = table.getIndexes();
		for (int i = indexes.size() - 1; i >= 0; i--) {
			final DatabaseIndex index = (DatabaseIndex) indexes.get(i);
			for (int j = index.getChildren().size() - 1; j >= 0; j--) {
				final DatabaseIndexColumn col = (DatabaseIndexColumn) index
						.getChildren().get(j);
				final DatabaseColumn column = DatabaseColumn.findColumn(table
						.getChildren(), col.getName());
				if (column == null) {
					DatabasePlugin.log(MessageBundle.getMessage(590) + " "
							+ table.getName() + "->"
							+ MessageBundle.getMessage(620) + " "
							+ col.getName() + " "
							+ MessageBundle.getMessage(904));
					index.removeChildren(col);
				} else {
					col.setReference(column);
				}
			}
			if (index.getChildren().size() == 0) {
				continue;
			}
			for (int j = 0; j < index.getChildren().size(); j++) {
				((DatabaseIndexColumn) index.getChildren().get(j))
						.setPosition(new Short((short) (j + 1)));
			}
		}
	}//resolveIndexes()

	/**
	 * Parses the schema file and returns the tables it defines.
	 * 
	 * @param monitor
	 *            progress monitor
	 */
	public List readSchema(final IProgressMonitor monitor) throws IOException,
			DatabaseException {
		// Clears the state of any earlier read so that the returned list holds only this file's
		// tables.
		idMethodSet = false;
		//Reset objects
		fileName = new ArrayList();
		pendingForeignKeys = new ArrayList();
		final SchemaLexer lexer = new SchemaLexer(new FileInputStream(fileName2));
		final SchemaParser parser = new SchemaParser(lexer);
		try {
			// Syntax errors are rethrown as DatabaseException before any table is built, so no
			// partial result is produced.
			parser.parseSchema();
		} catch (final RecognitionException e) {
			throw new DatabaseException(e);
		} catch (final TokenStreamException e) {
			throw new DatabaseException(e);
		}

		// UNKNOWN is used because the amount of work is not known before the tree is walked.
		monitor.beginTask(MessageBundle.getMessage(1489), IProgressMonitor.UNKNOWN);

		//Process DDL
		processTopLevel(monitor, parser.getAST());

		//Process Indices and Primary Key
		for (int i = 0; i < fileName.size(); i++) {
			// Only DatabaseTable entries are resolved.
			if (fileName.get(i) instanceof DatabaseTable) {
				final DatabaseTable table = (DatabaseTable) fileName.get(i);
				resolvePrimaryKey(table);
				resolveIndexes(table);
			}
		}

		//Process Foreign Keys
		if (fileName.size() > 0 && pendingForeignKeys.size() > 0) {
			int nameCounter = 1;
			List columnMappings = null;
			String fkName = null;
			DatabaseForeign target2 = null;
			DatabaseTable table = null;
			for (int i = 0; i < pendingForeignKeys.size(); i++) {
				columnMappings = null;
				fkName = null;
				table = (DatabaseTable) ((Object[]) pendingForeignKeys.get(i))[0];
				fkName = (String) ((Object[]) pendingForeignKeys.get(i))[1];
				final String primaryTableName = (String) ((Object[]) pendingForeignKeys
						.get(i))[2];
				columnMappings = (List) ((Object[]) pendingForeignKeys
						.get(i))[3];
				final DatabaseTable primaryTable = DatabaseTable
						.getDatabaseTable(fileName, primaryTableName);
				if (primaryTable != null) {
					//Determine name
					if (fkName == null || fkName.trim().length() == 0) {
						fkName = table.getName() + "_fk_" + primaryTableName
								+ "_" + Integer.toString(nameCounter++);
					}
					//Confirm uniqueness of name
					while (DatabaseForeign.getDatabaseForeign(table
							.getForeignKeys(), fkName) != null) {
						fkName = table.getName() + "_fk_" + primaryTableName
								+ "_" + Integer.toString(nameCounter++);
					}
					DatabaseForeign target = null;
					try {
						// Each key is modelled twice: target belongs to the referencing table, and
						// target2, built with target, belongs to the referenced table. If either
						// constructor fails, the failure is logged and the whole key is skipped.
						target = new DatabaseForeign(table, fkName, table,
								primaryTable);
					} catch (final DatabaseException e) {
						DatabasePlugin.log(MessageBundle.getMessage(590) + " "
								+ table.getName() + "->"
								+ MessageBundle.getMessage(618) + " " + fkName,
								e);
						continue;
					}
					try {
						target2 = new DatabaseForeign(primaryTable, fkName, table,
								primaryTable, target);
					} catch (final DatabaseException e) {
						DatabasePlugin.log(MessageBundle.getMessage(590) + " "
								+ primaryTable.getName() + "->"
								+ MessageBundle.getMessage(618) + " "
								+ MessageBundle.getMessage(619) + " " + fkName,
								e);
						continue;
					}
					if (infoEnabled) {
						DatabasePlugin.info(MessageBundle.getMessage(850) + " "
								+ MessageBundle.getMessage(618) + " " + fkName
								+ " " + MessageBundle.getMessage(851) + " "
								+ MessageBundle.getMessage(590) + " "
								+ table.getName());
					}
					//add column mappings; the keys are only added to the
					//tables if every mapping succeeds.
					boolean success = true;
					for (int j = 0; j < columnMappings.size(); j++) {
						// Each mapping is given the same 1-based position in both objects. Any
						// Throwable from addForeign, not only DatabaseException, counts as a
						// failure of the whole key.
						final Short position = new Short((short) (j + 1));
						String localFld = null;
						if (((Object[]) columnMappings.get(j))[0] != null) {
							localFld = ((String) ((Object[]) columnMappings
									.get(j))[0]).trim();
						}
						String foreignFld = null;
						if (((Object[]) columnMappings.get(j))[1] != null) {
							foreignFld = ((String) ((Object[]) columnMappings
									.get(j))[1]).trim();
						}
						try {
							target.addForeign(position, localFld, foreignFld);
						} catch (final DatabaseException e) {
							DatabasePlugin.log(MessageBundle.getMessage(590)
									+ " " + table.getName() + "->"
									+ MessageBundle.getMessage(618) + " "
									+ fkName, e);
							success = false;
							break;
						} catch (final Throwable e) {
							DatabasePlugin.log(MessageBundle.getMessage(590)
									+ " " + table.getName() + "->"
									+ MessageBundle.getMessage(618) + " "
									+ fkName, e);
							success = false;
							break;
						}
						try {
							target2.addForeign(position, localFld, foreignFld);
						} catch (final DatabaseException e) {
							DatabasePlugin.log(MessageBundle.getMessage(590)
									+ " " + primaryTable.getName() + "->"
									+ MessageBundle.getMessage(618) + " "
									+ MessageBundle.getMessage(619) + " "
									+ fkName, e);
							success = false;
							break;
						} catch (final Throwable e) {
							DatabasePlugin.log(MessageBundle.getMessage(590)
									+ " " + primaryTable.getName() + "->"
									+ MessageBundle.getMessage(618) + " "
									+ MessageBundle.getMessage(619) + " "
									+ fkName, e);
							success = false;
							break;
						}
						if (infoEnabled) {
							DatabasePlugin.info(MessageBundle.getMessage(850)
									+ " " + MessageBundle.getMessage(910) + " "
									+ MessageBundle.getMessage(621) + "->"
									+ MessageBundle.getMessage(620) + " "
									+ foreignFld + " "
									+ MessageBundle.getMessage(851) + " "
									+ MessageBundle.getMessage(590) + " "
									+ primaryTableName + " "
									+ MessageBundle.getMessage(852) + " "
									+ MessageBundle.getMessage(911) + " "
									+ MessageBundle.getMessage(620) + " "
									+ localFld + " "
									+ MessageBundle.getMessage(851) + " "
									+ MessageBundle.getMessage(590) + " "
									+ table.getName());
						}
					}
					if (success) {
						table.addChildren(target);
						primaryTable.addChildren(target2);
					}
				} else {
					// A key whose referenced table is not in the file is logged and dropped.
					DatabasePlugin.log(MessageBundle.getMessage(590) + " "
							+ table.getName() + "->"
							+ MessageBundle.getMessage(910) + " "
							+ MessageBundle.getMessage(590) + " "
							+ primaryTableName + " "
							+ MessageBundle.getMessage(849));
				}
			}
		}
		// The same list stays in fileName, so getTables returns it until the next read.
		return fileName;
	}//readSchema()

}//SchemaFileReader
