/*
 * Runs the Moca engine as a separate process for a case. prepareComputation writes the document
 * into input.mk13, createActionCompute builds the command and starts the case chrono, and
 * parseResult stops that chrono and reads output.xml into the case through createXMLReader. The
 * command is the EnginePath option split on whitespace, or, when that option is blank, the current
 * Java executable running Moca.MocaEngine from where that class was loaded.
 */
package Petri12.Computation;

import Computation.Case.CaseAnalysis;
import Computation.Case.DefaultCaseAnalysis;
import Computation.CmdEditCAParams;
import Computation.ComputationException;
import Computation.EngineComputeHelper;
import Computation.EngineManager;
import Computation.WrongResultsComputationException;

import Cvt.Cmd.CmdCompute;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Option.OptionManager;
import Cvt.Res.ResCvt;

import Moca.Computation.CmdComputeMoca;
import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.MocaOptions;
import Moca.Res.ResMoca;

import Util.Action.ActionStoppable;

import com.total.grif.messages.GRIFMessages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The Moca engine: the options and the net go to "input.mk13", the engine (the option
 * "Moca/EnginePath", the stand-in Moca.MocaEngine when empty) writes "output.xml".
 */
public class QMocaEngineManager extends EngineManager {

	/**
	 * One instance for the class, filled by the static block below and handed to every option edit
	 * command.
	 */
	private static final OptionManager COMPUTE_OPTIONS = new OptionManager();

	static {
		MocaOptions.addComputationOptions(COMPUTE_OPTIONS, null);
	}

	@Override
	public CaseAnalysis createEmptyCaseAnalysis(String type) {
		QMocaCaseAnalysis ca = new QMocaCaseAnalysis();
		ca.setCAType(type);
		return ca;
	}

	@Override
	public CmdCompute getCmdCompute(Document doc, CaseAnalysis ca) {
		return new CmdComputeMoca(doc, ca);
	}

	@Override
	public CmdEditCAParams getModificationCommand(Document doc, CaseAnalysis ca) {
		return new CmdEditOptions(doc, ca, COMPUTE_OPTIONS, MocaOptions.GROUP, false);
	}

	@Override
	public void prepareComputation(CaseAnalysis ca, EngineComputeHelper helper, GRIFMessages err) throws ComputationException {
		((DefaultCaseAnalysis) ca).setInputFile(helper.getFile("input.mk13")); //$NON-NLS-1$
		((DefaultCaseAnalysis) ca).writeDocFiles(helper.getDoc());
	}

	/** The run is timed from here to the reading of its results. */
	@Override
	protected ActionStoppable createActionCompute(DataManager mng, CaseAnalysis ca, EngineComputeHelper helper) throws IOException {
		// A missing option becomes "" through Objects.toString, so it reaches the blank case
		// below.
		String cmd = Objects.toString(ca.getParams().getProperty(MocaOptions.GROUP, "EnginePath"), "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
		// Splitting on whitespace lets the option hold arguments: "engine -v" gives [engine, -v].
		List<String> command = new ArrayList<>(List.of(cmd.split("\\s+"))); //$NON-NLS-1$
		try {
			// Falls back to "java" when the process info has no executable path.
			if (cmd.isEmpty()) command = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElse("java"), "-cp", //$NON-NLS-1$ //$NON-NLS-2$
					new File(Class.forName("Moca.MocaEngine").getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(), "Moca.MocaEngine")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			// Class lookup and URI failures are rethrown as the IOException this method declares.
			throw new IOException(e);
		}
		// The input path and then the output path go last, after any arguments from the option.
		command.add(helper.getFile("input.mk13").getPath()); //$NON-NLS-1$
		command.add(helper.getFile("output.xml").getPath()); //$NON-NLS-1$
		// Stopped under the same key in parseResult, so the timing spans the engine run.
		ca.getChrono().start(ResMoca.getString("DLG_COMPUTATION_CHRONO_ENGINE_SIMUL")); //$NON-NLS-1$
		return createProcessAction("DLG_COMPUTATION_MOCA", command, helper); //$NON-NLS-1$
	}

	protected QMocaXMLReader createXMLReader(CaseAnalysis ca, EngineComputeHelper helper) {
		return new QMocaXMLReader((MocaCaseAnalysisForVars) ca, helper);
	}

	@Override
	public void parseResult(CaseAnalysis ca, EngineComputeHelper helper) throws WrongResultsComputationException {
		ca.getChrono().stop(ResMoca.getString("DLG_COMPUTATION_CHRONO_ENGINE_SIMUL")); //$NON-NLS-1$
		try {
			createXMLReader(ca, helper).read();
		} catch (IOException e) {
			// Clears the results so a failed read leaves none on the case.
			ca.setResults(null);
			throw new WrongResultsComputationException(ResCvt.msgFormat("ERR_RESULTS_READ_MF", ca.getName(), e.getMessage())); //$NON-NLS-1$
		}
	}
}
