package Moca;

import Computation.Case.CAParams;

import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionsTools;

import java.util.Arrays;
import java.util.List;

/** The options of group "Moca": engine, computation and simulation. */
public class MocaOptions {

	public static final String GROUP = "Moca"; //$NON-NLS-1$
	private static final String TAB = "OPTION_TAB_MOCA"; //$NON-NLS-1$
	/** the options written to the input of the engine */
	public static final List<String> ENGINE_KEYS = List.of("NetName", "NbrHistory", "Seed", "ConfPercent", "ActivateTries", "NbrTries", "ComputeTimes", "ComputeTimesUnit", "MultiProc", "NbProc", "BankName", "CostsEnable", "CostsDetailedEnable", "Currency", "Rate.Actual", "Rate.Inflat", "Rate.Repayment", "Rate.Taxe"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$

	private MocaOptions() {
	}

	private static void add(OptionManager mng, String key, Object value, boolean docOption) {
		OptionItem item = value instanceof Boolean ? new OptionItemCheckBool(TAB, 0, "OPTION_MOCA_" + key, GROUP, key) : new OptionItem(TAB, 0, "OPTION_MOCA_" + key, GROUP, key); //$NON-NLS-1$ //$NON-NLS-2$
		mng.addOption(item, value, docOption);
	}

	/** The command of the engine, empty for the stand-in of the suite. */
	public static void addMocaPathOptions(OptionManager mng, OptionsTools opts) {
		add(mng, "EnginePath", "", false); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static void addComputationOptions(OptionManager mng, OptionsTools opts) {
		add(mng, "NbrHistory", 1000L, true); //$NON-NLS-1$
		add(mng, "Seed", 1L, true); //$NON-NLS-1$
		add(mng, "ConfPercent", 90.0, true); //$NON-NLS-1$
		add(mng, "ActivateTries", false, true); //$NON-NLS-1$
		add(mng, "NbrTries", 1L, true); //$NON-NLS-1$
		mng.addOption(new OptionItem(TAB, 0, "OPTION_MOCA_ComputeTimes", GROUP, "ComputeTimes") { //$NON-NLS-1$ //$NON-NLS-2$
			/** @return the times, null unless three numbers from:to:step */
			@Override
			public Object getComponentValue() {
				Object times = super.getComponentValue();
				try {
					return Arrays.stream(times.toString().split(":")).mapToDouble(Double::parseDouble).toArray().length == 3 ? times : null; //$NON-NLS-1$
				} catch (RuntimeException e) {
					return null;
				}
			}
		}, "0:10:1", true); //$NON-NLS-1$
		add(mng, "ComputeTimesUnit", "h", true); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The costs of the computation: the currency (group "Options"), the rates of the money. */
	public static void addCostsOptions(OptionManager mng, OptionsTools opts) {
		add(mng, "CostsEnable", false, true); //$NON-NLS-1$
		add(mng, "CostsDetailedEnable", false, true); //$NON-NLS-1$
		mng.addOption(new OptionItem(TAB, 0, "OPTION_MOCA_Currency", "Options", "Currency"), "EUR", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		for (String rate : List.of("Rate.Actual", "Rate.Inflat", "Rate.Repayment", "Rate.Taxe")) add(mng, rate, 0.0, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/** The number of transitions a step of the interactive simulation fires. */
	public static void addSimulOptions(OptionManager mng, OptionsTools opts) {
		add(mng, "SimulStep", 1L, true); //$NON-NLS-1$
	}

	public static void setStoriesNb(CAParams opts, Long nb) {
		opts.setProperty(GROUP, "NbrHistory", nb); //$NON-NLS-1$
	}

	public static void setTriesNb(CAParams opts, Long nb) {
		opts.setProperty(GROUP, "NbrTries", nb); //$NON-NLS-1$
	}
}
