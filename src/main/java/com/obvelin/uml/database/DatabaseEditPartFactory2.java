/*
 * Turns database diagram edit models into the edit parts and controllers that show them in the
 * editor. The create method that takes a SchemaEditModel tests the model's runtime type against
 * the database model kinds and builds a new part from the model, the label, the project and the
 * context held by the base factory; any other schema model goes to the base factory. The diagram
 * branch first calls the license check and loads the schema, and the diagram part receives that
 * schema instead of a label. The overloads for activity, class, collaboration, component,
 * deployment, object, sequence, state, use-case and profile models each return null.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.uml.common.license.HiddenLicenseManager;
import com.obvelin.uml.ui.editors.editmodel.ActivityDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.ActivityEditModel;
import com.obvelin.uml.ui.editors.editmodel.ActivityInstanceEditModel;
import com.obvelin.uml.ui.editors.editmodel.ActorEditModel;
import com.obvelin.uml.ui.editors.editmodel.ArtifactEditModel;
import com.obvelin.uml.ui.editors.editmodel.AssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.AssociationEndEditModel;
import com.obvelin.uml.ui.editors.editmodel.AttributeEditModel;
import com.obvelin.uml.ui.editors.editmodel.ClassDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.ClassEditModel;
import com.obvelin.uml.ui.editors.editmodel.CollaborationActorEditModel;
import com.obvelin.uml.ui.editors.editmodel.CollaborationDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.CollaborationInstanceEditModel;
import com.obvelin.uml.ui.editors.editmodel.CollaborationMessageEditModel;
import com.obvelin.uml.ui.editors.editmodel.ColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.ComponentDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.ComponentEditModel;
import com.obvelin.uml.ui.editors.editmodel.ComponentGeneralizationEditModel;
import com.obvelin.uml.ui.editors.editmodel.ComponentInterfaceEditModel;
import com.obvelin.uml.ui.editors.editmodel.ComponentRealizeEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseAssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.DecisionEditModel;
import com.obvelin.uml.ui.editors.editmodel.DependencyEditModel;
import com.obvelin.uml.ui.editors.editmodel.DeploymentDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.EndEditModel;
import com.obvelin.uml.ui.editors.editmodel.EnumerationEditModel;
import com.obvelin.uml.ui.editors.editmodel.EnumerationLiteralEditModel;
import com.obvelin.uml.ui.editors.editmodel.FlowEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForeignKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.ForkJoinEditModel;
import com.obvelin.uml.ui.editors.editmodel.GeneralizationEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.HistoryEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndexEditModel;
import com.obvelin.uml.ui.editors.editmodel.IndicationEditModel;
import com.obvelin.uml.ui.editors.editmodel.InstanceEditModel;
import com.obvelin.uml.ui.editors.editmodel.InterfaceEditModel;
import com.obvelin.uml.ui.editors.editmodel.LostFoundEditModel;
import com.obvelin.uml.ui.editors.editmodel.MethodEditModel;
import com.obvelin.uml.ui.editors.editmodel.NodeAssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.NodeEditModel;
import com.obvelin.uml.ui.editors.editmodel.ObjectAssociationEditModel;
import com.obvelin.uml.ui.editors.editmodel.ObjectDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.ObjectFlowEditModel;
import com.obvelin.uml.ui.editors.editmodel.ObjectInstanceEditModel;
import com.obvelin.uml.ui.editors.editmodel.PackageEditModel;
import com.obvelin.uml.ui.editors.editmodel.PartitionEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyColumnEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimaryKeyEditModel;
import com.obvelin.uml.ui.editors.editmodel.PrimitiveTypeEditModel;
import com.obvelin.uml.ui.editors.editmodel.ProfileDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.QualifierAttributeEditModel;
import com.obvelin.uml.ui.editors.editmodel.RobustnessDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.SchemaEditModel;
import com.obvelin.uml.ui.editors.editmodel.SelfSequenceMessageEditModel;
import com.obvelin.uml.ui.editors.editmodel.SequenceDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.SequenceMessageEditModel;
import com.obvelin.uml.ui.editors.editmodel.SignalInEditModel;
import com.obvelin.uml.ui.editors.editmodel.SignalOutEditModel;
import com.obvelin.uml.ui.editors.editmodel.StartEditModel;
import com.obvelin.uml.ui.editors.editmodel.StateDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.StateEditModel;
import com.obvelin.uml.ui.editors.editmodel.StatementWireEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;
import com.obvelin.uml.ui.editors.editmodel.TransitionEditModel;
import com.obvelin.uml.ui.editors.editmodel.UseCaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.UseCaseWireEditModel;
import com.obvelin.uml.ui.editors.editmodel.WireEditModel;
import com.obvelin.uml.ui.editors.editmodel.profile.ProfileMetaClassEditModel;
import com.obvelin.uml.ui.editors.editmodel.profile.ProfileReferenceEditModel;
import com.obvelin.uml.ui.editors.editmodel.profile.ProfileStereotypeAttributeEditModel;
import com.obvelin.uml.ui.editors.editmodel.profile.ProfileStereotypeEditModel;

import org.eclipse.core.resources.IProject;

public class DatabaseEditPartFactory2 extends EditPartFactoryBase {
    private final String resourcePrefix = "/resource/";

    /**
     * The base class keeps the context; every part built in create receives that inherited context
     * as its last argument.
     */
    public DatabaseEditPartFactory2(EditContext context) {
        super(context);
    }

    @Override
    public ModelEditPart create(SchemaEditModel model, String label, IProject project) {
        // The instanceof tests run top to bottom and the first match wins, so a model that is an
        // instance of several tested types gets the earliest matching branch.
        if (model instanceof DatabaseDiagramEditModel) {
        	// The check runs before the schema load, so the schema is loaded and the diagram part
        	// built only if this call returns normally.
        	HiddenLicenseManager.check(LicenseFeatureIds.DATABASE);
            // The schema is read for this diagram model within the given project, and the diagram
            // part is built around it.
            DatabaseSchema databaseSchema = DdlGenerator.loadSchema((DatabaseDiagramEditModel) model, project);
            return new DatabaseDiagramEditPart((DatabaseDiagramEditModel) model, databaseSchema, project, context);
        } else if (model instanceof TableEditModel) {
            // Table, column, index, key and association models below each get their own part
            // class, built from the same model, label, project and context arguments.
            return new TableEditController((TableEditModel) model, label, project, context);
        } else if (model instanceof ColumnEditModel) {
            return new ColumnEditController((ColumnEditModel) model, label, project, context);
        } else if (model instanceof IndexColumnEditModel) {
            // Index column models are tested before index models, and key column models before
            // their key models, so a model matching both tests takes the column branch.
            return new IndexColumnCommand((IndexColumnEditModel) model, label, project, context);
        } else if (model instanceof IndexEditModel) {
            return new IndexEditPart((IndexEditModel) model, label, project, context);
        } else if (model instanceof PrimaryKeyColumnEditModel) {
            return new PrimaryKeyColumnNode((PrimaryKeyColumnEditModel) model, label, project, context);
        } else if (model instanceof PrimaryKeyEditModel) {
            return new PrimaryKeyEditController((PrimaryKeyEditModel) model, label, project, context);
        } else if (model instanceof ForeignKeyColumnEditModel) {
            return new ForeignKeyColumnEditPart((ForeignKeyColumnEditModel) model, label, project, context);
        } else if (model instanceof ForeignKeyEditModel) {
            return new ForeignKeyEditPart3((ForeignKeyEditModel) model, label, project, context);
        } else if (model instanceof IndicationEditModel) {
            // An indication model gets a wire connection part here; the model is handed over as a
            // WireEditModel.
            return new WireConnectionCommand((WireEditModel) model, label, project, context);
        } else if (model instanceof DatabaseAssociationEditModel) {
            // A database association model is shown by a foreign key part, a different class from
            // the one the foreign key model above receives.
            return new ForeignKeyEditPart((DatabaseAssociationEditModel) model, label, project, context);
        }
        // Schema models of any type not tested above are created by the base factory with the same
        // arguments.
        return super.create(model, label, project);
    }

    /**
     * Java picks among these create overloads by the argument's compile-time type, so a call whose
     * argument is declared as one of these model types reaches an overload that returns null
     * rather than the type tests in the first create.
     */
    public ActivityNodeEditPart create(ActivityEditModel model, String label, IProject project) {
        return null;
    }

    /**
     * A diagram model of a kind other than database gets no diagram part from this factory.
     */
    public DiagramEditPart create(ActivityDiagramEditModel model, String label, IProject project) {
        return null;
    }

    public ActivityNodeEditPart create(ActivityInstanceEditModel model, String label, IProject project) {
        return null;
    }

    public DeploymentElementEditPart create(ArtifactEditModel model, String label, IProject project) {
        return null;
    }

    /**
     * Association and association-end models of class diagrams get no part here; database
     * associations are handled only in the type tests of the first create.
     */
    public AssociationEditPart create(AssociationEditModel model, String label, IProject project) {
        return null;
    }

    public AssociationEndEditPart create(AssociationEndEditModel model, String label, IProject project) {
        return null;
    }

    public AttributeEditPart create(AttributeEditModel model, String label, IProject project) {
        return null;
    }

    public ClassEditPart create(ClassEditModel model, String label, IProject project) {
        return null;
    }

    public ClassDiagramEditPart create(ClassDiagramEditModel model, String label, IProject project) {
        return null;
    }

    public ModelEditPart create(CollaborationActorEditModel model, String label, IProject project) {
        return null;
    }

    public DiagramEditPart create(CollaborationDiagramEditModel model, String label, IProject project) {
        return null;
    }

    public CollaborationInstanceEditPart create(CollaborationInstanceEditModel model, String label, IProject project) {
        return null;
    }

    /**
     * Collaboration messages and the other wire-like models below, such as generalizations, flows
     * and transitions, yield null instead of a WireEditPart.
     */
    public WireEditPart create(CollaborationMessageEditModel model, String label, IProject project) {
        return null;
    }

    public DeploymentElementEditPart create(ComponentEditModel model, String label, IProject project) {
        return null;
    }

    public DiagramEditPart create(ComponentDiagramEditModel model, String label, IProject project) {
        return null;
    }

    public WireEditPart create(ComponentGeneralizationEditModel model, String label, IProject project) {
        return null;
    }

    public ComponentInterfaceEditPart create(ComponentInterfaceEditModel model, String label, IProject project) {
        return null;
    }

    public WireEditPart create(ComponentRealizeEditModel model, String label, IProject project) {
        return null;
    }

    public ActivityNodeEditPart create(DecisionEditModel model, String label, IProject project) {
        return null;
    }

    public DependencyEditPart create(DependencyEditModel model, String label, IProject project) {
        return null;
    }

    public DiagramEditPart create(DeploymentDiagramEditModel model, String label, IProject project) {
        return null;
    }

    public EndEditPart create(EndEditModel model, String label, IProject project) {
        return null;
    }

    public EnumerationEditPart create(EnumerationEditModel model, String label, IProject project) {
        return null;
    }

    public EnumerationLiteralEditPart create(EnumerationLiteralEditModel model, String label, IProject project) {
        return null;
    }

    public WireEditPart create(FlowEditModel model, String label, IProject project) {
        return null;
    }

    public ForkJoinEditPart create(ForkJoinEditModel model, String label, IProject project) {
        return null;
    }

    public GeneralizationEditPart create(GeneralizationEditModel model, String label, IProject project) {
        return null;
    }

    public HistoryEditPart create(HistoryEditModel model, String label, IProject project) {
        return null;
    }

    /**
     * An argument declared as IndicationEditModel lands here and gets null, while the same object
     * passed as a SchemaEditModel reaches the first create and gets a wire connection part.
     */
    public IndicationEditPart create(IndicationEditModel model, String label, IProject project) {
        return null;
    }

    public InterfaceEditPart create(InterfaceEditModel model, String label, IProject project) {
        return null;
    }

    /**
     * This four-argument interface overload, which takes an Object label and a graphical model,
     * also returns null.
     */
    public InterfaceEditPart create(InterfaceEditModel model, Object label, IProject project, GraphicalEditModel graphicalModel) {
        return null;
    }

    public MethodEditPart create(MethodEditModel model, String label, IProject project) {
        return null;
    }

    public DeploymentElementEditPart create(NodeEditModel model, String label, IProject project) {
        return null;
    }

    public ModelEditPart create(NodeAssociationEditModel model, String label, IProject project) {
        return null;
    }

    public WireEditPart create(ObjectAssociationEditModel model, String label, IProject project) {
        return null;
    }

    public DiagramEditPart create(ObjectDiagramEditModel model, String label, IProject project) {
        return null;
    }

    public WireEditPart create(ObjectFlowEditModel model, String label, IProject project) {
        return null;
    }

    public ModelEditPart create(ObjectInstanceEditModel model, String label, IProject project) {
        return null;
    }

    public PackageEditPart create(PackageEditModel model, String label, IProject project) {
        return null;
    }

    public ActivityNodeEditPart create(PartitionEditModel model, String label, IProject project) {
        return null;
    }

    public PrimitiveTypeEditPart create(PrimitiveTypeEditModel model, String label, IProject project) {
        return null;
    }

    public QualifierAttributeEditPart create(QualifierAttributeEditModel model, String label, IProject project) {
        return null;
    }

    public DiagramEditPart create(RobustnessDiagramEditModel model, String label, IProject project) {
        return null;
    }

    /**
     * Both self messages and ordinary sequence messages return null here, even though both are
     * declared to return a SequenceMessageEditPart.
     */
    public SequenceMessageEditPart create(SelfSequenceMessageEditModel model, String label, IProject project) {
        return null;
    }

    public ActorEditPart create(ActorEditModel model, String label, IProject project) {
        return null;
    }

    public SequenceDiagramEditPart create(SequenceDiagramEditModel model, String label, IProject project) {
        return null;
    }

    public InstanceEditPart create(InstanceEditModel model, String label, IProject project) {
        return null;
    }

    public SequenceMessageEditPart create(SequenceMessageEditModel model, String label, IProject project) {
        return null;
    }

    public ActivityNodeEditPart create(SignalInEditModel model, String label, IProject project) {
        return null;
    }

    public ActivityNodeEditPart create(SignalOutEditModel model, String label, IProject project) {
        return null;
    }

    public StartEditPart create(StartEditModel model, String label, IProject project) {
        return null;
    }

    public StateEditPart create(StateEditModel model, String label, IProject project) {
        return null;
    }

    public StateDiagramEditPart create(StateDiagramEditModel model, String label, IProject project) {
        return null;
    }

    public WireEditPart create(StatementWireEditModel model, String label, IProject project) {
        return null;
    }

    public WireEditPart create(TransitionEditModel model, String label, IProject project) {
        return null;
    }

    public UseCaseDiagramEditPart create(UseCaseDiagramEditModel model, String label, IProject project) {
        return null;
    }

    public WireEditPart create(UseCaseWireEditModel model, String label, IProject project) {
        return null;
    }

    /**
     * The profile overloads for stereotype attributes, metaclasses, references, stereotypes and
     * profile diagrams all return null.
     */
    public StereotypeAttributeEditPart create(ProfileStereotypeAttributeEditModel model, String label, IProject project) {
        return null;
    }

    public MetaClassEditPart create(ProfileMetaClassEditModel model, String label, IProject project) {
        return null;
    }

    public ProfileReferenceEditPart create(ProfileReferenceEditModel model, String label, IProject project) {
        return null;
    }

    public StereotypeEditPart create(ProfileStereotypeEditModel model, String label, IProject project) {
        return null;
    }

    public DiagramEditPart create(ProfileDiagramEditModel model, String label, IProject project) {
        return null;
    }

	/**
	 * This overload takes no label, unlike the others, and also returns null.
	 */
	public LostFoundEditPart create(LostFoundEditModel model, IProject project) {
		return null;
	}
}
