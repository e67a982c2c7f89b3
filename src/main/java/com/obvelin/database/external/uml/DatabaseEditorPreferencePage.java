/*
 * Acts as a workbench property and preference page that forwards every member it declares to a
 * DatabasePreferencePage2 instance. Results are returned unchanged. The controls, messages,
 * validity, store and container therefore live in the delegate and not in the state inherited from
 * PropertyPage. The workbench calls init, createControl and the perform methods on this object,
 * and each of them reaches the delegate.
 */
package com.obvelin.database.external.uml;

import com.obvelin.uml.database.DatabasePreferencePage2;

import org.eclipse.jface.preference.IPreferencePageContainer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.dialogs.PropertyPage;

public class DatabaseEditorPreferencePage extends PropertyPage implements IWorkbenchPreferencePage {

	/**
	 * A single delegate is created with the page and never replaced; dispose forwards to it as
	 * well.
	 */
	private final DatabasePreferencePage2 delegate = new DatabasePreferencePage2();
	public Point computeSize() {
		return delegate.computeSize();
	}

	public Control createContents(Composite parent) {
		return delegate.createContents(parent);
	}

	public void createControl(Composite parent) {
		// The control is built by the delegate, so getControl returns the delegate's control and
		// not one made by PropertyPage.
		delegate.createControl(parent);
	}

	public void dispose() {
		delegate.dispose();
	}

	@Override
	public IPreferencePageContainer getContainer() {
		return delegate.getContainer();
	}

	public Control getControl() {
		return delegate.getControl();
	}

	public String getDescription() {
		return delegate.getDescription();
	}

	public String getErrorMessage() {
		return delegate.getErrorMessage();
	}

	public Image getImage() {
		return delegate.getImage();
	}

	public String getMessage() {
		return delegate.getMessage();
	}

	public int getMessageType() {
		return delegate.getMessageType();
	}

	public IPreferenceStore getPreferenceStore() {
		return delegate.getPreferenceStore();
	}

	@Override
	public Shell getShell() {
		return delegate.getShell();
	}

	public String getTitle() {
		return delegate.getTitle();
	}

	public void init(IWorkbench workbench) {
		// The workbench reference goes only to the delegate; this page keeps none of its own.
		delegate.init(workbench);
	}

	public boolean isValid() {
		return delegate.isValid();
	}

	public boolean okToLeave() {
		return delegate.okToLeave();
	}

	public void performApply() {
		delegate.performApply();
	}

	public boolean performCancel() {
		return delegate.performCancel();
	}

	@Override
	public void performDefaults() {
		delegate.performDefaults();
	}

	public void performHelp() {
		delegate.performHelp();
	}

	public boolean performOk() {
		// Whether the dialog may close on OK is decided by the delegate's answer alone.
		return delegate.performOk();
	}

	public void propertyChange(PropertyChangeEvent event) {
		delegate.propertyChange(event);
	}

	public void setContainer(IPreferencePageContainer preferenceContainer) {
		// The container and store set by the workbench are stored only in the delegate, and
		// getContainer and getPreferenceStore read them back from it.
		delegate.setContainer(preferenceContainer);
	}

	public void setDescription(String description) {
		delegate.setDescription(description);
	}

	@Override
	public void setErrorMessage(String newMessage) {
		delegate.setErrorMessage(newMessage);
	}

	public void setImageDescriptor(ImageDescriptor image) {
		delegate.setImageDescriptor(image);
	}

	@Override
	public void setMessage(String newMessage) {
		delegate.setMessage(newMessage);
	}

	@Override
	public void setMessage(String newMessage, int newType) {
		delegate.setMessage(newMessage, newType);
	}

	public void setPreferenceStore(IPreferenceStore store) {
		delegate.setPreferenceStore(store);
	}

	public void setSize(Point value) {
		delegate.setSize(value);
	}

	@Override
	public void setTitle(String title) {
		delegate.setTitle(title);
	}

	@Override
	public void setValid(boolean b) {
		delegate.setValid(b);
	}

	public void setVisible(boolean visible) {
		delegate.setVisible(visible);
	}

	@Override
	public String toString() {
		// Even the string form comes from the delegate.
		return delegate.toString();
	}

}
