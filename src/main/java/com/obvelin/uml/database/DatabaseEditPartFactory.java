/*
 * Supplies the database diagram's collaborators by returning a new instance from each create
 * method, so callers never share one. It also maps graphical edit models to diagram objects
 * through anonymous TypeSwitch subclasses. doSwitch picks the case that matches the edit model's
 * type, and its result is then cast to the method's declared return type.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.DatabaseAssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

public class DatabaseEditPartFactory extends ModelFactoryBase {

	public PrimaryFactory createPrimaryFactory() {
		return new DatabasePrimaryFactory();
	}

	public SecondaryFactory createSecondaryFactory() {
		return new DatabaseSecondaryFactory();
	}

	public DiagramEditorHandler createTertiaryFactory() {
		return new DatabaseDiagramEditor();
	}

	public MenuContributor createQuaternaryFactory() {
		return new ForeignKeyMenuContributor();
	}

	public IndexColumnContainer createQuinaryFactory() {
		return new QuinaryIndexColumnContainer();
	}

	public IndexColumnContainer createSenaryFactory() {
		return new SenaryIndexColumnContainer();
	}

	public IndexColumnContainer createSeptenaryFactory() {
		return new SeptenaryIndexColumnContainer();
	}

	public Modifiable createOctonaryFactory() {
		return new NoSaveCommand();
	}

	public NonaryFactory createNonaryFactory() {
		return new DatabaseNonaryFactory();
	}

	public IndexColumnContainer createDenaryFactory() {
		return new DenaryIndexColumnContainer();
	}

	public IndexColumnContainer createUndenaryFactory() {
		return new UndenaryIndexColumnContainer();
	}

	/**
	 * Dispatches on the edit model's type. A DatabaseDiagramEditModel yields a palette built from
	 * the model and its diagram element, and a TableEditModel yields a new TablePart. Because the
	 * doSwitch result is cast, a returned object of another type raises ClassCastException.
	 */
	public EditModelActionGroup createTableEditPart(GraphicalEditModel em) {
		return (EditModelActionGroup) new TypeSwitch() {
			public Object caseDiagram(DatabaseDiagramEditModel obj) {
				return new DatabaseDiagramPalette(obj, obj.getDiagramElement());
			}

			public Object caseTable(TableEditModel obj) {
				return new TablePart();
			}
		}.doSwitch(em);
	}

	/**
	 * DatabaseAssociationEditModel is the only case handled here. The caseAssociation parameter
	 * shadows the outer em, and the doSwitch result is cast to AbstractConnectionPart.
	 */
	public AbstractConnectionPart createAssociationEditPart(
			GraphicalEditModel em) {
		return (AbstractConnectionPart) new TypeSwitch() {
			public Object caseAssociation(DatabaseAssociationEditModel em) {
				return new ConnectionFigureFactory();
			}
		}.doSwitch(em);
	}

}
