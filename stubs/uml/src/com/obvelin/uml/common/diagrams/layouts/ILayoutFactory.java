package com.obvelin.uml.common.diagrams.layouts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.PositionHolder;
import com.obvelin.uml.ui.editors.editmodel.WireEditModel;

/**
 * Stand-in for the host UML modeller's factory of diagram layouts, which is not available. Its
 * simple layout puts the models drawn on a diagram in lines, a model a wire starts from after
 * the model the wire ends at, and tells a recorder where each model was before it moves it.
 */
public interface ILayoutFactory {

	/**
	 * Lines run from left to right, one under the other.
	 */
	int HORIZONTAL = 0;

	/**
	 * Lines run from top to bottom, one beside the other.
	 */
	int VERTICAL = 1;

	/**
	 * The modeller's factory.
	 */
	ILayoutFactory DefaultFactory = new ILayoutFactory() {
		public Layout createSimpleDiagramLayout(int direction, GraphicalEditModel diagram, Recorder recorder) {
			return new SimpleLayout(direction, diagram, recorder);
		}
	};

	/**
	 * Returns the simple layout of the diagram.
	 * 
	 * @param direction
	 *            {@link #HORIZONTAL} or {@link #VERTICAL}
	 * @param diagram
	 *            the diagram whose models are moved
	 * @param recorder
	 *            told of the place of each model before it is moved
	 */
	Layout createSimpleDiagramLayout(int direction, GraphicalEditModel diagram, Recorder recorder);

	/**
	 * A layout of a diagram.
	 */
	interface Layout {

		/**
		 * Moves the models of the diagram.
		 */
		void layout(IProgressMonitor monitor);
	}

	/**
	 * What a layout tells where a model was before it moved it.
	 */
	interface Recorder {

		void record(PositionHolder position);
	}

	/**
	 * The simple layout: models in lines of at most {@link #PER_LINE}, each taking its size (or
	 * {@link #CELL} when it has none, wide enough for a table and the cardinalities of its keys'
	 * wires) and {@link #GAP} around it.
	 */
	class SimpleLayout implements Layout {

		static final int PER_LINE = 4;

		static final int GAP = 40;

		static final Dimension CELL = new Dimension(280, 280);

		private final int direction;

		private final GraphicalEditModel diagram;

		private final Recorder recorder;

		SimpleLayout(int direction, GraphicalEditModel diagram, Recorder recorder) {
			this.direction = direction;
			this.diagram = diagram;
			this.recorder = recorder;
		}

		public void layout(IProgressMonitor monitor) {
			List models = order(diagram.getChildren());
			monitor.worked(1);
			int along = GAP;
			int across = GAP;
			int lineDepth = 0;
			int inLine = 0;
			for (Iterator i = models.iterator(); i.hasNext();) {
				GraphicalEditModel model = (GraphicalEditModel) i.next();
				Dimension size = model.getSize() != null ? model.getSize() : CELL;
				int length = direction == VERTICAL ? size.height : size.width;
				int depth = direction == VERTICAL ? size.width : size.height;
				if (inLine == PER_LINE) {
					along = GAP;
					across += lineDepth + GAP;
					lineDepth = 0;
					inLine = 0;
				}
				recorder.record(new PositionHolder(model));
				model.setLocation(direction == VERTICAL ? new Point(across, along) : new Point(along, across));
				along += length + GAP;
				lineDepth = Math.max(lineDepth, depth);
				inLine++;
			}
			monitor.worked(2);
			monitor.done();
		}

		/**
		 * Puts each model after the models its wires end at, keeping the drawing order otherwise.
		 */
		private static List order(List children) {
			List ordered = new ArrayList();
			for (Iterator i = children.iterator(); i.hasNext();) {
				add((GraphicalEditModel) i.next(), children, ordered, new ArrayList());
			}
			return ordered;
		}

		private static void add(GraphicalEditModel model, List children, List ordered, List visiting) {
			if (ordered.contains(model) || visiting.contains(model)) {
				return;
			}
			visiting.add(model);
			for (Iterator i = model.getWires().iterator(); i.hasNext();) {
				Object wire = i.next();
				if (wire instanceof WireEditModel && ((WireEditModel) wire).getSource() == model
						&& children.contains(((WireEditModel) wire).getTarget())) {
					add(((WireEditModel) wire).getTarget(), children, ordered, visiting);
				}
			}
			ordered.add(model);
		}
	}
}
