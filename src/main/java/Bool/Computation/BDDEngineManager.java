/*
 * Runs the fault-tree computation as an external process. prepareComputation writes the model and
 * case settings to input.txt. createActionCompute builds the command that reads that file and
 * writes output.txt. parseResult stores that output's text as the case results and loads it. The
 * settings live in option group "Computation", and the static option set is the one the case
 * editor of getModificationCommand uses.
 */
package Bool.Computation;

import Bool.Doc.ComputeBehavior;

import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;
import Computation.CmdEditCAParams;
import Computation.ComputationException;
import Computation.EngineComputeHelper;
import Computation.EngineManager;
import Computation.WrongResultsComputationException;

import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionManager;
import Cvt.Res.ResCvt;

import Util.Action.ActionStoppable;

import com.total.grif.messages.GRIFMessages;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * The fault-tree engine. The options "Computation/..." give the times, the targets, the
 * magnitudes and the quantiles; "Computation/EngineCommand" its command, the stand-in
 * BDD.BDDEngine when empty.
 */
public class BDDEngineManager extends EngineManager {

	public static final String ID = "bdd";
	public static final String GROUP = "Computation";
	private static final OptionManager COMPUTE_OPTIONS = new OptionManager();

	static {
		createComputeOptions(COMPUTE_OPTIONS);
	}

	/** Adds the options of the computation, and the application option of the engine command. */
	public static void createComputeOptions(OptionManager mng) {
		List<String> checks = new ArrayList<>(ComputationAttribute.getAttributes(ComputationTarget.class));
		checks.add("Observed");
		checks.addAll(ComputationAttribute.getAttributes(ComputationTargetMagnitude.class));
		// The checkboxes cover the target kinds, "Observed" and the magnitudes; only TOP_GRIF and
		// PR_GRIF are on by default.
		for (String key : checks) add(mng, new OptionItemCheckBool("OPTION_TAB_014_COMPUTATION", 0, "OPTION_COMPUTATION_" + key, GROUP, key), key.equals("TOP_GRIF") || key.equals("PR_GRIF"));
		Object[] texts = { "MissionTime", 8760.0, "NbSteps", 10L, "Quantiles", "5 50 95", "ErrorFactor", 3.0, "Samples", 500L, "EngineCommand", "" };
		// The values come in key/default pairs. For the static set the last pair, EngineCommand,
		// is skipped, so the command exists only in other managers passed in.
		for (int i = 0; i < texts.length - (mng == COMPUTE_OPTIONS ? 2 : 0); i += 2) {
			add(mng, new OptionItem("OPTION_TAB_014_COMPUTATION", 0, "OPTION_COMPUTATION_" + texts[i], GROUP, (String) texts[i]), texts[i + 1]);
		}
	}

	private static void add(OptionManager mng, OptionItem item, Object value) {
		// Passes false as the last argument only for EngineCommand.
		mng.addOption(item, value, !item.getKey().equals("EngineCommand"));
	}

	@Override
	public CaseAnalysis createEmptyCaseAnalysis(String type) {
		BDDDefaultCaseAnalysis ca = new BDDDefaultCaseAnalysis();
		ca.setCAType(type);
		return ca;
	}

	@Override
	public CmdEditCAParams getModificationCommand(Document doc, CaseAnalysis ca) {
		return new CmdEditOptions(doc, ca, COMPUTE_OPTIONS, GROUP, true);
	}

