package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;

import java.util.Collections;

import org.eclipse.jdt.internal.ui.wizards.dialogfields.SelectionButtonDialogFieldGroup;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Edits the display options of a diagram (rulers, guides, grid lines, names, ports, labels, tool
 * tips, comments), each shown, hidden or as the preferences say, and builds one command for them.
 */
public class DatabaseSelectionDialog extends DatabaseSettingsDialog {

	private final DatabaseDiagramEditModel model;

	private SelectionButtonDialogFieldGroup rulers;

	private SelectionButtonDialogFieldGroup guides;

	private SelectionButtonDialogFieldGroup gridLines;

	private SelectionButtonDialogFieldGroup names;

	private SelectionButtonDialogFieldGroup ports;

	private SelectionButtonDialogFieldGroup labels;

	private SelectionButtonDialogFieldGroup tooltips;

	private SelectionButtonDialogFieldGroup comments;

	public DatabaseSelectionDialog(Shell parentShell, DatabaseDiagramEditModel model) {
		super(parentShell);
		this.model = model;
	}

	@Override
	public Control createDialogArea(Composite parent) {
		setTitle(UiMessages.getMessage(332));
		setMessage(UiMessages.getMessage(333));
		getShell().setText(UiMessages.getMessage(331));

		Composite composite = (Composite) super.createDialogArea(parent);
		Composite contents = new Composite(composite, SWT.NONE);
		contents.setLayout(new GridLayout(2, true));
		contents.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.GRAB_VERTICAL));

		rulers = createGroup(contents, 407, model.getShowRulers());
		guides = createGroup(contents, 405, model.getShowGuides());
		gridLines = createGroup(contents, 406, model.getShowGridLines());
		names = createGroup(contents, 409, model.getShowNames());
		ports = createGroup(contents, 412, model.getShowPorts());
		labels = createGroup(contents, 411, model.getShowLabels());
		tooltips = createGroup(contents, 410, model.getShowTooltips());
		comments = createGroup(contents, 404, model.getShowComments());
		return contents;
	}

	private SelectionButtonDialogFieldGroup createGroup(Composite contents, int label, Boolean state) {
		SelectionButtonDialogFieldGroup group = createFirstGroup(UiMessages.getMessage(label), contents);
		showCommonState(group, Collections.singletonList(state));
		return group;
	}

	@Override
	public void okPressed() {
		ModelOptionsCommand options = new ModelOptionsCommand(model);
		options.setShowRulers(readTriState(rulers, model.getShowRulers()));
		options.setShowGuides(readTriState(guides, model.getShowGuides()));
		options.setShowGridLines(readTriState(gridLines, model.getShowGridLines()));
		options.setShowNames(readTriState(names, model.getShowNames()));
		options.setShowPorts(readTriState(ports, model.getShowPorts()));
		options.setShowLabels(readTriState(labels, model.getShowLabels()));
		options.setShowTooltips(readTriState(tooltips, model.getShowTooltips()));
		options.setShowComments(readTriState(comments, model.getShowComments()));
		command = options;
		super.okPressed();
	}
}
