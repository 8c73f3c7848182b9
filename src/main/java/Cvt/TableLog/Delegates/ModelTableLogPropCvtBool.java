/*
 * Shows a boolean property as a check-box column: a cell is true only when the stored value equals
 * a CvtBool of true, and an edit is stored back as a CvtBool through the parent's property
 * command.
 */
package Cvt.TableLog.Delegates;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLogAbstract;

import Util.Bean.CvtBool;

/**
 * A check-box column of a boolean property.
 */
public class ModelTableLogPropCvtBool extends ModelTableLogProp {

	private final String _tipKey;

	public ModelTableLogPropCvtBool(ModelTableLogAbstract baseTableModel, String titleKey, String propKey) {
		this(baseTableModel, titleKey, null, propKey);
	}

	public ModelTableLogPropCvtBool(ModelTableLogAbstract baseTableModel, String titleKey, String tipKey, String propKey) {
		super(baseTableModel, titleKey, propKey);
		_tipKey = tipKey;
	}

	@Override
	public String getHeaderToolTip(int column) {
		// Without a tip key, the header tip is the column name.
		return _tipKey == null ? super.getHeaderToolTip(column) : ResCvt.getString(_tipKey);
	}

	@Override
	public Class getColumnClass(int column) {
		return Boolean.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Any other stored value, null included, shows as false.
		return new CvtBool(true).equals(super.getValueAt(rowIndex, columnIndex));
	}

	@Override
	public CmdLogModifier getModificationCommand(Object item, Logical log, int column) {
		// Anything but Boolean.TRUE, null included, is written as a CvtBool of false.
		return super.getModificationCommand(new CvtBool(Boolean.TRUE.equals(item)), log, column);
	}
}
