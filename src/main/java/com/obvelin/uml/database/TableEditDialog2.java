/*
 * Edits one table in a tabbed dialog and, on OK, turns the difference between the edited state and
 * the loaded table into one compound command. createDialogArea builds the pages. loadTableData
 * then copies the table's columns, id-method parameters, indexes and foreign keys into ColumnInfo
 * entries and maps shared with the pages, and then the pages load from them. Each page reports
 * changes through changeListener, which reloads every page and recomputes the status. okPressed
 * reads pages and maps and appends add, modify and remove commands to command, which getCommand
 * returns.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseTorqueIdMethodParameter;
import com.obvelin.uml.UMLPlugin;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Dialog that creates or edits a database table together with its columns,
 * indexes and foreign keys.
 */
public class TableEditDialog2 extends AbstractTitleAreaDialog {
	/**
	 * Starts false and becomes true on the first change reported through changeListener. While it
	 * is false, the OK button and the button with id 13 stay disabled.
	 */
	private boolean valid;
	private String title, shellTitle, defaultMessage;
	private TableEditModel model;
	/**
	 * True for a new table. It selects AddTableCommand over ModifyTableCommand, leaves out the
	 * foreign-key page and skips every foreign-key command in okPressed.
	 */
	private boolean creating;
	private TabFolder tabFolder;

	/**
	 * Its children are the column entries, and their order is the column order later passed to
	 * ColumnOrderCommand.
	 */
	public ColumnInfo tableData = new ColumnInfo();
	/**
	 * One entry per id-method parameter; okPressed sends "aa" as the original name, "pv" as the
	 * original value and "v" as the new value.
	 */
	private List idParameters = new ArrayList();
	/**
	 * Index entries keyed by index name. indexColumns maps the same names to each index's column
	 * entries, and okPressed looks those up by the entry's current name, so both maps must share
	 * keys.
	 */
	public Map indexItems = new HashMap();
	public Map indexColumns = new HashMap();
	/**
	 * Foreign-key entries keyed by name, each carrying "ftn", "ldds" and "sds". foreignColumns
	 * holds the local column entries under the same key.
	 */
	private Map foreignKeys = new HashMap();
	private Map foreignColumns = new HashMap();
	/**
	 * Shared with ColumnMappingViewer. okPressed matches these names against the table's
	 * primary-key column names to choose between modify and add.
	 */
	private List pendingItems = new ArrayList();

	private EditContext context;
	private DdlGenerator owner;
	private GeneralPage generalPage;
	private StoragePage storagePage;

	private JavaNamingPage javaNamingPage;

	private TorquePage torquePage;

	/**
	 * Every page receives this listener. Any change marks the dialog valid, reloads all pages from
	 * the shared data, refreshes the message and buttons, and copies the general page's table name
	 * into the Java naming page.
	 */
	public ColumnMappingListener changeListener = new ColumnMappingListener() {

		public void onModelChanged() {
			TableEditDialog2.this.valid = true;
			loadPages();
			updateStatus();
			javaNamingPage.setTableName(generalPage.getTableName());
		}
	};
	/**
	 * Seven pages, plus the foreign-key page at index 7 when editing an existing table.
	 */
	private TableEditPage[] pages;
	/**
	 * Filled only by okPressed, so before OK it is an empty compound command.
	 */
	private CompoundCommand command = new CompoundCommand();

	public TableEditDialog2(EditContext context, DdlGenerator owner, TableEditModel model, boolean creating) {
		super(UMLPlugin.getActiveWorkbenchShell());
		this.context = context;
		this.owner = owner;
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.model = model;
		this.creating = creating;
		if (creating) {
			shellTitle = MessageBundle.getString(389);
			title = MessageBundle.getString(391);
			defaultMessage = MessageBundle.getString(393);
		} else {
			shellTitle = MessageBundle.getString(392);
			title = MessageBundle.getString(390);
			defaultMessage = MessageBundle.getString(394);
		}
	}

	public Command getCommand() {
		return command;
	}

