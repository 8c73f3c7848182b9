package Bool.Tables.Delegates;

import Bool.Cmd.CmdLogModifierLawBoolParamCompiler;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Law.Law;
import Cvt.Law.ParameterMathType;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.TableLog.Delegates.ModelTableLogDelegate;
import Cvt.TableLog.ModelTableLogAbstract;

import Util.Exception.GrifException;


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
		return _params[column].getLabel(getDoc().getDocOptions().isProperty("Laws", "Law.ShowParamUnit")); //$NON-NLS-1$ //$NON-NLS-2$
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
	 *
	 * @throws GrifException when the value is out of the domain of the parameter
	 */
	@Override
	public CmdLogModifier getModificationCommand(Object item, Logical log, int column) throws GrifException {
		ParameterMathType param = _params[column];
		if (!(item instanceof Double v)) return null;
		if (!param.accepts(v)) throw new GrifException(ResCvt.msgFormat("ERR_LAW_PARAM_DOMAIN_MF", param.getLabel(), v)); //$NON-NLS-1$
		return new CmdLogModifierLawBoolParamCompiler(getDoc(), log, _lawPropKey, ((Law) log.getProperty(_lawPropKey)).withParam(param, v));
	}
}
