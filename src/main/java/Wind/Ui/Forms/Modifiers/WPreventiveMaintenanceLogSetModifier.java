/*
 * Shows, as an edit table, the WLogPreventiveMaintenance logicals linked to the edited logical
 * under one property, and lets the user add to them. Rows are kept only when their parent user is
 * the edited logical under that property, or in all cases when nothing is being edited. A new
 * entry is built as one command group that creates the logical, appends it to the children and
 * attaches that list, and can open an edit dialog whose cancel undoes the group. Columns listed in
 * hiddenProp are hidden, and copying back fails when more than 10 rows are listed.
 */
package Wind.Ui.Forms.Modifiers;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifierFormatLogical;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogSetUtils;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLog;
import Cvt.TableLog.PanelEditLogWithUsers;

import Util.Exception.DialogException;

import Wind.Cmd.CmdCreateLogForm;
import Wind.Cmd.CmdEditLogForm;
import Wind.Log.WLogPreventiveMaintenance;
import Wind.Ui.Tables.Delegate.WModelTableLogFromDefine;
import Wind.Ui.Tables.PanelEdit.WPanelEditPreventiveMaintenance;

import java.util.List;
import java.util.Set;

import javax.swing.RowFilter;

public class WPreventiveMaintenanceLogSetModifier extends WPanelLogModifier
{

    /**
     * Defaults to an empty set; the three-argument constructor replaces it with the given set.
     */
    private Set<String> hiddenProp = Set.of();
    /**
     * Boxed, unlike the int in the failure-mode modifier, and -1 from the one-argument
     * constructor.
     */
    private final Integer parentDataType;

    public WPreventiveMaintenanceLogSetModifier(final String property)
    {
        setProperty(property);
        this.parentDataType = -1;
    }


    public WPreventiveMaintenanceLogSetModifier(final String property, final Set<String> hiddenProp, final Integer parentDataType)
    {
        this.hiddenProp = hiddenProp;
        this.parentDataType = parentDataType;
        // The property is set after the fields here, but before them in the one-argument
        // constructor.
        setProperty(property);
    }

    @Override
    protected PanelEditLogWithUsers createPanelEditLogWithUsers()
    {
        return new WPanelEditPreventiveMaintenance(Appl.getAppl(), parentDataType)
        {
            @Override
            protected boolean withAddActionDependancy()
            {
                return false;
            }

            @Override
            protected void createCtrlLog()
            {
                super.createCtrlLog();
                // Rows must hold WLogPreventiveMaintenance logicals or the cast throws
                // ClassCastException; a null edited logical keeps every row.
                getTable().setDevRowFilter(new RowFilter<>()
                {
                    @Override
                    public boolean include(Entry<? extends ModelTableLog, ? extends Integer> entry)
                    {
                        WLogPreventiveMaintenance log = (WLogPreventiveMaintenance) entry.getModel().getLogical(entry.getIdentifier());
                        return WPreventiveMaintenanceLogSetModifier.this._log == null
                                || log.hasParentUser(WPreventiveMaintenanceLogSetModifier.this._log, WPreventiveMaintenanceLogSetModifier.this.getProperty());
                    }
                });
            }

            @Override
            public Command createLog(Document doc, Logical log, boolean editLog)
            {
                // Each step runs through firstdo before it joins cmds, so a later cancel can undo
                // the whole group.
                CmdArray cmds = new CmdArray(doc);
                CmdCreateLogForm cmd = new CmdCreateLogForm(doc, log);
                cmd.firstdo();
                cmds.add(cmd);
                Logical pm = cmd.getLogical();

                //Add the new logical to the children of the edited logical
                List<Logical> logs = LogSetUtils.getLogChildren(WPreventiveMaintenanceLogSetModifier.this._log, WPreventiveMaintenanceLogSetModifier.this.getProperty());
                // The new logical is appended after the current children, and the whole list is
                // wrapped as unattached format logicals and set on the property by cmdAttach.
                logs.add(pm);
                FormatLogicals fl = FormatLogicals.createUnAttachedFormatLogicals(logs, WPreventiveMaintenanceLogSetModifier.this._log);
                CmdLogModifierFormatLogical cmdAttach = new CmdLogModifierFormatLogical(doc, WPreventiveMaintenanceLogSetModifier.this._log, WPreventiveMaintenanceLogSetModifier.this.getProperty(), fl);
                cmdAttach.firstdo();
                cmds.add(cmdAttach);

                if (editLog)
                {
                    CmdEditLogForm cmdEditLogForm = new CmdEditLogForm(doc, log);
                    cmdEditLogForm.setDisplayFormAsDialog(true);
                    cmdEditLogForm.firstdo();
                    // On cancel both earlier steps are undone and null is returned instead of the
                    // group.
                    if (cmdEditLogForm.isCanceled())
                    {
                        cmds.undo();
                        return null;
                    }
                    cmds.add(cmdEditLogForm);
                }


                return cmds;
            }

            @Override
            protected void createModelLog()
            {
                // A column is hidden when its property is in hiddenProp; otherwise the base
                // visibility rule decides.
                m_modelLog = new WModelTableLogFromDefine(m_appl, getDataType())
                {
                    @Override
                    public boolean isVisible(int col)
                    {
                        String prop = getProperty(col);
                        if (hiddenProp.contains(prop)) return false;
                        return super.isVisible(col);
                    }
                };
            }
        };
    }

    @Override
    public void copyFromCtrl() throws DialogException
    {
        super.copyFromCtrl();
        int nbPm = panelEditLog.getTable().getRowCount();
        // Checked after the base copy. 11 rows listed give a message with 10 and 11.
        if (nbPm > 10)
        {
            // The message gets the displayed name, the limit 10 and the count, and the exception
            // carries this panel.
            throw new DialogException(ResCvt.msgFormat("CHECK_NB_PM", getLogical().getDisplayedName(), 10, nbPm), this);
        }
    }
}