	@Override
	public void okPressed() {
		// The table-level command is added first, so its settings apply before the parameter,
		// column, index and key commands that follow.
		AbstractEditCommand mainCommand = null;
		if (creating)
			mainCommand = new AddTableCommand();
		else
			mainCommand = new ModifyTableCommand();
		mainCommand.setDatabase(owner.getDatabase());
		mainCommand.setEditModel(model);
		mainCommand.setTableName(generalPage.getTableName());
		mainCommand.setDescription(generalPage.getDescription());
		mainCommand.setJavaName(javaNamingPage.getJavaName());
		mainCommand.setJavaNamingMethod(javaNamingPage.getJavaNamingMethod());
		mainCommand.setSchema(storagePage.getSchema());
		mainCommand.setTablespace(storagePage.getTablespace());
		mainCommand.setTablespace(storagePage.getTablespace());
		mainCommand.setIdMethod(torquePage.getIdMethod());
		mainCommand.setAlias(torquePage.getAlias());
		mainCommand.setAbstract(torquePage.isAbstract());
		mainCommand.setHeavyIndexing(torquePage.isHeavyIndexing());

		mainCommand.setJavaPackage(javaNamingPage.getJavaPackage());
		mainCommand.setJavaInterface(javaNamingPage.getJavaInterface());

		mainCommand.setBaseClass(torquePage.getBaseClass());
		mainCommand.setBasePeer(torquePage.getBasePeer());
		mainCommand.setInterface(torquePage.getInterface());
		mainCommand.setPeerInterface(torquePage.getPeerInterface());
		mainCommand.setManagerClass(torquePage.getManagerClass());
		mainCommand.setBeanClass(torquePage.getBeanClass());

		mainCommand.setUseManager(torquePage.isUseManager());
		mainCommand.setUseBean(torquePage.isUseBean());
		mainCommand.setSkipSql(generalPage.isSkipSql());
		mainCommand.setComment(generalPage.getComment());

		command.add(mainCommand);

		// Each id-method parameter becomes its own command. The original value is passed only when
		// "pv" is set, which loaded parameters have.
		IdMethodParameterCommand baseRequest = null;
		for (Iterator iter = idParameters.iterator(); iter.hasNext();) {
			ColumnInfo item = (ColumnInfo) iter.next();
			baseRequest = new IdMethodParameterCommand();
			baseRequest.setEditModel(model);
			baseRequest.setName(item.getName());
			baseRequest.setOriginalName((String) item.getProperty("aa"));
			String param = (String) item.getProperty("pv");
			if (param != null) {
				baseRequest.setOriginalValue(param);
			}
			baseRequest.setValue((String) item.getProperty("v"));
			command.add(baseRequest);
		}
		// Starts as every current column name, and each edited entry with an "i" id removes its
		// original name. Whatever is left was dropped in the dialog and gets a RemoveColumnCommand
		// further down.
		List originalColumnNames = model.getColumnNames();
		for (Iterator iter = tableData.getChildren().iterator(); iter.hasNext();) {
			ColumnInfo column = (ColumnInfo) iter.next();
			ColumnConfig columnCommand;
			String id = (String) column.getProperty("i");
			// An entry without an "i" id is a column added in the dialog, so it gets
			// ForeignKeyEditorFactory instead of ModifyColumnCommand.
			if (id == null) {
				columnCommand = new ForeignKeyEditorFactory();
			} else {
				columnCommand = new ModifyColumnCommand();
				originalColumnNames.remove(column.getProperty("aa"));
			}
			columnCommand.setContext(context);
			columnCommand.setEditModel(model);

			columnCommand.setType((String) column.getProperty("r"));
			columnCommand.setSize((String) column.getProperty("y"));
			columnCommand.setScale((String) column.getProperty("sk"));
			columnCommand.setDefaultValue((String) column.getProperty("u"));
			columnCommand.setDescription((String) column.getProperty("t"));
			columnCommand.setName((String) column.getName());
			columnCommand.setOriginalName((String) column.getProperty("aa"));
			// The "ef", "e" and "tpk" properties are unboxed directly, so each column entry must
			// carry non-null Booleans for them.
			columnCommand.setAutoIncrement(((Boolean) column.getProperty("ef")).booleanValue());
			columnCommand.setRequired(((Boolean) column.getProperty("e")).booleanValue());

			columnCommand.setJavaName((String) column.getProperty("mjn"));
			columnCommand.setJavaType((String) column.getProperty("tjtk"));
			columnCommand.setInputValidator((String) column.getProperty("tivk"));
			columnCommand.setInheritance((String) column.getProperty("tik"));
			columnCommand.setJavaNamingMethod((String) column.getProperty("tjnmk"));
			columnCommand.setDomain((String) column.getProperty("dnk"));

			columnCommand.setProtected(((Boolean) column.getProperty("tpk")).booleanValue());
			command.add(columnCommand);
		}
		// Same pattern as the columns: indexes matched by id are removed here, and names that
		// remain are handed to IndexCreateAction after the loop.
		List originalIndexNames = this.model.getIndexNames();
		for (Iterator iter = indexItems.values().iterator(); iter.hasNext();) {

			ColumnInfo indexItem = (ColumnInfo) iter.next();
			String id = (String) indexItem.getProperty("i");
			IndexCommandBase indexCommand;
			List originalIndices = null;
			if (id == null) {
				indexCommand = new AddIndexCommand();
				// A new index has no original columns, so no removal commands are produced for it.
				originalIndices = Collections.EMPTY_LIST;
			} else {
				indexCommand = new ModifyIndexCommand();
				String orgIndex = (String) indexItem.getProperty("aa");
				originalIndexNames.remove(orgIndex);
				// A fresh name list from the table's stored index. Names matched below are removed
				// from it, and the rest become RemoveIndexColumnCommand entries.
				originalIndices = getIndexColumnNames(orgIndex);
			}
			indexCommand.setTable(model);
			indexCommand.setName(indexItem.getName());
			indexCommand.setOriginalName((String) indexItem.getProperty("aa"));
			Boolean unique = (Boolean) indexItem.getProperty("o");
			if (unique != null) {
				indexCommand.setOriginalUnique(unique.booleanValue());
			}
			indexCommand.setUnique(((Boolean) indexItem.getProperty("k")).booleanValue());
			command.add(indexCommand);

			List columns = (List) indexColumns.get(indexItem.getName());
			// Positions follow list order starting at 1; for example, columns B, A, C get
			// positions 1, 2, 3.
			int pos = 1;
			List commands = new ArrayList();
			for (Iterator iterator = columns.iterator(); iterator.hasNext();) {
				ColumnInfo column = null;

				column = (ColumnInfo) iterator.next();

				ColumnInfo origColumn = (ColumnInfo) column.getProperty("lds");

				String originColumnId = (String) column.getProperty("i");
				IndexColumnBase request;
				// A column counts as already in the index only when its id ends with the
				// referenced column's name. Any other column is added.
				if (originColumnId != null && originColumnId.endsWith(origColumn.getName())) {
					request = new ModifyIndexColumnCommand();
					originalIndices.remove(origColumn.getName());
				} else {
					request = new AddIndexColumnCommand();
				}
				request.setDirection((String) column.getProperty("l"));
				request.setIndexName(indexItem.getName());
				request.setColumnName(origColumn.getName());
				request.setPosition(pos);
				request.setTable(model);
				commands.add(request);
				pos++;
			}
			// Removal commands are appended before the add and modify commands gathered in
			// commands, so on execution old columns leave the index before the new positions are
			// set.
			for (Iterator iterator = originalIndices.iterator(); iterator.hasNext();) {
				String oldName = (String) iterator.next();
				RemoveIndexColumnCommand request = new RemoveIndexColumnCommand();
				request.setIndexName(indexItem.getName());
				request.setColumnName(oldName);
				request.setTable(model);

				command.add(request);
			}

			for (Iterator iterator = commands.iterator(); iterator.hasNext();) {
				Object column = iterator.next();
				command.add((IndexColumnBase) column);
			}

		}
		for (Iterator iter = originalIndexNames.iterator(); iter.hasNext();) {
			String name = (String) iter.next();
			IndexCreateAction request = new IndexCreateAction(model, name);
			command.add(request);
		}

		// Key columns are numbered from 1 in pendingItems order. List.remove returns true only
		// when the name was already a primary-key column, which selects modify over add and leaves
		// only unlisted names for the next loop.
		int pos = 1;
		List mappedColumns = model.getPrimaryKeyColumnNames();
		for (Iterator iter = pendingItems.iterator(); iter.hasNext();) {
			ColumnInfo info = (ColumnInfo) iter.next();
			String name = info.getName();
			AbstractColumnEditor request = null;
			if (mappedColumns.remove(name))
				request = new ModifyMappedColumnCommand();
			else
				request = new AddMappedColumnCommand();
			request.setColumnName(name);
			request.setPosition(pos);

			request.setEditModel(model);
			command.add(request);
			pos++;
		}

		// key columns that are no longer listed
		for (Iterator iter = mappedColumns.iterator(); iter.hasNext();) {
			String mappedColumn = (String) iter.next();
			AddPrimaryKeyColumnCommand childReq = new AddPrimaryKeyColumnCommand(model, mappedColumn);
			childReq.setColumnName(mappedColumn);
			childReq.setEditModel(model);
			command.add(childReq);
		}

		// Columns that were not matched by id above are removed.
		for (Iterator iter = originalColumnNames.iterator(); iter.hasNext();) {
			String columnName = (String) iter.next();
			RemoveColumnCommand request = new RemoveColumnCommand(model, columnName);
			command.add(request);
		}

		// The final column order is taken from tableData's children after the add, modify and
		// remove commands.
		List columnNames = ColumnEditUtil.getNames(tableData.getChildren());

		ColumnOrderCommand colCommand = new ColumnOrderCommand();
		colCommand.setTable(model);
		colCommand.setColumnNames((String[]) columnNames.toArray(new String[columnNames.size()]));

		command.add(colCommand);

		// Foreign keys are processed only when editing, matching the page that exists only in that
		// case.
		if (!creating) {

			List originalFks = model.getForeignKeyNames();

			// Original keys that are no longer in foreignKeys are handed to
			// ForeignKeyCreateCommand2.
			for (Iterator iter = originalFks.iterator(); iter.hasNext();) {
				String originalFkName = (String) iter.next();
				ColumnInfo columnInfo = (ColumnInfo) foreignKeys.get(originalFkName);
				if (columnInfo == null) {
					command.add(new ForeignKeyCreateCommand2(model, originalFkName));
				}
			}

			for (Iterator iter = foreignKeys.keySet().iterator(); iter.hasNext();) {

				String fkName = (String) iter.next();
				DatabaseForeign orgFk = findForeignKey(fkName);
				ColumnInfo fkDesc = (ColumnInfo) foreignKeys.get(fkName);
				List fkColumns = (List) foreignColumns.get(fkName);
				ForeignKeyState fkstateCmd = null;
				// A name found among the original keys is updated through ForeignKeyState; any
				// other name is created with CreateForeignKeyCommand.
				if (originalFks.remove(fkName)) {
					fkstateCmd = new ForeignKeyState();
					fkstateCmd.setName(fkDesc.getName());
					fkstateCmd.setOriginalName(fkDesc.getName());
					fkstateCmd.setParentModel(model);
					fkstateCmd.setForeignTableName((String) fkDesc.getProperty("ftn"));
					fkstateCmd.setOnDelete((String) fkDesc.getProperty("ldds"));
					fkstateCmd.setOnUpdate((String) fkDesc.getProperty("sds"));
					command.add(fkstateCmd);
				} else {
					CreateForeignKeyCommand fkCmd = new CreateForeignKeyCommand();
					fkCmd.setForeignKeyName(fkName);
					fkCmd.setParentModel(model);

					fkCmd.setForeignTableName((String) fkDesc.getProperty("ftn"));
					fkCmd.setOnDelete((String) fkDesc.getProperty("ldds"));
					fkCmd.setOnUpdate((String) fkDesc.getProperty("sds"));
					command.add(fkCmd);
				}

				// For a key that already exists, every original local column gets a
				// ForeignKeyColumnItem. Then every edited column gets a ColumnNodeModel with "ms"
				// as the referenced column name.
				if (orgFk != null) {
					for (Iterator iterator2 = orgFk.getLocalChildren().iterator(); iterator2.hasNext();) {
						DatabaseForeignColumn fkCol = (DatabaseForeignColumn) iterator2.next();
						ForeignKeyColumnItem request = new ForeignKeyColumnItem();
						request.setForeignKeyName(fkName);
						request.setColumnName(fkCol.getName());
						request.setTable(model);
						command.add(request);
					}
				}
				for (Iterator iter2 = fkColumns.iterator(); iter2.hasNext();) {
					ColumnInfo info = (ColumnInfo) iter2.next();
					ColumnNodeModel request = new ColumnNodeModel();
					request.setColumnName(info.getName());
					request.setName3((String) info.getProperty("ms"));
					request.setForeignKeyName(fkName);
					request.setTable(model);
					command.add(request);
				}
			}

			// The table's parent must be a DatabaseDiagramEditModel, or this cast fails.
			ForeignKeyLinkCommand linkCommand = new ForeignKeyLinkCommand((DatabaseDiagramEditModel) model.getParent());
			command.add(linkCommand);
		}
		super.okPressed();
	}

