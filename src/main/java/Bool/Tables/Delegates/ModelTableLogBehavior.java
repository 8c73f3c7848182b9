/*
 * Adds an enumerated Behavior column of ComputeBehavior values to the logical-fact table, editable
 * only on rows where the law column is editable as well.
 */
package Bool.Tables.Delegates;

import Bool.Doc.ComputeBehavior;

import Cvt.Logical.Logical;
import Cvt.TableLog.Delegates.ModelTableLogPropEnum;
import Cvt.TableLog.ModelTableLogAbstract;

/**
 * Class behavior table data model plugin.
 */
public class ModelTableLogBehavior extends ModelTableLogPropEnum<ComputeBehavior> {
    /**
     * Constructor.
     *
     * @param baseTableModel Base data table model
     */
    public ModelTableLogBehavior(ModelTableLogAbstract baseTableModel) {
        super(baseTableModel, "DLG_BEHAVIOR", "Behavior", ComputeBehavior.class, new ComputeBehavior[0]);
        setDefault(false);
        setBatchable(true);
        setHideIfDesable(true);
    }

    @Override
    public boolean isCellEditable(int r, int c) {
        Logical log = getLogical(r);
        // Behavior edits follow the law rule first, so a row whose law is locked never reaches the
        // enum column's own check.
        if (!ModelTableLogLawDelegate.isLawEditable(log)) {
            return false;
        }
        return super.isCellEditable(r, c);
    }
}
