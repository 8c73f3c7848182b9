package Computation.Ihm;

import Computation.Case.CaseAnalysis;

import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.TableLog.ModelTableLog;
import Cvt.Util.Swing.table.CvtJXTable;

import java.awt.Window;
import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;

/**
 * Window of the results of a case, a tab per table; or of its synthesis.
 */
public class CAResultBox extends JDialog {

	private int _rows;

	/**
	 * @param doc its option Results/Showdesc false hides the descriptions
	 * @param targets the names of the targets shown, null for all
	 */
	public CAResultBox(Window parent, Document doc, CaseAnalysis ca, boolean synthesis, Collection<String> targets) {
		super(parent, ResCvt.msgFormat(synthesis ? "DLG_CASEANALYSIS_RESULTS_SYNTHESIS_MF" : "DLG_CASEANALYSIS_RESULTS_MF", ca.getName()));
		try {
			Map<String, TableModel> tables = synthesis ? Map.of("", ca.getSynthesisTable()) : ca.getResultTables();
			JTabbedPane tabs = new JTabbedPane();
			tables.forEach((title, model) -> {
				CvtJXTable table = new CvtJXTable(model);
				table.setDefaultRenderer(Double.class, (t, v, s, f, r, c) -> new JLabel(ca.getParams().get().formatValue((Double) v), JLabel.RIGHT));
				if (doc != null && Boolean.FALSE.equals(doc.getDocOptions().getProperty("Results", "Showdesc"))) //$NON-NLS-1$ //$NON-NLS-2$
					for (int i = table.getColumnCount() - 1; i >= 0; i--) if (table.getColumnName(i).equals(ResCvt.getString("GLOBAL_DESCRIPTION"))) table.removeColumn(table.getColumnModel().getColumn(i)); //$NON-NLS-1$
				if (targets != null) table.setDevRowFilter(new RowFilter<>() {
					@Override
					public boolean include(Entry<? extends ModelTableLog, ? extends Integer> e) {
						return targets.contains(e.getStringValue(0));
					}
				});
				_rows += table.getRowCount();
				tabs.addTab(title, new JScrollPane(table));
			});
			setContentPane(synthesis ? (JScrollPane) tabs.getComponentAt(0) : tables.isEmpty() ? new JLabel(ResCvt.getString("DLG_RESULT_NONE")) : tabs);
		} catch (IOException e) {
			setContentPane(new JLabel(ResCvt.msgFormat("ERR_RESULTS_READ_MF", ca.getName(), e.getMessage())));
		}
		setSize(760, 400);
		setLocationRelativeTo(parent);
	}

	/** @return true when no table shows a row */
	public boolean isEmpty() {
		return _rows == 0;
	}
}
