/*
 * Supplies a tab for the extension dialog, tied to one stereotype and holding an empty container
 * composite. create records the holder's element, tagged values, model adapter and notifier, then
 * builds the tab item with an image and text from MessageBundle and returns it. The dialog's later
 * calls to apply, read, save and beforeCompletion perform no model updates. handleEvent forwards
 * any event to the notifier while one is registered. dispose drops the references that create
 * stored, after which handleEvent does nothing.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.common.utils.Properties;
import com.obvelin.uml.std.external.profile.ExtensionTabItem;
import com.obvelin.uml.std.external.profile.ExtensionTabItemNotifier;
import com.obvelin.uml.std.external.profile.ModelDataHolder;
import com.obvelin.uml.std.uml2.ui.dialogs.tabs.AbstractExtensionTabItem;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.uml2.uml.Element;

public class HibernateAssociationTabItem extends AbstractExtensionTabItem
		implements ExtensionTabItem, Listener {

	private TabFolder tabFolder;

	private TabItem tabItem;

	private TabFolder folder;

	private Element element;

	private Properties taggedValues;

	private ModelAdapter modelAdapter;

	private ExtensionTabItemNotifier notifier;

	private IProject project;

	private Composite container;

	/**
	 * Starts false and nothing in this class assigns it, so save returns at once.
	 */
	private boolean saveEnabled;

	private String stereotype;

	/**
	 * The tab starts editable; create later replaces this with the dialog's readOnly flag.
	 */
	public HibernateAssociationTabItem(IProject project, String stereotype) {
		this.project = project;
		setReadOnly(false);
		this.stereotype = stereotype;
	}

	public String getId() {
		return "com.obvelin.database.hibernate.profile.hibernateassociationtabitem.id";//$NON-NLS-1$
	}

	/**
	 * handleEvent can notify only after this runs, since notifier is set only here. The container
	 * becomes the tab's control and hosts one nested composite; both fill their parent.
	 */
	public TabItem create(ModelDataHolder holder, TabFolder folder,
			ExtensionTabItemNotifier notifier, boolean readOnly) {
		// register the tabFolder
		tabFolder = folder;
		// register the model
		element = holder.getElement();
		// register the properties
		taggedValues = holder.getTaggedValues();
		// register the model adapter
		modelAdapter = (ModelAdapter) ModelAdapterUtil.getAdapter(holder);
		// register the dialog custom notifier
		this.notifier = notifier;
		// register if ReadOnly
		setReadOnly(readOnly);

		// The container takes the folder's font, and the nested composite takes the container's,
		// so text inside matches the dialog.
		container = new Composite(tabFolder, SWT.NONE);
		container.setFont(tabFolder.getFont());
		container.setLayout(new GridLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setImage(ImageUtil.getImage(DatabasePlugin
				.getPlugin().getImageDescriptor(
						MessageBundle.getMessage(1301))));
		tabItem.setText(MessageBundle.getMessage(1684));
		tabItem.setControl(container);

		Composite subC = new Composite(container, SWT.NONE);
		subC.setFont(container.getFont());
		subC.setLayout(new GridLayout());
		subC.setLayoutData(new GridData(GridData.FILL_BOTH));

		return tabItem;

	}

	public void apply() {
	}

	/**
	 * Reports a change only while a notifier is registered, so events arriving before create or
	 * after dispose are ignored.
	 */
	public void handleEvent(Event event) {
		if (notifier != null) {
			notifier.hasChanged(this);
		}
	}

	public void read() {

	}

	public void save() {
		if (!saveEnabled) {
			return;
		}
	}

	/**
	 * The completion check only delegates to apply.
	 */
	public void checkPerformCompletion() {
		apply();
	}

	public String getAssociatedStereotype() {
		return stereotype;
	}

	public void beforeCompletion() {
	}

	/**
	 * Releases the references stored by create; tabItem, tabFolder and modelAdapter are kept.
	 */
	public void dispose() {
		container = null;
		element = null;
		taggedValues = null;
		notifier = null;
	}
}
