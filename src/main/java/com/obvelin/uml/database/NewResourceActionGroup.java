/*
 * Builds the 'New' submenu that the database explorer shows in its context menu. The
 * element-specific actions are created once in createActions, given the current selection in
 * updateActionBars, and chosen and bound to the first selected element each time fillContextMenu
 * runs. After those come the workbench entries: new project, the page's new-wizard shortcuts,
 * examples, and the generic New wizard. Shortcut actions are cached by wizard id and registered
 * with the window's extension tracker, so the handler registered in the constructor can drop them
 * when their extension goes away; dispose unregisters it. setContext must come before
 * updateActionBars or fillContextMenu, since both read the stored context.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseExplorer;
import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.dynamichelpers.IExtensionChangeHandler;
import org.eclipse.core.runtime.dynamichelpers.IExtensionTracker;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.NewExampleAction;
import org.eclipse.ui.actions.NewProjectAction;
import org.eclipse.ui.activities.WorkbenchActivityHelper;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.actions.NewWizardShortcutAction;
import org.eclipse.ui.wizards.IWizardDescriptor;

/**
 * Action group contributing the 'New' submenu to the context menu of the
 * database explorer.
 */
public class NewResourceActionGroup extends ExplorerActionGroup {
    
    // The context for this action group.
    private ActionContext actionContext;
    
    // The local action instances.
    private Map shortcutActions = new HashMap(21);
    /**
     * These action fields stay null until createActions runs, and updateActionBars and
     * fillContextMenu use them directly, so createActions has to be called first.
     */
    private NewProjectAction newProjectAction;
    private NewExampleAction newExampleAction;
    private GenerateSchemaAction generateSchemaAction;
    private SchemaWizardAction schemaWizardAction;
    private SchemaWizardAction2 schemaWizardAction2;
    private TableWizardAction tableWizardAction;
    private TableWizardAction3 tableWizardAction3;
    private IndexAction indexAction;
    private TableSqlAction tableSqlAction;
    private ForeignKeyAction foreignKeyAction;
    private TableWizardAction2 tableWizardAction2;
    private TableWizardAction4 tableWizardAction4;
    private ColumnAction columnAction;
    
    // The id of the 'New' menu.
    public static final String MENU_ID = DatabasePlugin.DATABASE_PLUGIN_ID
            + MessageBundle.getMessage(1347);
    
