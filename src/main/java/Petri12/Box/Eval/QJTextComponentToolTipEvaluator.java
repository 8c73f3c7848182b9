package Petri12.Box.Eval;

/**
 * The tool tip evaluator of the text fields of the simulation applications (UIManager key
 * "JTextComponentToolTipEvaluator").
 */
public class QJTextComponentToolTipEvaluator {

	private QJTextComponentToolTipEvaluator() {
	}
}
