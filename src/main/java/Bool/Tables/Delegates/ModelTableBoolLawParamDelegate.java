package Bool.Tables.Delegates;

import Bool.Cmd.CmdLogModifierLawBoolParamCompiler;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Law.Law;
import Cvt.Law.ParameterMathType;
import Cvt.Logical.Logical;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;
import Cvt.TableLog.ModelTableLogAbstract;


/**
 * A column per law parameter: the value of that parameter in the law of the row, when it has
 * one.
 */
public class ModelTableBoolLawParamDelegate extends ModelTableLogDelegate {

	private final String _lawPropKey;
	private final ParameterMathType[] _params;

	public ModelTableBoolLawParamDelegate(ModelTableLogAbstract baseTableModel, String lawPropKey, ParameterMathType... params) {
		super(baseTableModel);
		_lawPropKey = lawPropKey;
		_params = params;
		setBatchable(true);
		setHideIfDesable(true);
	}

	private Law getLaw(int row) {
		Logical log = getLogical(row);
		return log != null && log.getProperty(_lawPropKey) instanceof Law law ? law : null;
	}

	@Override
	public int getColumnCount() {
		return _params.length;
	}

	@Override
	public String getColumnName(int column) {
		return _params[column].getLabel();
	}

	@Override
	public Class getColumnClass(int column) {
		return Double.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Law law = getLaw(rowIndex);
		return law == null ? null : law.getParam(_params[columnIndex]);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return ModelTableLogLawDelegate.isLawEditable(getLogical(rowIndex)) && getValueAt(rowIndex, columnIndex) != null;
	}

	/**
	 * A refused value leaves the law as it is.
	 */
	@Override
	public CmdLogModifier getModificationCommand(Object item, Logical log, int column) {
		ParameterMathType param = _params[column];
		if (!(item instanceof Double v) || !param.accepts(v)) return null;
		return new CmdLogModifierLawBoolParamCompiler(getDoc(), log, _lawPropKey, ((Law) log.getProperty(_lawPropKey)).withParam(param, v));
	}
}
