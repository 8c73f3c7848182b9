/*
 * Lists the WLogWTG logicals whose "template" link is the edited logical, with the property fixed
 * to "Logicals". The table filter keeps only those rows. A new row is created and then attached to
 * the template in one command group, with no edit dialog.
 */
package Wind.Ui.Forms.Modifiers;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.TableLog.ModelTableLog;
import Cvt.TableLog.PanelEditLogWithUsers;

import Wind.Cmd.CmdAttachLogToTemplate;
import Wind.Cmd.CmdCreateLogForm;
import Wind.Log.WLogWTG;
import Wind.Ui.Tables.PanelEdit.WPanelEditWTG;

import javax.swing.RowFilter;

public class WTGTemplateLogSetModifier extends WPanelLogModifier
{
    public WTGTemplateLogSetModifier()
    {
        setProperty("Logicals");
    }

    @Override
    protected PanelEditLogWithUsers createPanelEditLogWithUsers()
    {
        return new WPanelEditWTG(Appl.getAppl())
        {
            @Override
            protected void createCtrlLog()
            {
                super.createCtrlLog();
                getTable().setDevRowFilter(new RowFilter<>()
                {
                    @Override
                    public boolean include(Entry<? extends ModelTableLog, ? extends Integer> entry)
                    {
                        WLogWTG log = (WLogWTG) entry.getModel().getLogical(entry.getIdentifier());
                        // Compares by identity, so with no edited logical the rows kept are those
                        // whose template is null.
                        return log.getLogicalUsed("template") == WTGTemplateLogSetModifier.this._log;
                    }
                });
            }

            @Override
            public Command createLog(Document doc, Logical log, boolean editLog)
            {
                // editLog is ignored here: there is no dialog and no cancel, and the group is
                // always returned.
                CmdArray cmds = new CmdArray(doc);
                CmdCreateLogForm cmd = new CmdCreateLogForm(doc, log);
                cmd.firstdo();
                cmds.add(cmd);
                Logical wtg = cmd.getLogical();

                //attach the new WTG to the edited template
                CmdAttachLogToTemplate cmdAttachLogToTemplate = new CmdAttachLogToTemplate(doc, WTGTemplateLogSetModifier.this._log, WTGTemplateLogSetModifier.this.getProperty(), wtg, "template");
                // Runs at once, like the creation, so both are applied before the group is
                // returned.
                cmdAttachLogToTemplate.firstdo();
                cmds.add(cmdAttachLogToTemplate);
                return cmds;
            }
        };
    }
}
