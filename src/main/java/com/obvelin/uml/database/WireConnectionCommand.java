/*
 * A connection command for wire edit models. Its policy accepts every connection, refuses only a
 * wire whose two ends are the same object, and leaves target checks to the inherited isValidEnd.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.WireEditModel;

import org.eclipse.core.resources.IProject;

public class WireConnectionCommand extends ModelCommand2 implements
        ConnectionPolicy {

    public WireConnectionCommand(WireEditModel w, String r, IProject p,
            EditContext c) {
        super(w, r, p, c);
    }

    public WireConnectionCommand(WireEditModel w, DatabaseObject c,
            IProject p, EditContext ec) {
        super(w, c, p, ec);
    }

    // Missing ends fall back to the wire's current source and target.
    public boolean isDifferentEnds(GraphicalEditModel source,
            GraphicalEditModel target) {
        WireEditModel wire = (WireEditModel) getEditModel();
        if (source == null) {
            source = wire.getSource();
        }
        if (target == null) {
            target = wire.getTarget();
        }
        if (source == target) {
            return false;
        }
        return true;
    }

    public boolean canConnect(GraphicalEditModel sourceObj,
            GraphicalEditModel targetObj) {
        // Any source and target pair is accepted; the only restriction this class applies is the
        // one in isDifferentEnds.
        return true;
    }

    @Override
    public boolean isEnabledFor(GraphicalEditModel target, boolean state) {
        // The incoming state is returned unchanged, whatever the target.
        return state;
    }

    public boolean isValidTarget(GraphicalEditModel target) {
        return isValidEnd(target);
    }

    public void release() {
    }

}
