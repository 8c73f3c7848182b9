/*
 * Removes a selection of logicals from the logical-list property of the parents that use them, as
 * one undoable command. firstdo gathers those parents for each class a subclass returns from
 * getLogSetClasses, then runs one CmdLogModifierFormatLogical per parent with that parent's list
 * minus the selection; undo, redo and noEffect all act through the CmdArray holding these
 * commands.
 */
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
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class CmdDetachLog extends Command {

    private final CmdArray _cmds;

    private final String _propKey;
    // the list of Logicals to detach from their parents
    private final List<Logical> _logs;

    public CmdDetachLog(Document doc, List<Object> graphs) {
        super(doc);
	  _propKey = "Logicals";
	  _cmds = new CmdArray(doc);
        _logs = new ArrayList<>();
        _logs.addAll(CommandUtils.getListLogs(doc, graphs));
    }

    public CmdDetachLog(Document doc, Logical log, String propKey) {
        super(doc);
        _propKey = propKey;
        _cmds = new CmdArray(doc);
        _logs = new ArrayList<>();
        _logs.add(log);
    }

    public CmdDetachLog(Document doc, Collection<Logical> log, String propKey) {
        super(doc);
        _propKey = propKey;
        _cmds = new CmdArray(doc);
        _logs = new ArrayList<>();
        _logs.addAll(log);
    }

    @Override
    public void firstdo() {
	  // select logicals which are immediate children
	  Collection<Logical> logsSelection =filterSelection(_logs);
	  
	  // collect of the parents
	  Set<Logical> parentLogSetUsingSelection = new HashSet<>();
	  // The set holds each parent once even when several selected logicals or several classes lead
	  // to it, so each parent gets exactly one modifier command.
	  for (Logical log : logsSelection) {
		  Class[] logSetClasses=getLogSetClasses();
		  for (Class cl:logSetClasses){
			  Collection<Logical> lst = log.getParentUsers(cl, _propKey);
			  parentLogSetUsingSelection.addAll(lst);
		  }
	  }
	  
	  // remove selection in the parents logicals
	  // using the command which can be undone.
	  for (Logical logSet : parentLogSetUsingSelection) {
		  FormatLogicals fl = logSet.getFLProperty(_propKey);
		  // The LinkedHashSet keeps the parent's order for the logicals that remain, and removing
		  // the whole selection at once strips every selected child from that parent in a single
		  // command.
		  Set<Logical> set = new LinkedHashSet<>(fl.getLogicals());
		  set.removeAll(logsSelection);
		  CmdLogModifierFormatLogical cmdMod = new CmdLogModifierFormatLogical(_doc, logSet, _propKey, set);
		  cmdMod.firstdo();
		  _cmds.add(cmdMod);
      }
    }
    
    public Collection<Logical> filterSelection(List<Logical> logs) {
        return logs;
    }

    /**
     * An empty array collects no parents, so firstdo then creates no modifier commands.
     */
    public abstract Class[] getLogSetClasses();
    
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
        return  true;
    }
    
    @Override
    public boolean noEffect() {
        return _cmds.noEffect();
    }
}
