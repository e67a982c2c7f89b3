package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseDomainPropertyPage;
import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Backs the property page of a domain: its name, SQL type, size, scale and default value on the
 * general tab and its description. OK applies the edit with a CreateDomainCommand, which also
 * renames the domain, and saves the schema file.
 */
public class DomainPropertySupport {

	private DatabaseDomainPropertyPage page;

	private DatabaseDomain domain;

	private Text nameText;

	private Combo typeCombo;

	private Text sizeText;

	private Text scaleText;

	private Text defaultValueText;

	private DescriptionTab descriptionTab;

	/**
	 * True only when the domain's schema lies in a workspace container: only then can it be saved.
	 */
	private boolean editable;

	public DomainPropertySupport(DatabaseDomainPropertyPage page) {
		this.page = page;
	}

	public DatabaseDomain getDomain() {
		return domain;
	}

	public void onApply(Event event) {
		page.setValid(page.isDomainValid());
		page.getContainer().updateButtons();
	}

	/**
	 * The page element must be a domain.
	 */
	public Control createControl(Composite parent) {
		domain = (DatabaseDomain) page.getElement();
		DatabaseSchema schema = domain.getSchema();
		// The schema's parent must be an IContainer. Otherwise the fields are read-only, isValid
		// always returns true and checkDatabase applies nothing.
		editable = schema != null && schema.getParent() instanceof IContainer;
		page.setTitle(domain.getName());

		TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayout(new TabFolderLayout());
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setFont(parent.getFont());

		TabItem generalItem = new TabItem(tabFolder, SWT.NONE);
		generalItem.setText(DatabaseDomainPropertyPage.DOMAIN_KEY);
		generalItem.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin().getImageDescriptor(
				MessageBundle.getMessage(2006))));
		// This must run before the fields are filled below, because it assigns nameText and the
		// other controls.
		generalItem.setControl(createGeneralControl(tabFolder));

		descriptionTab = new DescriptionTab(page, editable);
		descriptionTab.createTab(tabFolder);

		nameText.setText(domain.getName() != null ? domain.getName() : ""); //$NON-NLS-1$
		if (domain.getType() != null) {
			typeCombo.setText(domain.getType().getName());
		}
		sizeText.setText(domain.getSize() != null ? domain.getSize() : ""); //$NON-NLS-1$
		scaleText.setText(domain.getScale() != null ? domain.getScale() : ""); //$NON-NLS-1$
		defaultValueText.setText(domain.getDefaultValue() != null ? domain.getDefaultValue() : ""); //$NON-NLS-1$
		descriptionTab.loadText();

		// isValid may set an error here. The next lines clear it, so a fresh page shows no
		// message, but the valid flag still reflects the check.
		page.setValid(isValid());
		// A freshly opened page shows no message.
		page.setErrorMessage(null);
		page.setMessage(null);
		return tabFolder;
	}

	private Composite createGeneralControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setFont(parent.getFont());

		ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// An edit in any field goes to the page as a new event.
				page.handleEvent(new Event());
			}
		};
		nameText = createText(composite, MessageBundle.getMessage(2011), listener);

		Label typeLabel = new Label(composite, SWT.NONE);
		typeLabel.setText(MessageBundle.getMessage(2013));
		typeLabel.setFont(parent.getFont());
		// The combo is read-only, so the type can only be chosen from SQL_TYPE_NAMES.
		typeCombo = new Combo(composite, SWT.READ_ONLY);
		typeCombo.setFont(parent.getFont());
		typeCombo.setItems(DatabaseConstants.SQL_TYPE_NAMES);
		typeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		typeCombo.setEnabled(editable);
		typeCombo.addModifyListener(listener);

		sizeText = createText(composite, MessageBundle.getMessage(2012), listener);
		scaleText = createText(composite, MessageBundle.getMessage(2019), listener);
		defaultValueText = createText(composite, MessageBundle.getMessage(2014), listener);
		return composite;
	}

	private Text createText(Composite composite, String label, ModifyListener listener) {
		Label labelControl = new Label(composite, SWT.NONE);
		labelControl.setText(label);
		labelControl.setFont(composite.getFont());
		Text text = new Text(composite, SWT.BORDER | SWT.SINGLE);
		text.setFont(composite.getFont());
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setEditable(editable);
		text.addModifyListener(listener);
		return text;
	}

	/**
	 * A name is needed; size and scale, when given, must be whole numbers. Sets the page's error
	 * as a side effect.
	 */
	public boolean isValid() {
		// The messages are cleared first, so an error that has been corrected does not remain on
		// the page.
		page.setErrorMessage(null);
		page.setMessage(null);
		// nameText is null until createControl has run.
		if (!editable || nameText == null) {
			return true;
		}
		if (nameText.getText().trim().length() == 0) {
			page.setErrorMessage(MessageBundle.getMessage(1950));
			return false;
		}
		// Empty size or scale is allowed. "10" and "-3" pass; "10.5" and "ten" fail.
		if (!isNumber(sizeText.getText())) {
			page.setErrorMessage(MessageBundle.getMessage(2020));
			return false;
		}
		if (!isNumber(scaleText.getText())) {
			page.setErrorMessage(MessageBundle.getMessage(2021));
			return false;
		}
		// A warning is shown on the page but does not make the page invalid.
		IStatus status = descriptionTab.getStatus();
		if (status != null) {
			if (status.getSeverity() == IStatus.ERROR) {
				page.setErrorMessage(status.getMessage());
				return false;
			} else if (status.getSeverity() == IStatus.WARNING) {
				page.setMessage(status.getMessage(), IMessageProvider.WARNING);
			}
		}
		return true;
	}

	private static boolean isNumber(String text) {
		String value = text.trim();
		if (value.length() == 0) {
			return true;
		}
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String valueOf(Text text) {
		String value = text.getText().trim();
		// Blank text becomes null, so the command receives null rather than "".
		return value.length() == 0 ? null : value;
	}

	/**
	 * Adds the button that shows what applying the edit would do; only for an editable domain.
	 */
	public void addButtons(Composite parent, int widthHint) {
		if (!editable) {
			return;
		}
		// The parent's grid gets one more column, so the new button sits in the same row as the
		// existing ones.
		if (parent.getLayout() instanceof GridLayout) {
			((GridLayout) parent.getLayout()).numColumns++;
		}
		Button button = new Button(parent, SWT.PUSH);
		button.setText(UiMessages.getMessage(439));
		Dialog.applyDialogFont(button);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		Point minSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		// The button is at least widthHint wide, and wider if its label needs more room.
		data.widthHint = Math.max(widthHint, minSize.x);
		button.setLayoutData(data);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				DatabaseCommandResult result = createCommand().canCreate();
				MessageDialog.openInformation(page.getShell(), MessageBundle.getMessage(1228),
						DdlGenerator.describe(result));
			}
		});
	}

	/**
	 * Applies the edit to the domain and writes the schema file; a refused edit is logged and
	 * keeps the page open.
	 */
	public boolean checkDatabase() {
		if (!editable) {
			return true;
		}
		DatabaseCommandResult result = createCommand().create();
		// Status 1 means the edit was refused: it is logged and false keeps the page open.
		// Otherwise warnings are reported and the schema check decides the result.
		if (result.getStatus() == 1) {
			DatabasePlugin.log(result);
			return false;
		}
		DatabasePlugin.warn(result);
		return SchemaValidator.validate(domain.getSchema());
	}

	private CreateDomainCommand createCommand() {
		// The name is trimmed. The old name is given as well, so the command can rename the
		// domain.
		CreateDomainCommand command = new CreateDomainCommand(domain.getSchema(), nameText.getText()
				.trim());
		command.setOldName(domain.getName());
		command.setTypeName(typeCombo.getText());
		command.setSize(valueOf(sizeText));
		command.setScale(valueOf(scaleText));
		command.setDefaultValue(valueOf(defaultValueText));
		command.setDescription(descriptionTab.getText());
		return command;
	}
}
