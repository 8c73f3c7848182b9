/*
 * Shows, as an edit table, the WLogFailureMode logicals linked to the edited logical under one
 * property, and lets the user add to that set. The table keeps only the rows whose parent user is
 * the edited logical under that property, or every row when no logical is being edited. Adding a
 * row builds one command group: create the logical, append it to the children list and attach that
 * list, then optionally open an edit dialog. Columns named in hiddenProp are hidden. Copying back
 * from the controls fails when the table lists more than 18 rows.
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
import Wind.Log.WLogFailureMode;
import Wind.Ui.Tables.Delegate.WModelTableLogFromDefine;
import Wind.Ui.Tables.PanelEdit.WPanelEditCriticalFailure;

import java.util.List;
import java.util.Set;

import javax.swing.RowFilter;

public class WCriticalFailureLogSetModifier extends WPanelLogModifier
{

    /**
     * Property names whose table columns are hidden; empty when built with the one-argument
     * constructor.
     */
    private final Set<String> hiddenProp;
    /**
     * Data type passed to the edit panel; -1 when built with the one-argument constructor.
     */
    private final int parentDataType;

    public WCriticalFailureLogSetModifier(final String property)
    {
        // No hidden columns and a parent data type of -1.
        this(property, Set.of(), -1);
    }

    public WCriticalFailureLogSetModifier(final String property, final Set<String> hiddenProp, final int parentDataType)
    {
        setProperty(property);
        this.hiddenProp = hiddenProp;
        this.parentDataType = parentDataType;
    }

    @Override
    protected PanelEditLogWithUsers createPanelEditLogWithUsers()
    {
        return new WPanelEditCriticalFailure(Appl.getAppl(), parentDataType)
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
                // Every table row must hold a WLogFailureMode, or the cast below throws
                // ClassCastException; with no edited logical the filter keeps all rows.
                getTable().setDevRowFilter(new RowFilter<>()
                {
                    @Override
                    public boolean include(Entry<? extends ModelTableLog, ? extends Integer> entry)
                    {
                        WLogFailureMode log = (WLogFailureMode) entry.getModel().getLogical(entry.getIdentifier());
                        return WCriticalFailureLogSetModifier.this._log == null
                                || log.hasParentUser(WCriticalFailureLogSetModifier.this._log, WCriticalFailureLogSetModifier.this.getProperty());
                    }
                });
            }

            @Override
            public Command createLog(Document doc, Logical log, boolean editLog)
            {
                // Each step runs through firstdo before it is added, so cmds can undo them all at
                // once if the dialog is cancelled.
                CmdArray cmds = new CmdArray(doc);
                CmdCreateLogForm cmd = new CmdCreateLogForm(doc, log);
                cmd.firstdo();
                cmds.add(cmd);
                Logical cf = cmd.getLogical();

                //Add the new logical to the children of the edited logical
                List<Logical> logs = LogSetUtils.getLogChildren(WCriticalFailureLogSetModifier.this._log, WCriticalFailureLogSetModifier.this.getProperty());
                // The new logical goes after the children already there; the full list is then
                // wrapped as unattached format logicals for the edited logical and set on the
                // property by cmdAttach.
                logs.add(cf);
                FormatLogicals fl = FormatLogicals.createUnAttachedFormatLogicals(logs, WCriticalFailureLogSetModifier.this._log);
                CmdLogModifierFormatLogical cmdAttach = new CmdLogModifierFormatLogical(doc, WCriticalFailureLogSetModifier.this._log, WCriticalFailureLogSetModifier.this.getProperty(), fl);
                cmdAttach.firstdo();
                cmds.add(cmdAttach);

                if (editLog)
                {
                    CmdEditLogForm cmdEditLogForm = new CmdEditLogForm(doc, log);
                    cmdEditLogForm.setDisplayFormAsDialog(true);
                    cmdEditLogForm.firstdo();
                    // A cancelled dialog undoes both the attach and the creation, and the method
                    // then returns null instead of a command.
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
                // The column model is replaced so that any column whose property is in hiddenProp
                // is hidden whatever the base rule says.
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
        int nbFm = panelEditLog.getTable().getRowCount();
        // The base copy runs first. The rows the table lists are then counted, so 19 rows
        // gives a message built with 18 and 19.
        if (nbFm > 18)
        {
            // The message takes the displayed name, the limit and the actual count, and the
            // exception carries this panel.
            throw new DialogException(ResCvt.msgFormat("CHECK_NB_FM", getLogical().getDisplayedName(), 18, nbFm), this);
        }
    }
}