	/**
	 * Scans the table's foreign-key map values for an exact name match and returns null when none
	 * matches.
	 */
	private DatabaseForeign findForeignKey(String name) {
		Map map = model.getForeignKeyMap();
		for (Iterator iterator = map.values().iterator(); iterator.hasNext();) {
			DatabaseForeign fk = (DatabaseForeign) iterator.next();
			if (fk.getName().equals(name))
				return fk;
		}
		return null;
	}

	/**
	 * Returns a new list, so okPressed can remove names from it without changing the stored index.
	 * The named index must exist in the table's index list.
	 */
	private List getIndexColumnNames(String indexName) {
		DatabaseTable table = (DatabaseTable) model.getModel();
		List columns = table.getIndexes();
		DatabaseIndex index = DatabaseIndex.findIndex(columns, indexName);
		ArrayList list = new ArrayList();
		for (Iterator iterator = index.getColumns().iterator(); iterator.hasNext();) {
			DatabaseIndexColumn col = (DatabaseIndexColumn) iterator.next();
			list.add(col.getName());
		}
		return list;
	}

	/**
	 * Orders index column entries by their Short "m" position in ascending order; for example,
	 * positions 2, 1, 3 sort to 1, 2, 3. Every entry must carry a non-null "m".
	 */
	public static final Comparator positionComparator = new Comparator() {

		public int compare(Object o1, Object o2) {
			ColumnInfo i1 = (ColumnInfo) o1;
			ColumnInfo i2 = (ColumnInfo) o2;
			Short p1 = (Short) i1.getProperty("m");
			Short p2 = (Short) i2.getProperty("m");

			return p1.compareTo(p2);
		};

	};

