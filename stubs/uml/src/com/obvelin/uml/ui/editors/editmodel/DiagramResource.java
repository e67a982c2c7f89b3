package com.obvelin.uml.ui.editors.editmodel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;

/**
 * Stand-in for the host UML modeller's diagram file, which is not available: the EMF resource a
 * database diagram is stored in, at the platform resource URI of its file. The file is a
 * properties file: the diagram's options under "diagram.", and for each table and note drawn on
 * the diagram, in drawing order from 0, its kind ("table" or "note"), its name, location, size and
 * options under "n."; a table's columns, keys and indexes are not stored, its controller shows
 * them again. An empty file, as the New Database Diagram wizard writes it, is a diagram with
 * nothing drawn on it yet.
 */
public class DiagramResource extends ResourceImpl {

	private static final String DIAGRAM = "diagram."; //$NON-NLS-1$

	private static final String KIND = "kind"; //$NON-NLS-1$

	private static final String TABLE = "table"; //$NON-NLS-1$

	private static final String NOTE = "note"; //$NON-NLS-1$

	private static final String LINK = "link"; //$NON-NLS-1$

	private DatabaseDiagramEditModel diagram;

	public DiagramResource(URI uri) {
		super(uri);
	}

	/**
	 * Returns the diagram stored in the resource, an empty one until the resource is loaded.
	 */
	public DatabaseDiagramEditModel getDiagram() {
		if (diagram == null) {
			diagram = new DatabaseDiagramEditModel(null, this);
		}
		return diagram;
	}

	@Override
	protected void doLoad(InputStream inputStream, Map options) throws IOException {
		Properties properties = new Properties();
		properties.load(inputStream);
		diagram = new DatabaseDiagramEditModel(null, this);
		diagram.readLayout(properties, DIAGRAM);
		for (int i = 0; properties.containsKey(i + "." + KIND); i++) { //$NON-NLS-1$
			String prefix = i + "."; //$NON-NLS-1$
			String kind = properties.getProperty(prefix + KIND);
			GraphicalEditModel child;
			if (TABLE.equals(kind)) {
				child = new TableEditModel(diagram, null, null);
			} else if (NOTE.equals(kind)) {
				child = new NotepadEditModel(diagram, null);
			} else if (LINK.equals(kind)) {
				child = new ResourceLinkEditModel(diagram);
			} else {
				continue;
			}
			child.readLayout(properties, prefix);
			diagram.addChild(child);
		}
		diagram.setLoaded(!properties.isEmpty());
		diagram.setModified(false);
	}

	@Override
	protected void doSave(OutputStream outputStream, Map options) throws IOException {
		Properties properties = new Properties();
		DatabaseDiagramEditModel saved = getDiagram();
		saved.writeLayout(properties, DIAGRAM);
		int n = 0;
		for (Iterator i = saved.getChildren().iterator(); i.hasNext();) {
			Object child = i.next();
			String kind = child instanceof TableEditModel ? TABLE : child instanceof ResourceLinkEditModel ? LINK
					: child instanceof NotepadEditModel ? NOTE : null;
			if (kind != null) {
				String prefix = n++ + "."; //$NON-NLS-1$
				properties.setProperty(prefix + KIND, kind);
				((GraphicalEditModel) child).writeLayout(properties, prefix);
			}
		}
		properties.store(outputStream, null);
		saved.setModified(false);
	}
}
