/*
 * Shows a label and a text field per parameter of the law, filled with its current values, and
 * writes the fields back into the law's value array on validation. Fields, parameters and values
 * share one index, so setLaw must run before validation.
 */
package Cvt.Law;

import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;

import Util.Exception.DialogException;
import Util.Swing.GBC;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A field per parameter of the law.
 */
public class DefaultParamsPanel extends JParamsPanel {

	private final List<JTextField> _fields = new ArrayList<>();

	public DefaultParamsPanel(LawManager manager, DataManager dataManager, CmdArray otherCmds) {
		super(manager, dataManager, otherCmds);
	}

	@Override
	public void setLaw(Law law) {
		super.setLaw(law);
		// Rows of the previous law are dropped before those of the new one are built.
		removeAll();
		_fields.clear();
		ParameterMathType[] params = _lawManager.getParams(law.getID());
		for (int i = 0; i < params.length; i++) {
			// The i-th value fills the i-th field, so the law must hold at least as many values as
			// its type has parameters.
			JTextField field = new JTextField(Double.toString(law.getValues()[i]), 12);
			add(new JLabel(params[i].getLabel(_withUnit)), new GBC(0, i).setAnchor(GBC.WEST).setInsets(2, 2, 2, 6));
			add(field, new GBC(1, i).setFill(GBC.HORIZONTAL).setWeight(100, 0));
			_fields.add(field);
		}
		revalidate();
	}

	@Override
	public void validateParamsEx() throws DialogException {
		ParameterMathType[] params = _lawManager.getParams(_law.getID());
		for (int i = 0; i < _fields.size(); i++) {
			// Values are written in place, one field at a time, in parameter order.
			_law.getValues()[i] = evaluate(_fields.get(i).getText(), params[i], _fields.get(i));
		}
	}
}
