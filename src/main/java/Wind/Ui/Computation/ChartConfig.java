package Wind.Ui.Computation;

/**
 * The panels of the result dashboard.
 */
public class ChartConfig {

	/** the kinds of panels: production KPI table, production over time, availability over time */
	public enum ChartType {
		PRODUCTION_KPI, PRODUCTION, AVAILABILITY
	}
}
