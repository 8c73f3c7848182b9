package Moca.Util.VarExpl;

import javax.swing.JPanel;

/**
 * Panel that explains what each statistic type computes, on sample data.
 */
public class TSXExplainedPanel extends JPanel {

	/** time offset of the second row of an instantaneous step */
	public static final double EPSILON = 1e-3;

	/** sample table: rows [time, series 1, series 2] */
	public static final double[][] defaultValues = {
			{ 0, 0, 0 },
			{ 10, 1, 0 },
			{ 20, 1, 1 },
			{ 20 + EPSILON, 0, 1 },
			{ 35, 0, 0 },
			{ 40, 1, 0 },
			{ 50, 1, 1 } };
}
