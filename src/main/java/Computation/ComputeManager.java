package Computation;

import Computation.Case.CaseAnalysis;
import Computation.Ihm.ActionProgressBox;

import Cvt.Document;
import Cvt.Res.ResCvt;

import Util.Action.Action;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The computation engines by id, and the run of their actions.
 */
public class ComputeManager {

	/** the classes of the engines by id */
	private static final Map<String, String> ENGINES = Map.of("bdd", "Bool.Computation.BDDEngineManager", "moca", "Petri12.Computation.QMocaEngineManager");
	private static final Map<String, EngineManager> __engines = new HashMap<>();
	private static final ComputeManager __instance = new ComputeManager();

	public static ComputeManager getInstance() {
		return __instance;
	}

	public static synchronized EngineManager getEngine(String engineId) {
		return __engines.computeIfAbsent(engineId, id -> {
			try {
				return (EngineManager) Class.forName(ENGINES.get(id)).getConstructor().newInstance();
			} catch (ReflectiveOperationException | RuntimeException e) {
				throw new IllegalArgumentException(id, e);
			}
		});
	}

	/** Puts the engine of a module in place of the one of that id. */
	public static synchronized void setEngine(String engineId, EngineManager engine) {
		__engines.put(engineId, engine);
	}

	/**
	 * Prepares the computation of the case by its engine.
	 *
	 * @return the run of the engine, null when the preparation failed (errors in the helper)
	 */
	public Action createActionCompute(Document doc, CaseAnalysis ca, EngineComputeHelper helper) {
		EngineManager engine = getEngine(ca.getEngineID());
		try {
			engine.prepareComputation(ca, helper, helper.getMessages());
			return helper.getMessages().containsErrors() ? null : engine.createActionCompute(doc.getLogicalManager(), ca, helper);
		} catch (ComputationException | IOException e) {
			helper.getMessages().addError(e.getMessage());
			return null;
		}
	}

	/**
	 * Runs the action in a progress box, on this thread without a display.
	 *
	 * @return its result
	 */
	public boolean launch(Action action, Window parent) {
		if (!GraphicsEnvironment.isHeadless()) return new ActionProgressBox(parent, ResCvt.getString(action.getActionName()), action).DoModal();
		action.launchAction();
		return action.isResultOK();
	}
}
