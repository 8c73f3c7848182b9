package Cvt.Law;

import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Exception.GrifException;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Edits the values of a law; {@link #validateParamsEx()} checks them and writes them to it.
 */
public class JParamsPanel extends JPanel {

	protected final LawManager _lawManager;
	protected Law _law;
	/** true when the document's options show the units of the parameters */
	protected final boolean _withUnit;

	public JParamsPanel(LawManager manager, DataManager dataManager, CmdArray otherCmds) {
		super(new GridBagLayout());
		_lawManager = manager;
		_withUnit = dataManager != null && dataManager.getDoc().getDocOptions().isProperty("Laws", "Law.ShowParamUnit"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setLaw(Law law) {
		_law = law;
	}

	public void validateParamsEx() throws DialogException {
	}

	/**
	 * @return the value of the expression typed for the parameter
	 * @throws DialogException on <code>src</code> when it is not a value of the parameter
	 */
	protected double evaluate(String text, ParameterMathType param, Component src) throws DialogException {
		double v;
		try {
			v = _lawManager.getParamManager().evaluate(text);
		} catch (GrifException e) {
			throw new DialogException(e, src);
		}
		if (!param.accepts(v)) throw new DialogException(ResCvt.msgFormat("ERR_LAW_PARAM_DOMAIN_MF", param.getLabel(), text), src);
		return v;
	}
}
