package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseIndexPropertyPage;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseTable;

import org.eclipse.core.resources.IContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TabFolder;

/**
 * Helper of the index property page: the index on its tab, editable when its schema lies in a
 * workspace container; OK renames the index and sets whether it is unique through
 * RenameIndexCommand, then writes the schema file.
 */
public class IndexPropertyHelper {

	private DatabaseIndexPropertyPage page;

	private IndexPropertyTab indexTab;

	public IndexPropertyHelper(DatabaseIndexPropertyPage page) {
		this.page = page;
	}

	/**
	 * A field of the index tab changed.
	 */
	public void handleEvent(Event event) {
		page.setValid(isIndexValid());
	}

	public Control createControl(Composite parent) {
		DatabaseIndex index = (DatabaseIndex) page.getElement();
		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayout(new TabFolderLayout());
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setFont(parent.getFont());
		// Editable only when the schema exists and its parent is a workspace container. A null
		// schema, or any other parent, shows the index read-only.
		indexTab = new IndexPropertyTab(index.getSchema() != null
				&& index.getSchema().getParent() instanceof IContainer);
		indexTab.setIndex(index);
		indexTab.createTabItem(tabFolder);
		return tabFolder;
	}

	/**
	 * A name is needed.
	 */
	public boolean isIndexValid() {
		// Cleared first, so a message from an earlier check does not stay once the name is valid.
		page.setErrorMessage(null);
		// A name of spaces only counts as empty.
		if (indexTab.getName().trim().length() == 0) {
			page.setErrorMessage(MessageBundle.getMessage(1950));
			return false;
		}
		return true;
	}

	/**
	 * The page has no buttons of its own.
	 */
	public void addButtons(Composite parent, int minButtonWidth) {
	}

	/**
	 * Changes the index and writes the schema file. A refused change is logged, its reason shown
	 * on the page, and the page stays open.
	 */
	public boolean performOk() {
		DatabaseIndex index = (DatabaseIndex) page.getElement();
		RenameIndexCommand command = new RenameIndexCommand((DatabaseTable) index.getParent(),
				indexTab.getName().trim());
		command.setOldName(index.getName());
		// The index is unique only when the tab's value equals this message's text, so the check
		// follows the label the tab shows.
		command.setUnique(MessageBundle.getMessage(540).equals(indexTab.getUniqueValue()));
		DatabaseCommandResult result = command.execute();
		// Status 1 is a refused change: the page stays open. Any other status goes on, with its
		// warnings logged.
		if (result.getStatus() == 1) {
			DatabasePlugin.log(result);
			page.setErrorMessage(DdlGenerator.describe(result).trim());
			return false;
		}
		DatabasePlugin.warn(result);
		// The page closes only when the schema validates.
		return SchemaValidator.validate(index.getSchema());
	}
}
