package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the host UML modeller's registry of diagram editors, which is not available: a
 * diagram plug-in registers an initializer giving the modeller its provider of edit models, its
 * controller factory and its model factory, and its editor is made with the descriptor of its
 * editor id and diagram type, which asks the initializers registered for them.
 */
public class EditorRegistry {

	/**
	 * What a diagram plug-in gives the modeller for the diagrams of its editor.
	 */
	public interface Initializer {

		/**
		 * Returns the provider of the edit models of a diagram, or null.
		 */
		EditModelProvider createModelProvider();

		/**
		 * Returns the factory of the controllers of a diagram with the given edit context, or
		 * null.
		 */
		EditPartFactoryBase createPartFactory(EditContext context);

		/**
		 * Returns the factory of what the editor offers for the models of a diagram (palette,
		 * bars, menu contributors), or null.
		 */
		ModelFactoryBase createModelFactory();
	}

	/**
	 * An editor id and diagram type, with the initializers registered when it was asked for.
	 */
	public static class EditorDescriptor {

		private final String editorId;

		private final String diagramType;

		private final List initializers;

		EditorDescriptor(String editorId, String diagramType, List initializers) {
			this.editorId = editorId;
			this.diagramType = diagramType;
			this.initializers = initializers;
		}

		public String getEditorId() {
			return editorId;
		}

		public String getDiagramType() {
			return diagramType;
		}

		/**
		 * Returns the first provider of edit models an initializer gives, or null.
		 */
		public EditModelProvider createModelProvider() {
			for (Iterator i = initializers.iterator(); i.hasNext();) {
				EditModelProvider provider = ((Initializer) i.next()).createModelProvider();
				if (provider != null) {
					return provider;
				}
			}
			return null;
		}

		/**
		 * Returns the first controller factory an initializer gives for the context, or null.
		 */
		public EditPartFactoryBase createPartFactory(EditContext context) {
			for (Iterator i = initializers.iterator(); i.hasNext();) {
				EditPartFactoryBase factory = ((Initializer) i.next()).createPartFactory(context);
				if (factory != null) {
					return factory;
				}
			}
			return null;
		}

		/**
		 * Returns the first model factory an initializer gives, or null.
		 */
		public ModelFactoryBase createModelFactory() {
			for (Iterator i = initializers.iterator(); i.hasNext();) {
				ModelFactoryBase factory = ((Initializer) i.next()).createModelFactory();
				if (factory != null) {
					return factory;
				}
			}
			return null;
		}
	}

	private static final List initializers = new ArrayList();

	private EditorRegistry() {
	}

	public static synchronized void register(Initializer initializer) {
		initializers.add(initializer);
	}

	/**
	 * Returns the descriptor of the editor id and diagram type.
	 */
	public static synchronized EditorDescriptor getEditorDescriptor(String editorId, String diagramType) {
		return new EditorDescriptor(editorId, diagramType, new ArrayList(initializers));
	}
}
