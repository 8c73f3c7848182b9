/*
 * Undoable command that gives a component one failure mode for each failure mode type it still
 * lacks and attaches the new modes to the component's "Logicals" set. Construction only stores the
 * component. firstdo queues one add command per new mode, then a single attach command, and runs
 * the queue. undo, redo and noEffect all delegate to that queue.
 */
package SIL.Cmd;

import Bool.Cmd.CmdAttachLog;
import Bool.Doc.FailureModeType;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;

import SIL.Doc.SLogComponent;
import SIL.Doc.SLogFailureMode;

import Util.Bean.CvtLong;

import java.util.ArrayList;
import java.util.List;

public class SCmdCreateFailureModeGenerated extends Command{

	private SLogComponent _component;

	private CmdArray _cmds;

	public SCmdCreateFailureModeGenerated(Document doc, SLogComponent component){
		super(doc);
		_component = component;
		_cmds = new CmdArray(_doc);
	}

	@Override
	public void firstdo() {
		DataManager mng = _doc.getLogicalManager();
		// New IDs continue from the manager's last failure-mode ID. If that ID is 10 and two types
		// are missing, the new modes get 11 and 12.
		long lastId = mng.getLastID(SLogFailureMode.DATA_TYPE);
		List<SLogFailureMode> newFms = new ArrayList<>();
		for(FailureModeType t:_component.getFailureModeTypes()){
			SLogFailureMode fm = _component.getFailureMode(t);
			// Types that already have a failure mode are skipped, so running this on a complete
			// component creates nothing.
			if(fm != null)
				continue;

			String fmName = getFailureModeGeneratedName(_component, t);

			fm = new SLogFailureMode();
			fm.setProperty("Name", fmName);
			fm.setProperty("ID", new CvtLong(++lastId));
			fm.setProperty("FMType", t);

			CmdLogDataAdd cmd = new CmdLogDataAdd(_doc, mng,fm);
			_cmds.add(cmd);
			newFms.add(fm);
		}

		// The attach command is queued even when no mode was created, in which case it receives an
		// empty list.
		CmdAttachLog attach = new CmdAttachLog(_doc, _component, "Logicals", newFms, false);
		_cmds.add(attach);

		_cmds.firstdo();
	}

	/**
	 * Joins the component's variable name and the enum constant name with an underscore, so
	 * variable "V1" with type X yields "V1_X".
	 */
	public static String getFailureModeGeneratedName(SLogComponent comp, FailureModeType fmType){
		StringBuilder fmName = new StringBuilder();
		fmName.append(comp.getVariableName());
		fmName.append("_");
		fmName.append(fmType.name());
		return fmName.toString();
	}

	@Override
	public void undo(){_cmds.undo();};

	@Override
	public void redo(){_cmds.redo();};

	@Override
	public boolean isUndoable() {return true;}

	@Override
	public boolean noEffect(){return _cmds.noEffect();};
}
