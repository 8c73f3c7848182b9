/*
 * Lists and creates the ONSS logicals attached to an ONSS template, bound to the template's
 * Logicals property. A WPanelEditONSS table is filtered down to ONSS whose template reference is
 * this modifier's logical. Creating an ONSS from that table also attaches it to the template, and
 * both steps come back together as one CmdArray.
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
import Wind.Log.WLogONSS;
import Wind.Ui.Forms.Modifiers.WPanelLogModifier;
import Wind.Ui.WStation.Tables.WPanelEditONSS;

import javax.swing.RowFilter;

/**
 * Logical ONSSTemplate
 */
public class WONSSTemplateLogSetModifier extends WPanelLogModifier {

	public WONSSTemplateLogSetModifier() {
		setProperty("Logicals");
	}

	@Override
	protected PanelEditLogWithUsers createPanelEditLogWithUsers() {
		return new WPanelEditONSS(Appl.getAppl()) {
			@Override
			protected void createCtrlLog() {
				super.createCtrlLog();
				// The filter compares each ONSS's template with _log by reference, so only ONSS
				// linked to this exact template object are shown.
				getTable().setDevRowFilter(new RowFilter<ModelTableLog, Integer>() {
					@Override
					public boolean include(Entry<? extends ModelTableLog, ? extends Integer> entry) {
						WLogONSS log = (WLogONSS)entry.getModel().getLogical(entry.getIdentifier());
						return log.getLogicalUsed("template") == WONSSTemplateLogSetModifier.this._log;
					}
				});
			}

			/**
			 * Crée l'ONSS {log} et le rattache à ce template.
			 */
			@Override
			public Command createLog(Document doc, Logical log, boolean editLog) {
				CmdArray cmds = new CmdArray(doc);
				// Crée l'ONSS:
				CmdCreateLogForm cmd = new CmdCreateLogForm(doc, log);
				// Both commands are executed through firstdo as they are built, so the array holds
				// steps already applied. The ONSS must exist before the attach step, which takes
				// it as an argument.
				cmd.firstdo();
				cmds.add(cmd);
				Logical onss = cmd.getLogical();
				// L'attache au template :
				CmdAttachLogToTemplate cmdAttachLogToTemplate = new CmdAttachLogToTemplate(doc, WONSSTemplateLogSetModifier.this._log, WONSSTemplateLogSetModifier.this.getProperty(), onss, "template");
				cmdAttachLogToTemplate.firstdo();
				cmds.add(cmdAttachLogToTemplate);
				return cmds;
			}
		};
	}

}
