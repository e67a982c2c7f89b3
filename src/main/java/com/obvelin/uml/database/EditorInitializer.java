package com.obvelin.uml.database;

/**
 * What the database plug-in gives the modeller for its diagram editor: the provider of the edit
 * models of a database diagram, the factory of their controllers and its model factory (palette,
 * table bar and menu contributor).
 */
public class EditorInitializer implements EditorRegistry.Initializer {

	public EditorInitializer() {
	}

	/**
	 * Each create method returns a new object; nothing is shared between editors.
	 */
	public EditModelProvider createModelProvider() {
		return new DatabaseEditModelFactory();
	}

	public EditPartFactoryBase createPartFactory(EditContext context) {
		return new DatabaseEditPartFactory2(context);
	}

	public ModelFactoryBase createModelFactory() {
		return new DatabaseEditPartFactory();
	}
}
