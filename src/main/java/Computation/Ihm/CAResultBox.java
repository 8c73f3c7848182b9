package Computation.Ihm;

import Computation.Case.CaseAnalysis;

import Cvt.Res.ResCvt;
import Cvt.Util.Swing.table.CvtJXTable;

import java.awt.Window;
import java.io.IOException;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.table.TableModel;

/**
 * Window of the results of a case, a tab per table; or of its synthesis.
 */
public class CAResultBox extends JDialog {

	public CAResultBox(Window parent, CaseAnalysis ca, boolean synthesis) {
		super(parent, ResCvt.msgFormat(synthesis ? "DLG_CASEANALYSIS_RESULTS_SYNTHESIS_MF" : "DLG_CASEANALYSIS_RESULTS_MF", ca.getName()));
		try {
			Map<String, TableModel> tables = synthesis ? Map.of("", ca.getSynthesisTable()) : ca.getResultTables();
			JTabbedPane tabs = new JTabbedPane();
			tables.forEach((title, model) -> {
				CvtJXTable table = new CvtJXTable(model);
				table.setDefaultRenderer(Double.class, (t, v, s, f, r, c) -> new JLabel(ca.getParams().get().formatValue((Double) v), JLabel.RIGHT));
				tabs.addTab(title, new JScrollPane(table));
			});
			setContentPane(synthesis ? (JScrollPane) tabs.getComponentAt(0) : tables.isEmpty() ? new JLabel(ResCvt.getString("DLG_RESULT_NONE")) : tabs);
		} catch (IOException e) {
			setContentPane(new JLabel(ResCvt.msgFormat("ERR_RESULTS_READ_MF", ca.getName(), e.getMessage())));
		}
		setSize(760, 400);
		setLocationRelativeTo(parent);
	}
}