	/** Writes the input of the engine; a node always or never failed is a constant. */
	@Override
	public void prepareComputation(CaseAnalysis ca, EngineComputeHelper helper, GRIFMessages err) throws ComputationException {
		CAParams p = ca.getParams();
		DataManager mng = helper.getDoc().getLogicalManager();
		List<Logical> events = mng.stream(Logical.class, 10).toList();
		List<Logical> gates = mng.stream(Logical.class, 11).toList();
		Map<String, Object> targets = new LinkedHashMap<>();
		for (Logical g : gates) {
			// Targets are: gates that no gate lists as a son when TOP_GRIF is set, every gate with
			// GATES_GRIF, and gates marked Observed when Observed is set. They are keyed by name,
			// so each name is written once.
			if (gates.stream().noneMatch(o -> sons(o, mng).contains(g)) && is(p, "TOP_GRIF") || is(p, "GATES_GRIF") || g.isBoolProperty("Observed") && is(p, "Observed")) targets.put(g.toString(), g);
		}
		if (is(p, "EVENTS_GRIF")) events.forEach(e -> targets.put(e.toString(), e));
		List<String> magnitudes = ComputationAttribute.getAttributes(ComputationTargetMagnitude.class).stream().filter(m -> is(p, m)).toList();
		if (targets.isEmpty() || magnitudes.isEmpty()) throw new ComputationException(ResCvt.getString("ERR_COMPUTATION_NO_TARGET"));
		// At least 1 step. The engine gets steps + 1 times, MissionTime·i/steps: 8760 with 4 steps
		// gives 0, 2190, 4380, 6570 and 8760.
		long steps = Math.max(1, p.getLongProperty(GROUP, "NbSteps"));
		try (PrintWriter out = new PrintWriter(helper.getFile("input.txt"), "UTF-8")) {
			out.print("TIMES");
			for (int i = 0; i <= steps; i++) out.print("\t" + ((Number) p.getProperty(GROUP, "MissionTime")).doubleValue() * i / steps);
			out.println("\nSAMPLES\t" + p.getLongProperty(GROUP, "Samples") + "\nERRORFACTOR\t" + p.getProperty(GROUP, "ErrorFactor"));
			// Levels may be separated by spaces, commas or semicolons: "5, 50;95" becomes 5, 50
			// and 95.
			out.println("QUANTILES\t" + String.join("\t", String.valueOf(p.getProperty(GROUP, "Quantiles")).trim().split("[ ,;]+")));
			magnitudes.forEach(m -> out.println("MAGNITUDE\t" + m));
			for (Logical e : events) {
				Law law = (Law) e.getProperty("Law");
				Object b = e.getProperty("Behavior");
				// A NORMAL event needs a law with a non-negative id, and its factor is the
				// evaluated modifier text, 1 when there is none. TRUE and FALSE events are written
				// as factor 1, id 1 and then 1 or 0, with no law values.
				if (b == ComputeBehavior.NORMAL && law.getID() < 0) throw new ComputationException(ResCvt.msgFormat("ERR_COMPUTATION_NO_LAW_MF", e));
				double factor = law.getFactorModifier() == null ? 1 : LawManager.getManager("Aralia").getParamManager().evaluate(law.getFactorModifier().getText());
				out.print("EVENT\t" + e + (b == ComputeBehavior.NORMAL ? "\t" + factor + "\t" + law.getID() : "\t1\t1\t" + (b == ComputeBehavior.TRUE ? 1 : 0)));
				if (b == ComputeBehavior.NORMAL) for (double v : law.getValues()) out.print("\t" + v);
				out.println();
			}
			for (Logical g : gates) {
				Object b = g.getProperty("Behavior");
				// A gate line holds its type, or its behaviour when that is not NORMAL, then K,
				// AtMost as 1 or 0, and then its son names.
				out.print("GATE\t" + g + "\t" + (b == ComputeBehavior.NORMAL ? g.getProperty("GateType") : b) + "\t" + g.getLongProperty("K") + "\t" + (g.isBoolProperty("AtMost") ? 1 : 0));
				sons(g, mng).forEach(s -> out.print("\t" + s));
				out.println();
			}
			// Runs of whitespace in the description become single spaces, so each target stays on
			// one tab-separated line.
			targets.forEach((name, log) -> out.println("TARGET\t" + name + "\t" + Objects.toString(((Logical) log).getProperty(Logical.PROP_DESC), "").replaceAll("\\s+", " ")));
		} catch (Exception e) {
			// Any failure while writing becomes a ComputationException with the same message.
			throw new ComputationException(e.getMessage());
		}
	}

	private static boolean is(CAParams p, String key) {
		return p.isProperty(GROUP, key);
	}

	/** @return the sons of a gate, found by name when read from a file */
	private static List<Logical> sons(Logical gate, DataManager mng) {
		FormatLogicals fl = gate.getFLProperty("Logicals");
		// Attached logicals win. Otherwise the comma-separated names are looked up first as a gate
		// and then as an event, keeping the first match, and unknown names are dropped.
		if (fl == null || !fl.getAttachedLogicals().isEmpty()) return fl == null ? List.of() : fl.getAttachedLogicals();
		return Arrays.stream(fl.getText().split(",")).flatMap(n -> Stream.of(mng.findByName(11, n.trim()), mng.findByName(10, n.trim())).filter(Objects::nonNull).limit(1)).toList();
	}

	@Override
	protected ActionStoppable createActionCompute(DataManager mng, CaseAnalysis ca, EngineComputeHelper helper) throws IOException {
		String cmd = Objects.toString(ca.getParams().getProperty(GROUP, "EngineCommand"), "").trim();
		// The command is split on whitespace. An empty one runs BDD.BDDEngine with the current
		// Java executable, from the location that class was loaded from. The input and output
		// paths are always the last two arguments.
		List<String> command = new ArrayList<>(List.of(cmd.split("\\s+")));
		try {
			if (cmd.isEmpty()) command = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElse("java"), "-cp",
					new File(Class.forName("BDD.BDDEngine").getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(), "BDD.BDDEngine"));
		} catch (Exception e) {
			throw new IOException(e);
		}
		command.add(helper.getFile("input.txt").getPath());
		command.add(helper.getFile("output.txt").getPath());
		return createProcessAction("DLG_COMPUTATION_BDD", command, helper);
	}

	/** The result file of the engine becomes the results of the case. */
	@Override
	public void parseResult(CaseAnalysis ca, EngineComputeHelper helper) throws WrongResultsComputationException {
		try {
			ca.setResults(Files.readString(helper.getFile("output.txt").toPath()));
			ca.load();
		} catch (IOException e) {
			// On a read failure the results are cleared and the error names the case.
			ca.setResults(null);
			throw new WrongResultsComputationException(ResCvt.msgFormat("ERR_RESULTS_READ_MF", ca.getName(), e.getMessage()));
		}
	}
}
