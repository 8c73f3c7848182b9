/*
 * Edits a tabulated law as text, one "a ; b" row per line, the two cells matching the law's first
 * two parameters. setLaw writes the law's flat value array as rows. validateParamsEx reads the
 * rows back, checks each cell through its parameter, and stores the flattened array.
 */
package Bool.Law;

import Cvt.Cmd.CmdArray;
import Cvt.Law.JParamsPanel;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.ParameterMathType;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Swing.GBC;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The rows of the empirical law (25), one a line: "instant ; probability".
 */
public class ArlEmpiricParamsPanel extends JParamsPanel {

	private final JLabel _header = new JLabel();
	private final JTextArea _rows = new JTextArea(8, 24);

	public ArlEmpiricParamsPanel(LawManager manager, DataManager dataManager, CmdArray otherCmds) {
		super(manager, dataManager, otherCmds);
		add(_header, new GBC(0, 0).setAnchor(GBC.WEST));
		add(new JScrollPane(_rows), new GBC(0, 1).setFill(GBC.BOTH).setWeight(100, 100));
	}

	@Override
	public void setLaw(Law law) {
		super.setLaw(law);
		// Reads params[0] and params[1], so the law must have at least two parameters.
		ParameterMathType[] params = _lawManager.getParams(law.getID());
		_header.setText(params[0].getLabel(_withUnit) + " ; " + params[1].getLabel(_withUnit));
		StringBuilder text = new StringBuilder();
		double[] v = law.getValues();
		// Values are taken in pairs; a trailing odd value is dropped, e.g. 5 values give 2 rows.
		for (int i = 0; i + 1 < v.length; i += 2) {
			text.append(v[i]).append(" ; ").append(v[i + 1]).append('\n');
		}
		_rows.setText(text.toString());
	}

	@Override
	public void validateParamsEx() throws DialogException {
		ParameterMathType[] params = _lawManager.getParams(_law.getID());
		List<Double> values = new ArrayList<>();
		for (String line : _rows.getText().split("\n")) {
			if (line.isBlank()) continue;
			// Java's split drops trailing empty strings, so "1;0.5;" still gives two cells, while
			// "1;2;3" is refused.
			String[] cells = line.split(";");
			if (cells.length != 2) throw new DialogException(ResCvt.msgFormat("ERR_LAW_ROW_MF", line), _rows);
			values.add(evaluate(cells[0], params[0], _rows));
			values.add(evaluate(cells[1], params[1], _rows));
		}
		// A text with only blank lines is refused; the message states that 2 values are expected.
		if (values.isEmpty()) throw new DialogException(ResCvt.msgFormat("ERR_LAW_VALUES_COUNT_MF", _lawManager.getLawName(_law.getID()), 2), _rows);
		_law.setValues(values.stream().mapToDouble(Double::doubleValue).toArray());
	}
}
