/*
 * Property section that shows a template's name, its location when one exists, and its last
 * modification date when one exists. The template is found lazily from the property page's
 * element, either a PluginTemplate directly or the PluginTemplate held by a DatabaseTemplate.
 * createControl builds rows only for the values present, then calls refresh to fill them, which
 * applies the same presence tests so it writes only to rows that were built.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseTemplate;
import com.obvelin.database.external.model.PluginTemplate;

import java.text.DateFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Section to show the template informations.
 * 
 */
public class PluginTemplateSection extends AbstractPropertySection {

	private PropertyPage propertyPage;
	/**
	 * Cached after the first successful lookup in getTemplate.
	 */
	private PluginTemplate template;
	/**
	 * Set only after refresh has filled the controls, so a true value means the values are shown.
	 */
	private boolean created;
	/**
	 * Constructor
	 * @param propertyPage PluginTemplatePropertyPage or DatabaseTemplatePropertyPage
	 */
	public PluginTemplateSection(PropertyPage propertyPage) {
		this.propertyPage = propertyPage;
	}

	/**
	 * Get the template.
	 * @return PluginTemplate
	 */
	public PluginTemplate getTemplate() {
		// If the element is neither type, the template stays null and is looked up again on the
		// next call.
		if (template == null) {
			if (propertyPage.getElement() instanceof PluginTemplate) {
				template = (PluginTemplate) propertyPage.getElement();
			} else if (propertyPage.getElement() instanceof DatabaseTemplate) {
				template = ((DatabaseTemplate) propertyPage.getElement()).getPluginTemplate();
			}
		};
		return template;
	}

	@Override
	public Control createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		composite.setLayoutData(gd);
		composite.setFont(parent.getFont());

		// Two-column grid: a label and its value on each row.
		Composite holder = new Composite(composite, SWT.NONE);
		GridLayout holderlayout = new GridLayout();
		holderlayout.numColumns = 2;
		holderlayout.marginWidth = 0;
		holderlayout.marginHeight = 0;
		holder.setLayout(holderlayout);
		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.horizontalAlignment = GridData.FILL;
		holder.setLayoutData(gridData);
		holder.setFont(parent.getFont());
		/**
		 * Create template name
		 */
		createNameField(holder);
		/**
		 * Create location group
		 */
		if (getTemplate().getLocation2() != null) {
			createLocationField(holder);
		}

		// The date gets its own two-column holder below a separator, and only when a modification
		// date exists.
		if (getTemplate().getLastModified() != null) {
			SeparatorUtil.addSeparator(composite);
			holder = new Composite(composite, SWT.NONE);
			holderlayout = new GridLayout();
			holderlayout.numColumns = 2;
			holderlayout.marginWidth = 0;
			holderlayout.marginHeight = 0;
			holder.setLayout(holderlayout);
			gridData = new GridData();
			gridData.verticalAlignment = GridData.FILL;
			gridData.horizontalAlignment = GridData.FILL;
			holder.setLayoutData(gridData);
			holder.setFont(composite.getFont());
			/**
			 * Create date group
			 */
			createModifiedField(holder);
		}

		// Runs after all rows exist so each text control can be filled.
		refresh();
		created = true;
		return composite;
	}
	/**
	 * Get if the control been created.
	 * @return boolean
	 */
	public boolean isCreated() {
		return created;
	}

	/**
	 * Writes the current template values into the controls; long date and medium time style are
	 * used for the modification date.
	 */
	@Override
	public void refresh() {
		/** Set the name */
		nameText.setText(getTemplate().getName());
		/** Set the location */
		if (getTemplate().getLocation2() != null)
			locationText.setText(getTemplate().getLocation2().toFile().toString());
		/** Set the modified date */
		if (getTemplate().getLastModified() != null) {
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
			modifiedText.setText(df.format(getTemplate().getLastModified()));
		}
	}
}
