package Bool.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Cmd.Command;
import Cvt.Cmd.Utils.CommandUtils;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Command that attaches logicals of one graph to logicals of the other graphs
 * thanks to the property keys
 */
public class CmdAttachLog extends Command {

    private final CmdArray _cmds;
    private final String _propKey ;
    
    // These are the Logicals that will have the selected Logicals as children
    // if null, call ask user to specify which Logicals will have as parent
    // the list of Logicals.
    protected List<Logical> _newParentsOfLogs; 
    
    // the list of Logicals to attach to _newParentsOfLogs; select logical 
    // components of thoses Graphs!
    private final List<Logical> _logsSelectedGraph;

    // if true, detach all childs prior to attaching new ones
    private final boolean _clearOldChilds;
    
    /**
     * Builds from a selection: the prop key is "Logicals", parents stay null so firstdo asks
     * askUserForParents, and existing children are kept.
     */
    public CmdAttachLog(Document doc,List objs) {
        super(doc);
        _propKey="Logicals";
        _cmds = new CmdArray(doc);
        _logsSelectedGraph=new ArrayList<>();
        _logsSelectedGraph.addAll(CommandUtils.getListLogs(doc, objs));
        _clearOldChilds=false;
    }
    
    public CmdAttachLog(Document doc, Logical parent, String propKey, Logical child){
    	this(doc,parent,propKey,Collections.singletonList(child),false);
    }

    /**
     * A list of children replaces the parent's current children, while the single-child
     * constructor appends to them.
     */
    public CmdAttachLog(Document doc, Logical parent, String propKey, List<? extends Logical> childs){
    	this(doc,parent,propKey,childs,true);
    }

    public CmdAttachLog(Document doc, Logical parent, String propKey, List<? extends Logical> childs, boolean clearOldChildren){
    	super(doc);
    	_propKey=propKey;
    	_cmds= new CmdArray(doc);
    	_logsSelectedGraph=new ArrayList<>();
    	_logsSelectedGraph.addAll(childs);
    	_newParentsOfLogs= new ArrayList<>();
    	_newParentsOfLogs.add(parent);
    	_clearOldChilds=clearOldChildren;
    }
    
    /**
     * Ask user to specify which Logicals will have the selected Logicals as children
     * if this association is needed
     */
    public void askUserForParents() {
        // to be implemented in the daughter class
    }
    
    public Collection<Logical> filterSelection(List<Logical> logs) {
        return logs;
    }
    
    @Override
    public final void firstdo() {
        
        // Only reached when no parent was given at construction; askUserForParents must fill
        // _newParentsOfLogs or the command has no effect.
        if (_newParentsOfLogs == null)
            askUserForParents();
        
        if (_newParentsOfLogs == null || _newParentsOfLogs.isEmpty()) {
            // no parent to attach to: nothing to do
            withoutEffect=true;
            return;
        }
        
        // select logicals which are immediate children
        Collection<Logical> logsSelection = filterSelection(_logsSelectedGraph);

        for (Logical log : _newParentsOfLogs) {
            FormatLogicals fl = log.getFLProperty(_propKey);
            // LinkedHashSet keeps old children first, then new ones in selection order, and drops
            // a child that is already attached.
            Set<Logical> set = new LinkedHashSet<>();
            if (!_clearOldChilds && fl!=null)
            	set.addAll(fl.getAttachedLogicals());
            set.addAll(logsSelection);
            CmdLogModifierFormatLogical cmdMod = new CmdLogModifierFormatLogical(_doc, log, _propKey, set);
            // Each modifier is applied now and recorded, so undo and redo replay the whole batch
            // through _cmds.
            cmdMod.firstdo();
            _cmds.add(cmdMod);
        }
    }
    
    @Override
    public boolean noEffect() {
        return _cmds.noEffect();
    }
    
    @Override
    public final void undo() {
        _cmds.undo();
    }
    
    @Override
    public final void redo() {
        _cmds.redo();
    }
    
    @Override
    public final boolean isUndoable() {
        return true;
    }
    
}
