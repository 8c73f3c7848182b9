/*
 * Undoable command that removes a son from its parent's "sons" list and deletes it from the
 * logical manager. The son's dependents go with it: for a son with sons its CCFs are detached and
 * deleted, and for a component son its failure modes are. A channel parent whose "sord" is not "M"
 * then gets its tripLimit reset, and a plugin-defined parent gets a plugin update. Every step is
 * queued in one CmdArray that firstdo runs once and that undo and redo replay.
 */
package SIL.Cmd;

import Bool.BooleanReference;
import Bool.BooleanReferenceUtils;
import Bool.Cmd.CmdDetachLog;
import Bool.Doc.FailureMode;
import Bool.Doc.LogCCF;
import Bool.WithBooleanReference;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataDel;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogSetUtils;
import Cvt.Logical.Logical;
import Cvt.Plugin.Plugins.WithPluginDefine;
import Cvt.Res.ResCvt;

import SIL.Doc.LogSILBDDVariable;
import SIL.Doc.SChanel;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogWithSons;

import Util.Bean.CvtLong;
import Util.Swing.CvtOptionPane;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

public class SCmdRemoveSon extends Command{

	/**
	 * May be replaced in firstdo by the logical the parent's boolean reference points to.
	 */
	private SLogWithSons _parent;
	private LogSILBDDVariable _son ;
	private CmdArray _cmds;

	public SCmdRemoveSon(Document doc,SLogWithSons parent,LogSILBDDVariable son){
		super(doc);
		_parent = parent;
		_son = son;
		_cmds = new CmdArray(_doc);
	}

	@Override
	public void firstdo() {

		if( _parent instanceof WithBooleanReference ) {
			BooleanReference ref = BooleanReferenceUtils.getBooleanReference( (WithBooleanReference) _parent );
			if( ref!=null ) {
				// A parent that uses a boolean reference needs confirmation. Cancel leaves
				// the command without effect. Any other answer moves the removal onto the
				// referenced logical.
				int res = CvtOptionPane.showConfirmDialog(	_doc.getAppl().getCurrentModal(),
															ResCvt.msgFormat(	"DLG_MSG_BOOL_REF_MODIFY",
																				_parent.getUserUnderstandableName(),
																				((Logical)ref).getUserUnderstandableName()
															),
															ResCvt.getString("GLOBAL_WARNING"),
															JOptionPane.OK_CANCEL_OPTION);
				if( res==JOptionPane.CANCEL_OPTION ) {
					// Nothing has been queued yet at this point, so the command ends up with no
					// steps.
					withoutEffect = true;
					return;
				} else
					_parent = (SLogWithSons)ref;
			}
		}

		FormatLogicals fl = _parent.getFLProperty("sons");
		// Builds a copy of the current sons with the son taken out; the modifier then sets "sons"
		// to this reduced list. A missing property or list gives an empty list.
		List<Logical> lst = new ArrayList<Logical>();
		if( fl!=null && fl.getLogicals()!=null )
			lst.addAll(fl.getLogicals());
		// List.remove drops only the first occurrence of the son.
		lst.remove(_son);
		CmdLogModifierFormatLogical cmdMod = new CmdLogModifierFormatLogical(_doc,_parent,"sons",lst);
		_cmds.add(cmdMod);

		if(_son instanceof SLogWithSons) {
			SLogWithSons sonWithSons = (SLogWithSons)_son;

			Collection<LogCCF> ccfs = LogSetUtils.getLogChildren(sonWithSons, LogCCF.class, "ccfs");
			for (LogCCF ccf : ccfs) {
				// Each CCF gets its own detach followed by its own delete, so the pairs stay in
				// that order inside the queue.
				CmdDetachLog detach = new CmdDetachLog(_doc, ccf, "ccfs") {
					@Override
					public Class[] getLogSetClasses() {
						return new Class[] { SLogWithSons.class};
					}
				};
				_cmds.add(detach);
				CmdLogDataDel del = new CmdLogDataDel(_doc, _doc.getLogicalManager(), ccf);
				_cmds.add(del);
			}
		}
		else if(_son instanceof SLogComponent) {
			SLogComponent sonComp = (SLogComponent)_son;


			Collection<FailureMode> fms = LogSetUtils.getLogChildren(sonComp, FailureMode.class, "Logicals");
			// One detach covers all the component's failure modes at once, limited to the LogCCF
			// and SLogComponent log set classes. Then one delete is queued per mode.
			CmdDetachLog detach = new CmdDetachLog(_doc, fms.stream().map(mode -> (Logical)mode).toList(), "Logicals") {
				@Override
				public Class[] getLogSetClasses() {
					return new Class[] { LogCCF.class,SLogComponent.class};
				}
			};
			_cmds.add(detach);

			for (FailureMode fm : fms) {
				CmdLogDataDel del = new CmdLogDataDel(_doc, _doc.getLogicalManager(), (Logical)fm);
				_cmds.add(del);
			}
		}

		// The son itself is deleted after all its dependents have been queued.
		CmdLogDataDel cmdDel = new CmdLogDataDel(_doc, _doc.getLogicalManager(), _son);
		_cmds.add(cmdDel);

		if( _parent instanceof SChanel ){
			SChanel chanel = (SChanel)_parent;
			if( !chanel.getProperty("sord").equals("M") ){
				// The expected trip limit is read here, while the queue is being built and before
				// any queued step has run.
				SCmdBDDVarChange cmd = new SCmdBDDVarChange(_doc, chanel, "tripLimit", new CvtLong(chanel.getExpectedTripLimit()));
				_cmds.add(cmd);
			}
		}

		if( 	_parent instanceof WithPluginDefine) {
			// updateFromPlugin is called with null, and the command it returns is queued last.
			Command cmd =((WithPluginDefine)_parent).updateFromPlugin(null);
			_cmds.add(cmd);
		}

		// Runs every queued step in the order it was added.
		_cmds.firstdo();
	}
	@Override
	public void undo() {_cmds.undo();};

	@Override
	public void redo() {_cmds.redo();};

	@Override
	public boolean isUndoable() {return true;}

}
