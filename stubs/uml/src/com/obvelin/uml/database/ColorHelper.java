package com.obvelin.uml.database;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;

import com.obvelin.database.DatabasePlugin;

/**
 * Stand-in for the host UML modeller's colours of a diagram, which are not available: the
 * background of a database diagram, as the plug-in's preference "color.database.diagram.back"
 * gives it (the editor listens to it), white while it is not set.
 */
public class ColorHelper {

	private static final String DIAGRAM_BACKGROUND = "color.database.diagram.back"; //$NON-NLS-1$

	private ColorHelper() {
	}

	public static Color getDiagramBackground() {
		IPreferenceStore store = DatabasePlugin.getPlugin().getPreferenceStore();
		if (!store.contains(DIAGRAM_BACKGROUND)) {
			return ColorConstants.white;
		}
		ColorRegistry registry = JFaceResources.getColorRegistry();
		registry.put(DIAGRAM_BACKGROUND, PreferenceConverter.getColor(store, DIAGRAM_BACKGROUND));
		return registry.get(DIAGRAM_BACKGROUND);
	}
}