	@Override
	public Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);
		setTitle(title);

		setMessage(defaultMessage);

		getShell().setText(shellTitle);

		tabFolder = new TabFolder(comp, SWT.NULL);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Seven pages when creating and eight when editing, the last being the foreign-key page.
		pages = new TableEditPage[7 + (creating ? 0 : 1)];
		pages[0] = GeneralPage.create(owner.getDatabase(), changeListener, tabFolder, tableData);
		pages[1] = StoragePage.create(owner.getDatabase(), changeListener, tabFolder);
		pages[2] = JavaNamingPage.create(owner.getDatabase(), changeListener, tabFolder);
		pages[3] = TorquePage.create(owner.getDatabase(), changeListener, tabFolder);

		pages[4] = ColumnsPage.create(owner.getDatabase(), (DatabaseTable) model.getModel(), changeListener, tabFolder, tableData);

		pages[5] = IndexesPage.create(changeListener, tabFolder, tableData, indexItems, indexColumns);
		pages[6] = ColumnMappingViewer.create(changeListener, tabFolder, tableData, pendingItems);

		if (!creating) {
			pages[7] = ForeignKeysPage.create(changeListener, tabFolder, model, tableData, foreignKeys, foreignColumns);
		}

		// These typed fields must be set before loadTableData, which writes loaded values through
		// them.
		generalPage = (GeneralPage) pages[0];
		storagePage = (StoragePage) pages[1];
		javaNamingPage = (JavaNamingPage) pages[2];
		torquePage = (TorquePage) pages[3];

		// The shared maps and tableData are filled first, so the pages' load afterwards shows the
		// loaded table.
		loadTableData();
		addListeners();
		loadPages();

		return comp;
	}

	private void loadPages() {
		for (int i = 0; i < pages.length; i++) {
			pages[i].load();
		}
	}

	/**
	 * Returns early when the edit model has no DatabaseTable, leaving every map and tableData
	 * empty. After that it fills the pages and maps okPressed later compares against.
	 */
	private void loadTableData() {

		String tableName = model.getName();
		DatabaseTable table = (DatabaseTable) model.getModel();
		if (table == null) {
			return;
		}

		if (tableName != null) {
			generalPage.setTableName(tableName);
			tableData.setName(tableName);
			javaNamingPage.setTableName(tableName);

		}
		java.util.List columns = table.getColumns();

		for (Iterator iter = columns.iterator(); iter.hasNext();) {
			DatabaseColumn column = (DatabaseColumn) iter.next();
			ColumnInfo info = ColumnEditUtil.toColumnInfo(column);
			tableData.getChildren().add(info);
		}
		String schema = model.getSchema();
		if (schema != null) {
			storagePage.setSchema(schema);
			// The schema is stored on tableData as "t" as well as shown on the storage page.
			tableData.setProperty("t", schema);
		}
		// Torque
		if (null == table)
			return;

		String val = table.getTorqueIdMethod();
		if (null != val) {
			torquePage.setIdMethod(val);
		}

		torquePage.setAbstract(table.isTorqueAbstract());

		val = table.getJavaName();
		if (null != val) {
			javaNamingPage.setJavaName(val);

		}

		val = table.getMappingJavaNamingMethod();
		if (null != val) {
			javaNamingPage.setJavaNamingMethod(val);
		}

		val = table.getTorqueAlias();
		if (null != val) {
			torquePage.setAlias(val);
		}

		val = table.getTorqueBaseClass();
		if (null != val) {
			torquePage.setBaseClass(val);
		}

		val = table.getTorqueBasePeer();
		if (null != val) {
			torquePage.setBasePeer(val);
		}

		torquePage.setHeavyIndexing(table.isTorqueHeavyIndexing());
		generalPage.setSkipSql(table.isTorqueSkipSQL());
		generalPage.setDescription(table.getDescription());

		// id parameters

		for (Iterator idIter = table.getTorqueIdMethodParameters().iterator(); idIter.hasNext();) {
			DatabaseTorqueIdMethodParameter parameter = (DatabaseTorqueIdMethodParameter) idIter.next();
			// "aa" and "pv" keep the loaded name and value, while "v" starts equal to "pv" and
			// holds the value sent on OK.
			ColumnInfo item = new ColumnInfo();
			item.setName(parameter.getName());
			item.setProperty("i", parameter.getId());

			item.setProperty("aa", parameter.getName());
			item.setProperty("pv", parameter.getValue());
			item.setProperty("v", parameter.getValue());
			idParameters.add(item);
		}
		// indices

		for (Iterator indexIter = table.getIndexes().iterator(); indexIter.hasNext();) {
			DatabaseIndex index = (DatabaseIndex) indexIter.next();
			ColumnInfo indexItem = new ColumnInfo();

			indexItem.setName(index.getName());
			indexItem.setProperty("i", index.getId());
			// "k" is the editable unique flag and "o" keeps the loaded one; okPressed sends them
			// as new and original values.
			indexItem.setProperty("k", index.isUnique() ? Boolean.TRUE : Boolean.FALSE);
			indexItem.setProperty("o", index.isUnique() ? Boolean.TRUE : Boolean.FALSE);
			indexItem.setProperty("aa", index.getName());

			List columns4Index = new ArrayList();

			// The column list is registered before it is filled, and the same list object is
			// filled and sorted afterwards.
			this.indexItems.put(indexItem.getName(), indexItem);
			this.indexColumns.put(indexItem.getName(), columns4Index);
			for (Iterator indexColIter = index.getColumns().iterator(); indexColIter.hasNext();) {
				DatabaseIndexColumn column = (DatabaseIndexColumn) indexColIter.next();
				ColumnInfo colItem = new ColumnInfo();

				colItem.setName(column.getName());

				colItem.setProperty("i", column.getId());

				// Links the index column to the column entry of the same name in tableData;
				// okPressed reads that entry's name.
				colItem.setProperty("lds", tableData.findChild(column.getName()));
				colItem.setProperty("m", column.getPosition());
				String dir = column.getDirection();
				// A missing direction is stored as an empty string, so "l" is never null.
				if (dir == null)
					dir = "";
				colItem.setProperty("l", dir);
				columns4Index.add(colItem);

			}
			Collections.sort(columns4Index, positionComparator);

		}
		// foreign key

		for (Iterator iter = table.getForeignKeys().iterator(); iter.hasNext();) {
			DatabaseForeign keyItem = (DatabaseForeign) iter.next();

			ColumnInfo keyData = new ColumnInfo();
			String name = keyItem.getName();
			keyData.setName(name);
			keyData.setProperty("ftn", keyItem.getForeign().getName());

			keyData.setProperty("ldds", keyItem.getOnDelete());
			keyData.setProperty("sds", keyItem.getOnUpdate());
			List keyColumns = new ArrayList();
			foreignKeys.put(name, keyData);
			foreignColumns.put(name, keyColumns);

			for (Iterator iter2 = keyItem.getLocalChildren().iterator(); iter2.hasNext();) {
				DatabaseForeignColumn column = (DatabaseForeignColumn) iter2.next();

				ColumnInfo colData = new ColumnInfo();
				colData.setName(column.getName());
				// "ms" holds the name of the referenced primary-index column.
				colData.setProperty("ms", column.getPrimaryIndexColumn().getName());
				keyColumns.add(colData);

			}
		}

	}

	/**
	 * Switching tabs re-evaluates the status, and each page installs its own widget listeners.
	 */
	private void addListeners() {
		tabFolder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				updateStatus();
			}
		});
		for (int i = 0; i < pages.length; i++) {
			pages[i].addListeners();
		}
	}

	/**
	 * Shows the message of the highest severity across all pages. Ties go to the later page
	 * because of >=; for example, pages 1 and 4 both at severity 2 show page 4's text. With no
	 * messages it falls back to the default message at severity 0.
	 */
	private void updateStatus() {
		Button ok = getButton(IDialogConstants.OK_ID);
		String message = null;
		int severity = 0;

		for (int i = 0; i < pages.length; i++) {
			ModelStatus status = pages[i].getStatus();
			String text = status.message;
			if (text != null)
				if (status.severity >= severity) {
					message = text;
					severity = status.severity;
				}
		}
		if (message == null)
			message = defaultMessage;

		setMessage(message, severity);
		if (ok != null) {
			// severity 3 marks an error
			boolean enabled = severity != 3;
			// OK is enabled only when no page reports severity 3 and at least one change has been
			// reported.
			if (enabled)
				enabled = valid;
			ok.setEnabled(enabled);
		}
		// The button with id 13, when present, follows only valid, not the severity.
		Button generateButton = getButton(13);
		if (generateButton != null) {
			generateButton.setEnabled(valid);
		}
	}

	@Override
	public Control createButtonBar(Composite composite) {

		// OK and the button with id 13 start disabled until changeListener first marks the dialog
		// valid.
		Control bar = super.createButtonBar(composite);
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		Button generateButton = getButton(13);
		if (generateButton != null) {
			generateButton.setEnabled(false);
		}
		return bar;
	}

	@Override
	public void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
	}

}
