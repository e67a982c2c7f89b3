/*
 * Builds and manages a preference group that chooses between the default template and a custom
 * entry typed or browsed into a path field. Two radio buttons decide whether the path field is
 * enabled; the custom button's listener and every text change in the field send an empty Event to
 * the page when the page implements Listener. loadDefaults fills the widgets from the preference
 * defaults and initialize fills them from the current preference values. The field's browse and
 * change callbacks go through TemplateChangeListener and the static forward methods to the private
 * handlers. createContents must run first, since every other method dereferences the widgets it
 * creates.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseTemplatesPreferencePage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class DatabaseTemplateSection implements ButtonFactory {

	/**
	 * The owning page; createButton casts it to DatabaseTemplatesPreferencePage, and events are
	 * sent to it only if it implements Listener.
	 */
	private DialogPage page;
	/**
	 * Null until initFontMetrics runs; until then every width conversion yields 0.
	 */
	private FontMetrics fontMetrics;

	// Database group fields
	private Button defaultButton;
	/**
	 * Both buttons are SWT radios in the same group, so selecting one clears the other.
	 */
	private Button customButton;

	/**
	 * Holds the custom path or project name; it is editable only while the custom button is
	 * selected.
	 */
	private FieldGroup pathField;

	// Global listener
	private class TemplateChangeListener implements BrowseCallback, ContainerListener, MappingChangeListener {
		public void browse(DialogField2 field) {
			forwardBrowse(DatabaseTemplateSection.this, field);
		}

		/**
		 * Ends in onLayoutChanged, which does nothing.
		 */
		public void itemChanged(DialogElement element, int index) {
			forwardLayout(DatabaseTemplateSection.this, element, index);
		}

		/**
		 * Add and remove notifications are ignored.
		 */
		public void itemAdded(DialogElement element) {
		}

		public void itemRemoved(DialogElement element) {
		}

		/**
		 * Text edits reach onTextModified, which notifies the page so it can revalidate.
		 */
		public void dialogFieldChanged(DialogField2 field) {
			forwardModify(DatabaseTemplateSection.this, field);
		}
	}

	public DatabaseTemplateSection(DialogPage page) {
		super();
		this.page = page;
	}

	public boolean isDefaultSelected() {
		return defaultButton.getSelection();
	}

	/**
	 * Surrounding whitespace is dropped, so "  proj " yields "proj".
	 */
	public String getPath() {
		return pathField.getText().trim();
	}

	/**
	 * One-pixel margins, and the container fills the available width.
	 */
	public Composite createContainer(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	/**
	 * Fonts the button like its parent and takes the layout data of the owning preference page, so
	 * the page must be that type.
	 */
	public Button createButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(label);
		((DatabaseTemplatesPreferencePage) page).setButtonLayoutData(button);
		return button;
	}

	/**
	 * Restores the factory defaults: the two radios get opposite states from the same preference
	 * flag, and the path field is enabled and editable only when the default template is not used.
	 */
	public void loadDefaults() {
		defaultButton.setSelection(DatabasePreferences.isDefaultTemplateUsed());
		customButton.setSelection(!DatabasePreferences.isDefaultTemplateUsed());
		pathField.setText(DatabasePreferences.getDefaultTemplatePath());

		if (defaultButton.getSelection()) {
			pathField.setEnabled(false);
			pathField.setEditable(false);
		} else {
			pathField.setEnabled(true);
			pathField.setEditable(true);
		}
		// Empty hook; loadDefaults calls it but initialize does not.
		refresh2();
	}

	public void refresh2() {
	}

	/**
	 * Same pattern as loadDefaults, but reads the stored preference instance, and the path field
	 * shows the stored project name.
	 */
	public void initialize() {
		DatabasePreferences preferences = DatabasePreferences.getInstance();
		defaultButton.setSelection(preferences.useTemplatesDirectory());
		customButton.setSelection(!preferences.useTemplatesDirectory());
		pathField.setText(preferences.getProjectName());

		if (defaultButton.getSelection()) {
			pathField.setEnabled(false);
			pathField.setEditable(false);
		} else {
			pathField.setEnabled(true);
			pathField.setEditable(true);
		}
		
	}

	public Composite createContents(Composite parent) {

		// Must come first, because getDefaultWidth below needs the font metrics and would
		// otherwise return 0.
		initFontMetrics(parent);
		Composite composite = createContainer(parent);

		// ---------------------------------------------
		// Create database information
		Group groupDatabase = new Group(composite, SWT.LEFT);
		GridLayout layoutDatabase = new GridLayout();
		layoutDatabase.marginWidth = 5;
		layoutDatabase.marginHeight = 5;
		groupDatabase.setLayout(layoutDatabase);
		groupDatabase.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		groupDatabase.setText(MessageBundle.getMessage(468));
		groupDatabase.setFont(parent.getFont());

		// Only the custom button gets a listener. SWT also sends a selection event to the radio
		// that loses its selection, so that listener runs in both directions.
		defaultButton = new Button(groupDatabase, SWT.RADIO | SWT.LEFT);
		defaultButton.setText(MessageBundle.getMessage(469));
		defaultButton.setFont(parent.getFont());

		customButton = new Button(groupDatabase, SWT.RADIO | SWT.LEFT);
		customButton.setText(MessageBundle.getMessage(1934));
		customButton.setFont(parent.getFont());
		customButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Reads the current state rather than assuming a selection, because the same event
				// arrives when the button is cleared.
				if (customButton.getSelection()) {
					pathField.setEnabled(true);
					pathField.setEditable(true);
				} else {
					pathField.setEnabled(false);
					pathField.setEditable(false);
				}
				// An empty Event only tells the page that something changed; the page reads the
				// current values itself.
				if (page != null && page instanceof Listener) {
					((Listener) page).handleEvent(new Event());
				}
			}

			// Same handling as a plain selection, so a default selection cannot leave the field in
			// a different state.
			public void widgetDefaultSelected(SelectionEvent e) {
				if (customButton.getSelection()) {
					pathField.setEnabled(true);
					pathField.setEditable(true);
				} else {
					pathField.setEnabled(false);
					pathField.setEditable(false);
				}
				if (page != null && page instanceof Listener) {
					((Listener) page).handleEvent(new Event());
				}
			}
		});

		TemplateChangeListener templateChangeListener = new TemplateChangeListener();
		pathField = new FieldGroup(templateChangeListener);
		pathField.addChangeListener(templateChangeListener);
		// The field starts empty and disabled; loadDefaults or initialize later sets its real text
		// and state.
		pathField.setDefaultText("");
		pathField.setLabelText(MessageBundle.getMessage(1938));
		pathField.setEnabled(false);
		pathField.setEditable(false);

		Composite buttonGroup = new Composite(groupDatabase, SWT.NONE);
		GridLayout buttonGroupLayout = new GridLayout();
		// The group holds four columns and the path field spreads its label, text and button
		// across all four.
		buttonGroupLayout.numColumns = 4;
		buttonGroup.setLayout(buttonGroupLayout);
		buttonGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pathField.fillColumns(buttonGroup, 4);
		// Requests a width of 40 average characters for the text control and lets it take spare
		// horizontal space.
		LayoutHelper.setWidthHint(pathField.getTextControl((Composite) null), getDefaultWidth());
		LayoutHelper.setHorizontalGrabbing(pathField.getTextControl((Composite) null));

		return composite;
	}

	/**
	 * Null means the input is valid. With the custom button selected and the path "   ", trimming
	 * leaves length 0 and an error status with message 1937 is returned; with the default button
	 * selected, any path passes.
	 */
	public IStatus validate() {
		if (customButton.getSelection()) {
			if (pathField.getText() == null || pathField.getText().trim().length() == 0) {
				return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR, MessageBundle.getMessage(1937), null);
			}
		}
		return null;
	}

	/*
	 * Returns the size in pixels wide an average field should get.
	 */
	public int getDefaultWidth() {
		return convertWidthInChars(40);
	}

	/*
	 * Returns the pixel equivalent of number of characters
	 */
	public int convertWidthInChars(int chars) {
		// Guards the case where initFontMetrics has not run yet.
		if (fontMetrics == null) {
			return 0;
		}
		return Dialog.convertWidthInCharsToPixels(fontMetrics, chars);
	}

	public void initFontMetrics(Control control) {
		// A temporary GC on the control, set to the dialog font, measures that font; it is
		// disposed right away to free the native handle.
		GC gc = new GC(control);
		gc.setFont(JFaceResources.getDialogFont());
		fontMetrics = gc.getFontMetrics();
		gc.dispose();
	}

	/**
	 * Only the path field can be browsed; cancelling the chooser leaves the current text
	 * unchanged.
	 */
	private void browseProject(DialogField2 field) {
		if (field == pathField) {
			String file = chooseProject();
			if (file != null) {
				pathField.setText(file);
			}
		}
	}

	/**
	 * Lists every project in the workspace with case-sensitive filtering and returns the name of
	 * the first selected project, or null when the dialog is not closed with OK.
	 */
	private String chooseProject() {
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(page.getShell(), WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
		dialog.setIgnoreCase(false);
		dialog.setTitle(MessageBundle.getMessage(1935));
		dialog.setMessage(MessageBundle.getMessage(1936));
		dialog.setEmptyListMessage(MessageBundle.getMessage(1939));
		dialog.setElements(ResourcesPlugin.getWorkspace().getRoot().getProjects());
		if (dialog.open() == Window.OK) {
			return ((IProject) dialog.getFirstResult()).getName();
		}
		return null;
	}

	/**
	 * Only changes to the path field are passed on to the page.
	 */
	private void onTextModified(DialogField2 field) {
		if (field == pathField) {
			if (page != null && page instanceof Listener) {
				((Listener) page).handleEvent(new Event());
			}
		}
	}

	private void onLayoutChanged(DialogField2 field, int index) {
	}

	/**
	 * Static entry points that call the private handlers on the given instance.
	 */
	public static void forwardBrowse(DatabaseTemplateSection $this, DialogField2 field) {
		$this.browseProject(field);
	}

	public static void forwardLayout(DatabaseTemplateSection $this, DialogField2 field, int index) {
		$this.onLayoutChanged(field, index);
	}

	public static void forwardModify(DatabaseTemplateSection $this, DialogField2 field) {
		$this.onTextModified(field);
	}

	/**
	 * Static accessors for the widgets and page; the widgets are null before createContents.
	 */
	public static Button getCustomButton(DatabaseTemplateSection $this) {
		return $this.customButton;
	}

	public static FieldGroup getPathField(DatabaseTemplateSection $this) {
		return $this.pathField;
	}

	public static DialogPage getPage(DatabaseTemplateSection $this) {
		return $this.page;
	}

}
