/*
 * Lists and creates the OFSS logicals that belong to an OFSS template, bound to the template's
 * Logicals property. It embeds a WPanelEditOFSS whose table shows only the OFSS whose template
 * reference is this modifier's logical. Its createLog both creates a new OFSS and attaches it to
 * the template, returning the two steps as one composite command.
 */
package Wind.Ui.WStation.Forms.Modifiers;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.TableLog.ModelTableLog;
import Cvt.TableLog.PanelEditLogWithUsers;

import Wind.Cmd.CmdAttachLogToTemplate;
import Wind.Cmd.CmdCreateLogForm;
import Wind.Log.WLogOFSS;
import Wind.Ui.Forms.Modifiers.WPanelLogModifier;
import Wind.Ui.WStation.Tables.WPanelEditOFSS;

import javax.swing.RowFilter;

/**
 * Logical OFSSTemplate
 */
public class WOFSSTemplateLogSetModifier extends WPanelLogModifier {

	public WOFSSTemplateLogSetModifier() {
		setProperty("Logicals");
	}

	@Override
	protected PanelEditLogWithUsers createPanelEditLogWithUsers() {
		return new WPanelEditOFSS(Appl.getAppl()) {
			@Override
			protected void createCtrlLog() {
				super.createCtrlLog();
				// A row is kept only when its template is the very same object as _log, since the
				// comparison is by reference, so OFSS of other templates stay hidden.
				getTable().setDevRowFilter(new RowFilter<ModelTableLog, Integer>() {
					@Override
					public boolean include(Entry<? extends ModelTableLog, ? extends Integer> entry) {
						WLogOFSS log = (WLogOFSS)entry.getModel().getLogical(entry.getIdentifier());
						return log.getLogicalUsed("template") == WOFSSTemplateLogSetModifier.this._log;
					}
				});
			}

			/**
			 * Crée l'OFSS {log} et le rattache à ce template.
			 */
			@Override
			public Command createLog(Document doc, Logical log, boolean editLog) {
				CmdArray cmds = new CmdArray(doc);
				// Crée l'OFSS:
				CmdCreateLogForm cmd = new CmdCreateLogForm(doc, log);
				// Each command is run with firstdo before it joins the array, so the returned
				// CmdArray holds steps that are already applied. Creation has to come first
				// because the attach step needs the created logical.
				cmd.firstdo();
				cmds.add(cmd);
				Logical ofss = cmd.getLogical();
				// L'attache au template :
				CmdAttachLogToTemplate cmdAttachLogToTemplate = new CmdAttachLogToTemplate(doc, WOFSSTemplateLogSetModifier.this._log, WOFSSTemplateLogSetModifier.this.getProperty(), ofss, "template");
				cmdAttachLogToTemplate.firstdo();
				cmds.add(cmdAttachLogToTemplate);
				return cmds;
			}
		};
	}

}
