package Moca.Util.VarExpl;

import Moca.Computation.MocaComputeType;
import Moca.Res.ResMoca;

import java.awt.BorderLayout;
import java.util.List;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Panel that explains what each statistic type computes, on sample data: a tab a type, with the
 * sample series and what the type makes of them.
 */
public class TSXExplainedPanel extends JPanel {

	/** time offset of the second row of an instantaneous step */
	public static final double EPSILON = 1e-3;

	/** step of the types computed by step */
	public static final int STEP = 10;

	/** sample table: rows [time, series 1, series 2] */
	public static final double[][] defaultValues = {
			{ 0, 0, 0 },
			{ 10, 1, 0 },
			{ 20, 1, 1 },
			{ 20 + EPSILON, 0, 1 },
			{ 35, 0, 0 },
			{ 40, 1, 0 },
			{ 50, 1, 1 } };

	public TSXExplainedPanel() {
		super(new BorderLayout());
		JTabbedPane tabs = new JTabbedPane();
		for (MocaComputeType type : MocaComputeType.values()) {
			JPanel tab = new JPanel(new BorderLayout());
			tab.add(new JLabel(ResMoca.getString("DLG_TSX_" + type)), BorderLayout.NORTH); //$NON-NLS-1$
			tab.add(new JScrollPane(new JTable(createModel(type))), BorderLayout.CENTER);
			tabs.addTab("TS" + (type.ordinal() + 1), tab); //$NON-NLS-1$
		}
		add(tabs, BorderLayout.CENTER);
	}

	/** @return the rows of the sample: the time, the series, then the statistic of each series (blank off its grid) */
	@SuppressWarnings("unchecked")
	public static DefaultTableModel createModel(MocaComputeType type) {
		Object f = TSXFunc.getFunc(type);
		List<Double[]> res = TSXFunc.isFuncWithStep(type) ? ((Function<double[][], Function<Integer, List<Double[]>>>) f).apply(defaultValues).apply(STEP) : ((Function<double[][], List<Double[]>>) f).apply(defaultValues);
		int n = defaultValues[0].length - 1;
		DefaultTableModel model = new DefaultTableModel(0, 1 + 2 * n);
		Object[] names = new Object[1 + 2 * n];
		names[0] = ResMoca.getString("DLG_TSX_TIME"); //$NON-NLS-1$
		for (int i = 1; i <= n; i++) {
			names[i] = ResMoca.getString("DLG_TSX_SERIES") + " " + i; //$NON-NLS-1$ //$NON-NLS-2$
			names[n + i] = "TS" + (type.ordinal() + 1) + " (" + names[i] + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		model.setColumnIdentifiers(names);
		for (int r = 0; r < defaultValues.length; r++) {
			Object[] row = new Object[1 + 2 * n];
			for (int c = 0; c <= n; c++) row[c] = defaultValues[r][c];
			Double[] stat = r < res.size() ? res.get(r) : null;
			for (int c = 0; stat != null && c < n; c++) row[n + 1 + c] = stat[c];
			model.addRow(row);
		}
		return model;
	}
}
