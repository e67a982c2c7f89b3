package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.Tool;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.SelectionTool;

import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.GeneralizationEditModel;

/**
 * Stand-in for the host UML modeller's palette of a diagram, which is not available: the entries
 * the subclass puts in {@link #entries} (populate) the first time they are asked for, with the
 * modeller's tool entries it may add: the selection tool, the tool drawing an association and the
 * tool drawing a generalization, each made the active tool of the editor when chosen.
 */
public abstract class DiagramPaletteBase extends EditModelActionGroup {

	/**
	 * The diagram the palette is offered for.
	 */
	protected DiagramEditModel model;

	/**
	 * The project of the diagram.
	 */
	protected IProject project;

	/**
	 * The {@link PaletteToolEntry}s of the palette.
	 */
	protected List entries = new ArrayList();

	public DiagramPaletteBase(DiagramEditModel model, IProject project) {
		this.model = model;
		this.project = project;
	}

	/**
	 * Adds the entries of the palette to {@link #entries}.
	 */
	public abstract void populate();

	@Override
	public List getEntries() {
		if (entries.isEmpty()) {
			populate();
		}
		return entries;
	}

	/**
	 * Returns the entry making the selection tool the active tool.
	 */
	public PaletteToolEntry createSelectionTool() {
		return new ToolActivation(MessageBundle.getString(3)) {
			Tool createTool(DiagramEditorBase editor) {
				return new SelectionTool();
			}
		};
	}

	/**
	 * Returns the entry making the tool drawing an association between two models the active tool.
	 */
	public PaletteToolEntry createAssociationTool() {
		return new ToolActivation(UiMessages.getString(540)) {
			Tool createTool(DiagramEditorBase editor) {
				return new ConnectionCreationTool(editor);
			}
		};
	}

	/**
	 * Returns the entry making the tool drawing a generalization between two models the active
	 * tool.
	 */
	public PaletteToolEntry createGeneralizationTool() {
		return new ToolActivation(MessageBundle.getMessage(1210)) {
			Tool createTool(DiagramEditorBase editor) {
				return new org.eclipse.gef.tools.ConnectionCreationTool(new CreationFactory() {
					public Object getNewObject() {
						return null;
					}

					public Object getObjectType() {
						return GeneralizationEditModel.class;
					}
				});
			}
		};
	}

	/**
	 * An entry making its tool the active tool of the editor showing the part it is chosen on.
	 */
	private abstract static class ToolActivation extends PaletteToolEntry {

		private final String label;

		ToolActivation(String label) {
			this.label = label;
		}

		@Override
		public String getLabel() {
			return label;
		}

		abstract Tool createTool(DiagramEditorBase editor);

		@Override
		public void run() {
			EditDomain domain = editPart.getViewer().getEditDomain();
			domain.setActiveTool(createTool((DiagramEditorBase) ((org.eclipse.gef.DefaultEditDomain) domain)
					.getEditorPart()));
		}
	}
}
