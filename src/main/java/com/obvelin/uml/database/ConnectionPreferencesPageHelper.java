package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseConnectionPreferencePage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.IWorkbench;

/**
 * Holds the two tabs of the connection preference page and copies their values into
 * DatabasePreferences when OK is pressed.
 */
public class ConnectionPreferencesPageHelper{
	private DatabaseConnectionPreferencePage page;
	private ConnectionOptionsTab connectionTab;
	private DatabaseOptionsSection  schemaTab;
	
	public ConnectionPreferencesPageHelper(DatabaseConnectionPreferencePage page) {
		this.page = page;
	}

	public void init(IWorkbench workbench) {
		page.setDescription(MessageBundle.getString(208));   
		
		page.setPreferenceStore(DatabasePlugin.getPlugin().getPreferenceStore());
	}
	
	/**
	 * Creates preference page controls on demand.
	 *
	 * @param parent	The parent for the preference page.
	 * @return the top level control.
	 */
	public Control createControl(Composite parent) {
		TabFolder tabFolder = new TabFolder(parent, SWT.NULL);
		{
			tabFolder.setLayout(new TabFolderLayout());
			GridData data = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH | GridData.FILL_VERTICAL);
			tabFolder.setLayoutData(data);
			tabFolder.setFont(parent.getFont());
		}

		// The schema tab is created before connectionTab.refresh(), so the connection tab already has
		// its schema tab set when it initialises.
		connectionTab = new ConnectionOptionsTab(page);
		connectionTab.createTab(tabFolder);

		schemaTab = new DatabaseOptionsSection(page);
		schemaTab.createTab(tabFolder);

		connectionTab.setOptionsSection(schemaTab);
		connectionTab.refresh();

		schemaTab.initConnection();
		
		return tabFolder;
	}
	
	/**
	 * Nothing to release: the tabs own no resources (their images are shared).
	 */
	public void dispose() {
	}
	
	public void performOk(){
		DatabasePreferences pref = DatabasePlugin.getPlugin().getPreferences();
		
		pref.setClasspath(schemaTab.getItems());
		pref.setDatabaseName(connectionTab.getDatabaseName());
		pref.setDriverClass(connectionTab.getDriverClass());
		pref.setIsolationLevel(connectionTab.getIsolationLevel());

		// Nothing is persisted until save(). The setters alone only update the in-memory
		// preferences.
		pref.save();
	}



}
