/*
 * Sets or clears the boolean "Initiator" property on the selected nodes that support it, with undo
 * and redo. firstdo turns the selected graphics into logicals, keeps only WithInitiator ones, may
 * ask for confirmation, then records each node's old value and the new one in lists aligned by
 * index with _selectedNodes. redo and undo replay those lists, wrapping each change in
 * willBeModified and modified notifications on the document's DataManager.
 */
package Bool.Cmd;

import Bool.Doc.WithInitiator;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.ContextualCommand;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logging.GRIFMessageLog;
import Cvt.Logging.GRIFMessagesBox;
import Cvt.Logical.DataManager;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.Event.LogEventOneProp;
import Cvt.Logical.Logical;
import Cvt.Logical.WithLogDelegate;
import Cvt.Res.ResCvt;

import Risk.Doc.DLogState;

import Util.Bean.CvtBool;

import com.total.grif.messages.GRIFMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * Command which sets or clears the Initiator property of the selected nodes
 */
public class CmdSetInitiator extends AbstractContextualCommand implements ContextualCommand {
    
    /**
     * Index i of this list and of the two value lists below refers to the same node, since firstdo
     * fills all three in one loop.
     */
    private List<Logical> _selectedNodes = new ArrayList<>();
    private List<CvtBool> _oldInitiators = new ArrayList<>();
    private List<CvtBool> _newInitiators = new ArrayList<>();
    private boolean _newInit;
    
    public CmdSetInitiator(Document doc, boolean initiator) {
        super(doc);
        _newInit = initiator;
    }

    @Override
	public void firstdo() {
        populateGraphListIfEmpty();
        if (_graphsList.isEmpty()) {
            withoutEffect =true;
            return;
        }

        for (ToolGraph toolGraph : _graphsList) {
            Logical log = _doc.getMediator().getLogical(toolGraph);

            if (log != null) {
                // For a logical that delegates to another, the delegate's property is the one
                // changed, not the logical's own.
                if (log instanceof WithLogDelegate d) {
                    _selectedNodes.add(d.getLogDelegate());
                } else {
                    _selectedNodes.add(log);
                }
            }

        }
        // Filtering runs after delegate resolution, so the WithInitiator test applies to the
        // object whose property is written.
        _selectedNodes = _selectedNodes.stream().filter(log -> log instanceof WithInitiator).toList();

        if (_selectedNodes.isEmpty()) {
            withoutEffect = true;
            return;
        }

        // when initiators are set automatically, warn about the states
        // losing their initiator flag and let the user cancel
        if (!_newInit && _doc.getDocOptions().isProperty("ComputeResults", "InitiatorAuto")) {
            var states = _selectedNodes.stream().filter(log -> log instanceof DLogState).toList();
            GRIFMessages msgs = new GRIFMessages();
            states.forEach(state -> msgs.addMessage(new GRIFMessageLog(state, Level.WARNING, ResCvt.getString("OPTION_STATE_INITIATOR_AUTO_WARN"))));

            // Only states get a warning line; any return other than JOptionPane.OK_OPTION marks
            // the command without effect and nothing is changed.
            int ret = GRIFMessagesBox.showMessages(null, msgs);

            if (ret != JOptionPane.OK_OPTION) {
                withoutEffect = true;
                return;
            }
        }
        for(Logical log: _selectedNodes) {
            // Old values are read once here, before anything is written; e.g. clearing two nodes
            // currently true and false stores old [true, false] and new [false, false], so undo
            // restores each node's own value.
            _oldInitiators.add(new CvtBool(log.getBoolProperty("Initiator")));
            _newInitiators.add(new CvtBool(_newInit));
        }

        // The first execution goes through redo, so the first run and every later redo share one
        // code path.
        redo();
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void redo() {
        DataManager mng = _doc.getLogicalManager();
        int nbNodes = _selectedNodes.size();
        for(int i=0; i<nbNodes; ++i) {
            Logical log = _selectedNodes.get(i);
            CvtBool oldVal = _oldInitiators.get(i);
            CvtBool newVal = _newInitiators.get(i);
            LogEvent evt = new LogEventOneProp(log, "Initiator", oldVal, newVal);
            mng.willBeModified(evt);
            
            log.setProperty("Initiator", newVal);
            mng.modified(evt);
        }
        refresh();
    }

    @Override
    public void undo() {
        DataManager mng = _doc.getLogicalManager();
        int nbNodes = _selectedNodes.size();
        for(int i=0; i<nbNodes; ++i) {
            Logical log = _selectedNodes.get(i);
            // Old and new swap roles here, so the event describes the change from the value set
            // back to the recorded one.
            CvtBool newVal = _oldInitiators.get(i);
            CvtBool oldVal = _newInitiators.get(i);
            LogEvent evt = new LogEventOneProp(log, "Initiator", oldVal, newVal);
            mng.willBeModified(evt);
            
            log.setProperty("Initiator", newVal);
            mng.modified(evt);
        }
        refresh();
    }
    
}
