package com.obvelin.uml.database;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;

/**
 * Stand-in for the host UML modeller's adapter of a diagram editor on its diagram's resource,
 * which is not available: an EMF adapter told of every change of a model drawn on the diagram,
 * which it hands to {@link #modelChanged()}.
 */
public class ModelChangeAdapter extends AdapterImpl {

	private final DiagramEditorBase editor;

	/**
	 * @param editor
	 *            the editor of the diagram
	 */
	public ModelChangeAdapter(DiagramEditorBase editor) {
		this.editor = editor;
	}

	public DiagramEditorBase getEditor() {
		return editor;
	}

	@Override
	public void notifyChanged(Notification notification) {
		modelChanged();
	}

	/**
	 * Called when a model drawn on the diagram changed; nothing to do here.
	 */
	public void modelChanged() {
	}
}