    // Drops cached shortcut actions whose contributing extension is removed.
    private final IExtensionChangeHandler extensionHandler = new IExtensionChangeHandler() {
        // Nothing is done on add because shortcut actions are built on demand by getShortcutAction
        // when the menu is filled.
        public void addExtension(IExtensionTracker tracker, IExtension extension) {
        }
        
        public void removeExtension(IExtension source, Object[] objects) {
            // The objects are the actions that getShortcutAction registered against the removed
            // extension, so only NewWizardShortcutAction instances are relevant here.
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] instanceof NewWizardShortcutAction) {
                    // Removing through the values view deletes the whole map entry, so the next
                    // menu fill looks the wizard id up again and gets null or a fresh action.
                    getShortcutActions(NewResourceActionGroup.this).values().remove(objects[i]);
                }
            }
        }
    };

    /**
	 * Constructs a new <code>NewResourceActionGroup</code> instance.
	 * 
	 * @param explorer
	 *            The <code>DatabaseExplorer</code> instance that this group
	 *            belongs.
	 */
    public NewResourceActionGroup(DatabaseExplorer explorer) {
        super(explorer);
        // The handler is registered for the life of the group and is undone in dispose.
        registerExtensionHandler();
    }
    
    /**
     * Registers the extension handler.
     */
    private void registerExtensionHandler() {
        IExtensionTracker tracker = explorer.getSite().getWorkbenchWindow().getExtensionTracker();
        // With a null filter the handler is not restricted to one extension point.
        tracker.registerHandler(extensionHandler, null);
    }
    
    /**
     * Unregisters the extension handler.
     */
    private void unregisterExtensionHandler() {
        IExtensionTracker tracker = explorer.getSite().getWorkbenchWindow().getExtensionTracker();
        // This works only because extensionHandler is a final field, so the same instance that was
        // registered is passed here.
        tracker.unregisterHandler(extensionHandler);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.actions.ActionGroup#setContext(org.eclipse.ui.actions.ActionContext)
     */
    @Override
    public void setContext(ActionContext context) {
        // The context is only stored. Menus and action states are not refreshed until
        // updateActionBars or fillContextMenu is called.
        this.actionContext = context;
    }
    
    /* (non-Javadoc)
     * @see com.obvelin.uml.database.ExplorerActionGroup#createActions()
     */
    @Override
    public void createActions() {
        // Both workbench actions are bound to the explorer's own window.
        newProjectAction = new NewProjectAction(explorer.getSite().getWorkbenchWindow());
        newExampleAction = new NewExampleAction(explorer.getSite().getWorkbenchWindow());
        generateSchemaAction = new GenerateSchemaAction();
        schemaWizardAction = new SchemaWizardAction();
        schemaWizardAction2 = new SchemaWizardAction2();
        tableWizardAction = new TableWizardAction();
        tableWizardAction3 = new TableWizardAction3();
        indexAction = new IndexAction();
        tableSqlAction = new TableSqlAction();
        foreignKeyAction = new ForeignKeyAction();
        tableWizardAction2 = new TableWizardAction2();
        tableWizardAction4 = new TableWizardAction4();
        columnAction = new ColumnAction();
    }
    
    /* (non-Javadoc)
     * @see com.obvelin.uml.database.ExplorerActionGroup#updateActionBars()
     */
    @Override
    public void updateActionBars() {
        // Every element action gets the same selection, so each can update its own state from it.
        // The menu contents themselves are decided separately in fillContextMenu.
        IStructuredSelection selection = (IStructuredSelection) actionContext.getSelection();
        generateSchemaAction.selectionChanged(selection);
        schemaWizardAction.selectionChanged(selection);
        schemaWizardAction2.selectionChanged(selection);
        tableWizardAction.selectionChanged(selection);
        tableWizardAction3.selectionChanged(selection);
        indexAction.selectionChanged(selection);
        tableSqlAction.selectionChanged(selection);
        foreignKeyAction.selectionChanged(selection);
        tableWizardAction2.selectionChanged(selection);
        tableWizardAction4.selectionChanged(selection);
        columnAction.selectionChanged(selection);
    }
    
    /* (non-Javadoc)
     * @see com.obvelin.uml.database.ExplorerActionGroup#fillContextMenu(org.eclipse.jface.action.IMenuManager)
     */
    @Override
    public void fillContextMenu(IMenuManager menu) {
        IStructuredSelection selection = (IStructuredSelection) actionContext.getSelection();
        
        // A new submenu is built on every call, so entries and bindings from an earlier selection
        // never carry over.
        MenuManager submenu = new MenuManager(MessageBundle.getMessage(505), MENU_ID);
        
        // Only the first selected element decides the element-specific actions. Any other selected
        // elements are ignored.
        if (selection.getFirstElement() instanceof DatabaseSchema) {
            DatabaseSchema schema = (DatabaseSchema) selection.getFirstElement();
            // Schema actions appear only when the schema sits under a workspace container.
            // Otherwise the submenu holds only the generic entries.
            if (schema != null && schema.getParent() instanceof IContainer) {
                submenu.add(generateSchemaAction);
				submenu.add(schemaWizardAction);
				submenu.add(schemaWizardAction2);
                // Binding happens on every menu fill, so each action acts on the element that was
                // right-clicked this time.
                generateSchemaAction.setSchema(schema);
                schemaWizardAction.setSchema(schema);
                schemaWizardAction2.setSchema(schema);
            }
        } else if (selection.getFirstElement() instanceof DatabaseAggregate) {
            // All aggregate kinds are gated on their owning schema being under a workspace
            // container, the same test used for a selected schema.
            DatabaseSchema schema = ((DatabaseAggregate) selection.getFirstElement()).getSchema();
            if (schema != null && schema.getParent() instanceof IContainer) {
                if (selection.getFirstElement() instanceof DatabaseTable) {
                    DatabaseTable table = (DatabaseTable) selection.getFirstElement();
                    
                    // A table that is not a referenced table gets the five table actions. A
                    // referenced table can only get the foreign key action.
                    if (!table.isReferencedTable()) {
						submenu.add(tableWizardAction);
						submenu.add(tableWizardAction3);
						submenu.add(tableWizardAction2);
						submenu.add(tableSqlAction);
						submenu.add(tableWizardAction4);
						tableWizardAction.setTable(table);
						tableWizardAction3.setTable(table);
						tableSqlAction.setTable(table);
                        tableWizardAction2.setTable(table);
						tableWizardAction4.setTable(table);
                    } else {
                        if (table.getParent() instanceof DatabaseForeign) {
                            DatabaseForeign foreign = (DatabaseForeign) table.getParent();
							// The foreign key action is offered only when the parent link is a
							// real foreign key and the referenced table is local.
							if (foreign.isForeignKey()
									&& table.isReferencedTableLocal()) {
								submenu.add(foreignKeyAction);
                                foreignKeyAction.setReference(table.getReference());
                                foreignKeyAction.setForeign(foreign);
                            }
                        }
                    }
                } else if (selection.getFirstElement() instanceof DatabasePrimaryIndex) {
                    DatabasePrimaryIndex primaryIndex = (DatabasePrimaryIndex) selection.getFirstElement();
					// This cast relies on a primary index always having a DatabaseTable as its
					// parent.
					if (!((DatabaseTable) primaryIndex.getParent())
							.isReferencedTable()) {
						submenu.add(tableWizardAction3);
						tableWizardAction3
								.setTable((DatabaseTable) primaryIndex
										.getParent());
                    }
                } else if (selection.getFirstElement() instanceof DatabaseIndex) {
                    DatabaseIndex index = (DatabaseIndex) selection.getFirstElement();
                    submenu.add(indexAction);
                    indexAction.setIndex(index);
                } else if (selection.getFirstElement() instanceof DatabaseForeign) {
                    DatabaseForeign foreign = (DatabaseForeign) selection.getFirstElement();
					if (foreign.isForeignKey()) {
						submenu.add(foreignKeyAction);
                        // The reference here comes from the foreign key's local side, while the
                        // referenced-table branch takes it from the table itself.
                        foreignKeyAction.setReference(foreign.getLocal().getReference());
						foreignKeyAction.setForeign(foreign);
                    }
                } else if (selection.getFirstElement() instanceof DatabaseColumn) {
                    DatabaseColumn column = (DatabaseColumn) selection.getFirstElement();
                    // Columns that already carry a reference get no column action.
                    if (column.getReference() == null) {
                        submenu.add(columnAction);
                        columnAction.setColumn(column);
                    }
                }
            }
        }
        
		// The separator is added only when element-specific items exist, so the submenu never
		// starts with a separator.
		if ((submenu.getItems() != null) && (submenu.getItems().length > 0)) {
            submenu.add(new Separator());
        }
		
		submenu.add(new ActionContributionItem(newProjectAction));
		submenu.add(new Separator());
		addNewWizardShortcuts(submenu);
		submenu.add(new Separator());
		// The example entry is shown only when an Examples wizard category is registered.
		if (hasExamplesCategory()) {
			submenu.add(new ActionContributionItem(newExampleAction));
			submenu.add(new Separator());
		}
		// The generic New wizard action is created again on every fill from the explorer's window.
		submenu.add(new ActionContributionItem(ActionFactory.NEW
				.create(explorer.getSite().getWorkbenchWindow())));
		
		menu.add(submenu);
	}
	
	private boolean hasExamplesCategory() {
		// The lookup is by category id in the workbench new-wizard registry. A null result means
		// no such category exists.
		return WorkbenchPlugin.getDefault().getNewWizardRegistry().findCategory(
				"org.eclipse.ui.Examples") != null;
	}
    
    /* (non-Javadoc)
     * @see com.obvelin.uml.database.ExplorerActionGroup#fillActionBars(org.eclipse.ui.IActionBars)
     */
    @Override
    public void fillActionBars(IActionBars actionBar) {
    	
    }
    
    /**
	 * Adds the shortcuts for the new wizard actions.
	 * 
	 * @param menu
	 *            The menu to put the actions on.
	 * @return <code>true</code>, if there are shortcuts and <code>false</code>
	 *         otherwise.
	 */
    public boolean addNewWizardShortcuts(IMenuManager menu) {
        // added becomes true as soon as at least one shortcut action is both found and not
        // filtered out.
        boolean added = false;
        IWorkbenchPage page = explorer.getSite().getWorkbenchWindow().getActivePage();
        if (page != null) {
            // Shortcut ids come from the active page. With no active page nothing is added and the
            // method returns false.
            String[] shortcuts = page.getNewWizardShortcuts();
            for (int i = 0; i < shortcuts.length; i++) {
                IAction action = getShortcutAction(shortcuts[i]);
                // filterItem returns true for items hidden by the workbench activity settings, so
                // those shortcuts are skipped.
                if (action != null && !WorkbenchActivityHelper.filterItem(action)) {
                    menu.add(new ActionContributionItem(action));
                    added = true;
                }
            }
        }
        return added;
    }
    
    /**
	 * Returns the shortcut action with the specified Id.
	 * 
	 * @param id
	 *            The shortcut Id.
	 * @return The shortcut action, or <code>null</code> if not found.
	 */
    private IAction getShortcutAction(String id) {
        // Cached actions are reused. On a miss the wizard registry is asked, and an unknown id
        // returns null and is not cached, so it is looked up again on the next fill.
        IAction action = (IAction) shortcutActions.get(id);
        if (action == null) {
            IWizardDescriptor descriptor = WorkbenchPlugin.getDefault().getNewWizardRegistry().findWizard(id);
            if (descriptor != null) {
                action = new NewWizardShortcutAction(explorer.getSite().getWorkbenchWindow(), descriptor);
                shortcutActions.put(id, action);
                // tell the tracker about the object we've added
                IConfigurationElement element =
                    (IConfigurationElement) descriptor.getAdapter(IConfigurationElement.class);
                if (element != null) {
                    IExtensionTracker tracker = explorer.getSite().getWorkbenchWindow().getExtensionTracker();
                    // Registering the action under its declaring extension is what later makes the
                    // tracker pass it to removeExtension when that extension is removed.
                    tracker.registerObject(element.getDeclaringExtension(), action, 2);
                }
            }
        }
        
        return action;
    }
    
    /* (non-Javadoc)
     * @see com.obvelin.uml.database.ExplorerActionGroup#dispose()
     */
    @Override
    public void dispose() {
        super.dispose();
        // The handler is unregistered only while the window is still reachable, because
        // unregisterExtensionHandler dereferences it.
        if (explorer.getSite().getWorkbenchWindow() != null) {
            unregisterExtensionHandler();
        }
    }

    /**
	 * Returns the cache of shortcut actions of the given group.
	 * 
	 * @param group
	 *            The action group.
	 * @return The shortcut actions keyed by wizard Id.
	 */
    public static Map getShortcutActions(NewResourceActionGroup group) {
        // The live cache map is returned, not a copy, so removals made through it, as the
        // extension handler does, change the group's cache directly.
        return group.shortcutActions;
    }
}
