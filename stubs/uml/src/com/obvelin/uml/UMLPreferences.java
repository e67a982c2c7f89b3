package com.obvelin.uml;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.NotepadEditModel;

/**
 * Stand-in for the host UML modeller's diagram preferences, which are not available: how the
 * diagram tool bar shows its tools, whether figures show icons and tables their keys, how a
 * deletion is confirmed, and the figure provider that makes and updates the figure of each edit
 * model. The values are kept in the modeller's preference node; a plug-in whose diagrams draw their
 * own figures installs its figure provider, otherwise each model is drawn as a box with its name.
 */
public class UMLPreferences {

	/**
	 * Makes the figure of an edit model and brings it up to date with the model.
	 */
	public interface FigureProvider {

		IFigure createFigure(GraphicalEditModel model);

		void updateFigure(IFigure figure, GraphicalEditModel model);

		IFigure createNotepadFigure(NotepadEditModel model);

		void updateNotepadFigure(IFigure figure, NotepadEditModel model);
	}

	public static final String SHOW_TOOL_ICONS = "tool.icons"; //$NON-NLS-1$

	public static final String SHOW_TOOL_LABELS = "tool.labels"; //$NON-NLS-1$

	public static final String FLAT_TOOL_BUTTONS = "tool.flat"; //$NON-NLS-1$

	public static final String TABLE_KEYS_HIDDEN = "table.keys.hidden"; //$NON-NLS-1$

	public static final String ICON_DISPLAY = "figure.icons"; //$NON-NLS-1$

	/**
	 * "a": ask before deleting; any other value deletes at once.
	 */
	public static final String DELETE_MODE = "delete.mode"; //$NON-NLS-1$

	private static final UMLPreferences instance = new UMLPreferences();

	private static IPreferenceStore store;

	private static FigureProvider figureProvider = new FigureProvider() {

		public IFigure createFigure(GraphicalEditModel model) {
			Label label = new Label();
			label.setBorder(new LineBorder());
			updateFigure(label, model);
			return label;
		}

		public void updateFigure(IFigure figure, GraphicalEditModel model) {
			if (figure instanceof Label) {
				((Label) figure).setText(model.getName() == null ? "" : model.getName()); //$NON-NLS-1$
			}
		}

		public IFigure createNotepadFigure(NotepadEditModel model) {
			return createFigure(model);
		}

		public void updateNotepadFigure(IFigure figure, NotepadEditModel model) {
			updateFigure(figure, model);
		}
	};

	private UMLPreferences() {
	}

	/**
	 * Returns the modeller's preference store, its defaults set.
	 */
	public static synchronized IPreferenceStore getPreferenceStore() {
		if (store == null) {
			store = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.obvelin.uml"); //$NON-NLS-1$
			store.setDefault(SHOW_TOOL_ICONS, true);
			store.setDefault(SHOW_TOOL_LABELS, false);
			store.setDefault(FLAT_TOOL_BUTTONS, true);
			store.setDefault(TABLE_KEYS_HIDDEN, false);
			store.setDefault(ICON_DISPLAY, true);
			store.setDefault(DELETE_MODE, "a"); //$NON-NLS-1$
		}
		return store;
	}

	public static UMLPreferences getInstance() {
		return instance;
	}

	public static boolean isShowToolIcons() {
		return getPreferenceStore().getBoolean(SHOW_TOOL_ICONS);
	}

	public static boolean isShowToolLabels() {
		return getPreferenceStore().getBoolean(SHOW_TOOL_LABELS);
	}

	public static boolean isFlatToolButtons() {
		return getPreferenceStore().getBoolean(FLAT_TOOL_BUTTONS);
	}

	public static boolean isTableKeysHidden() {
		return getPreferenceStore().getBoolean(TABLE_KEYS_HIDDEN);
	}

	public static boolean isIconDisplayEnabled() {
		return getPreferenceStore().getBoolean(ICON_DISPLAY);
	}

	/**
	 * Returns how a deletion in a diagram is confirmed: "a" asks first.
	 */
	public String getDeleteMode() {
		return getPreferenceStore().getString(DELETE_MODE);
	}

	/**
	 * Returns the figure provider diagrams draw their models with.
	 */
	public static FigureProvider getFigureProvider() {
		return figureProvider;
	}

	/**
	 * Same as {@link #getFigureProvider()}, the name callers making notes use.
	 */
	public static FigureProvider getFigureFactory() {
		return figureProvider;
	}

	/**
	 * Installs the figure provider diagrams draw their models with.
	 */
	public static void setFigureProvider(FigureProvider provider) {
		figureProvider = provider;
	}

	/**
	 * Makes the figure of an edit model with the installed figure provider.
	 */
	public IFigure createFigure(GraphicalEditModel model) {
		return figureProvider.createFigure(model);
	}

	/**
	 * Brings a figure up to date with its edit model with the installed figure provider.
	 */
	public void updateFigure(IFigure figure, GraphicalEditModel model) {
		figureProvider.updateFigure(figure, model);
	}
}
