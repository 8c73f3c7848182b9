/*
 * Supplies the Law column of the logical-fact table: cells use ArlLawTableCellEditor and
 * CvtLawTableCellRenderer, are typed as Law and sized 90, and are editable only where
 * isLawEditable allows. Edits made through the editor become CmdLogModifierLawBoolParamCompiler
 * commands from getModificationCommand. Typed text goes through convertStringToModelObject, which
 * parses, validates, applies and records the change for undo itself. The factor flag set at
 * construction is passed to each editor and also decides whether parsed laws with factors are
 * refused.
 */
package Bool.Tables.Delegates;

import Bool.Cmd.CmdLogModifierLawBoolParamCompiler;
import Bool.Doc.WithFailureMode;
import Bool.Law.ArlLawTableCellEditor;
import Bool.Law.LawUtils;
import Bool.Res.ResAralia;
import Bool.WithBooleanReference;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Law.Law;
import Cvt.Law.LawException;
import Cvt.Law.LawManager;
import Cvt.Logical.Logical;
import Cvt.TableLog.CvtLawTableCellRenderer;
import Cvt.TableLog.Delegates.ModelTableLogProp;
import Cvt.TableLog.ModelTableLogAbstract;
import Cvt.TableLog.TableCellEditorHelper;

import Util.Exception.GrifException;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Law data table model plugin.
 */
public class ModelTableLogLawDelegate extends ModelTableLogProp {
    /**
     * Table model key.
     */
    public static final String TABLE_KEY = "LawTableModel";

    /**
     * If Law is allowed trough factor (for CCF).
     */
    private boolean _withFactor;

    /**
     * Constructor.
     *
     * @param baseTableModel Base data table model
     * @param columnKeyName  Column key
     * @param logPropKey     Logical fact property name corresponding to the column
     * @param withFactorPanel True if the distribution can have factors
     */
    public ModelTableLogLawDelegate(ModelTableLogAbstract baseTableModel, String columnKeyName, String logPropKey,
                                    boolean withFactorPanel) {
        super(baseTableModel, columnKeyName, logPropKey);
        // Used both by every editor built for the column and by the text-parsing check.
        _withFactor = withFactorPanel;
        setBatchable(true);
        setHideIfDesable(true);
    }

    /**
     * Constructor.
     *
     * @param baseTableModel Base data table model
     */
    public ModelTableLogLawDelegate(ModelTableLogAbstract baseTableModel, boolean withFactorPanel) {
        // Defaults to the GLOBAL_LAW column bound to the Law property.
        this(baseTableModel, "GLOBAL_LAW", "Law", withFactorPanel);
    }

    @Override
    public TableCellEditor getColumnCellEditor(int column) {
        return new ArlLawTableCellEditor(this, _withFactor);
    }

    @Override
    public TableCellRenderer getColumnCellRenderer(int column) {
        return new CvtLawTableCellRenderer(this);
    }

    @Override
    public Class getColumnClass(int column) {
        return Law.class;
    }

    @Override
    public int getColPreferedSize(int col) {
        return 90;
    }

    @Override
    public boolean isCellEditable(int r, int c) {
        Logical log = getLogical(r);
        return isLawEditable(log);
    }

    @Override
    public CmdLogModifier getModificationCommand(Object item, Logical log, int c) {
        // Asserts the single-column and Law-value expectations that the cast below depends on.
        assert log != null;
        assert c == 0;
        assert item instanceof Law;
        CmdLogModifierLawBoolParamCompiler cmd = new CmdLogModifierLawBoolParamCompiler(log.getDoc(),
                log, "Law", (Law) item);
        // External commands that the editor helper holds for this value are attached to the law
        // command.
        CmdArray cmds = TableCellEditorHelper.getInstance().getCommand(item);
        cmd.setExternalCommands(cmds);
        return cmd;
    }

    @Override
    public Object convertStringToModelObject(String value, Class expectedClass, int modelRowIdx, int modelColIdx) throws GrifException {
        if (expectedClass == Law.class) {
            Law law = null;
            try {
                // Parse failures are rethrown as GrifException, keeping only the message.
                law = LawManager.getManager("Aralia").parseLaw(value);
            } catch (LawException e) {
                throw new GrifException(e.getMessage());
            }

            // Factors are only accepted when the column allows them
            if (!_withFactor && law.getFactorModifier() != null)
                throw new GrifException(ResAralia.getString("DLG_CCF_ERROR_LAW_WITH_FACTORS"));
            // A law out of the allowed laws of the document is refused
            String refusal = LawUtils.refusal(law, getDoc());
            // A non-null refusal text means the law is rejected, and that text becomes the error.
            if (refusal != null)
                throw new GrifException(refusal);
            CmdLogModifierLawBoolParamCompiler lawCompiler =
                    new CmdLogModifierLawBoolParamCompiler(getDoc(), getLogical(modelRowIdx), "Law", law);
            // The change is applied here at once and then pushed on the undo stack, so the
            // returned law already matches the row.
            lawCompiler.firstdo();
            getDoc().addCommandUndo(lawCompiler);

            return law;
        } else
            return super.convertStringToModelObject(value, expectedClass, modelRowIdx, modelColIdx);
    }

    /**
     * @param log the log
     * @return true if the law column should be editable
     */
    public static boolean isLawEditable(Logical log) {
        // Checks in order: no row, no Law property, a set boolean reference, Src or Tgt set,
        // Reliable set, or no true failure modes each give false. Example: a fact with a Law,
        // neither Src nor Tgt, not Reliable and one true failure mode returns true.
        if (log == null)
            return false;
        if (log.getProperty("Law") == null)
            return false;
        if (log instanceof WithBooleanReference
                && ((WithBooleanReference) log).getBooleanReference() != null)
            return false;
        if (!log.isBoolProperty("Src") && !log.isBoolProperty("Tgt")) {
            if (log.isBoolProperty("Reliable"))
                return false;
            if (log instanceof WithFailureMode && ((WithFailureMode) log).getTrueFailureModes().isEmpty())
                return false;
        } else
            return false;
        return true;
    }
}
