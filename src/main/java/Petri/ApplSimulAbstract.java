/*
 * Base class for simulation applications. It plugs into the steps the Appl base class runs to add
 * simulation registration, the tooltip evaluator, Moca options, the Moca argument reader, language
 * syncing, engine checks and library release on close. It creates its CentralizedSimul and
 * MocaSimulationHelper lazily on first request. When the tool mode changes, it tells the view,
 * stores any mode other than "simul" on the document, and refreshes which actions are enabled
 * through a SimulActionEnabler that subclasses supply. It also builds three extra info panels.
 */
package Petri;

import Computation.Ihm.ComputePreparePanelAction;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Arbo.ArboPanel;
import Cvt.ArgumentReader;
import Cvt.Document;
import Cvt.ExternalPane;
import Cvt.TableLog.PanelEditLog;
import Cvt.ToolsMode.ToolsMode;
import Cvt.Util.Swing.JTabbedPanelEdits;

import Moca.Computation.MocaArgumentReader;
import Moca.Moca12ComputeUtility;
import Moca.MocaOptions;
import Moca.Util.MocaLanguageUtils;

import Petri.Simul.CentralizedSimul;
import Petri.Simul.PSimulListener;
import Petri.Simul.PSimulator;

import Petri12.Box.Eval.QJTextComponentToolTipEvaluator;
import Petri12.Function.UI.PanelEditLogFunction;
import Petri12.Macro.UI.PanelEditLogMacro;
import Petri12.Simul.MocaSimulationHelper;
import Petri12.SimulLog.UI.PanelEditLogSimulTestCase;

import Util.CvtDesktop;
import Util.Exception.GrifException;
import Util.Time.ComputationTimeUtil;

import com.total.moca.MoKSimulator;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Classe generique des applications de simulation
 * 
 */
public abstract class ApplSimulAbstract extends Appl implements ApplSimul {
	/**
	 * initSimulRegister runs only after the base initialization has finished.
	 */
	@Override
	protected void initAppl() throws GrifException {
		super.initAppl();
		initSimulRegister();
	}

	@Override
	public void addListeners(ApplFrame frame, ArrayList hidenMenu) {
		super.addListeners(frame, hidenMenu);
		// Pour rafraîchir l'arbre en simulation
		final ArboPanel arbo = (ArboPanel) frame.getPanel("graphTree");
		// The tree panel may be absent. getSimul creates the simulator if needed, and the listener
		// refreshes the tree on every simulator change.
		if (arbo != null) {
			getSimul().addSimulListener(new PSimulListener() {
				@Override
				public void simulChange(PSimulator src) {
					arbo.refreshTreeUI();
				}

			});
		}
	}

	@Override
	protected void initApplTheme() {
		super.initApplTheme();
		UIManager.put("JTextComponentToolTipEvaluator", QJTextComponentToolTipEvaluator.class);
	}

	@Override
	protected void createOptionsTools() {
		super.createOptionsTools();
		MocaOptions.addMocaPathOptions(_optionManager, _optTools);
		MocaOptions.addComputationOptions(_optionManager, _optTools);
		MocaOptions.addSimulOptions(_optionManager, _optTools);
	}

	/**
	 * 
	 * @param args main arguments
	 * @return the reader given the args of the main
	 */
	@Override
	protected ArgumentReader createArgsReader(String[] args) {
		return new MocaArgumentReader(this, args);
	}

	@Override
	protected void createComputeManager() {
		super.createComputeManager();
		// Language is synced once the compute manager exists and again on every setLanguage call,
		// which returns the base result unchanged.
		MocaLanguageUtils.updateLanguageFromAppl(this);
	}

	@Override
	public boolean setLanguage(int language, boolean refreshUI) {
		boolean result = super.setLanguage(language, refreshUI);
		MocaLanguageUtils.updateLanguageFromAppl(this);
		return result;
	}

	/**
	 * This field is read directly by updateSimulActions, so a state change is fired only if a
	 * simulator already exists, and none is created there.
	 */
	protected CentralizedSimul _simul = null;

	@Override
	public CentralizedSimul getSimul() {
		if (_simul == null) {
			_simul = new CentralizedSimul(this);
		}
		return _simul;
	}

	private MocaSimulationHelper _mocaMocaSimulationHelper = null;

	@Override
	public MocaSimulationHelper getMocaSimulationHelper() {
		if (_mocaMocaSimulationHelper == null) {
			_mocaMocaSimulationHelper = new MocaSimulationHelper(this);
		}
		// The error handler is reset to the default on every call, so a handler set by an earlier
		// caller does not carry over.
		_mocaMocaSimulationHelper.setErrorHandler(MocaSimulationHelper.DEFAULT_ERR_HANDLER);
		return _mocaMocaSimulationHelper;
	}

	/**
	 * Verifie les moteurs de calcul.
	 */
	@Override
	protected void verifyEngines() {
		super.verifyEngines();
		Moca12ComputeUtility.verifyEngines(this);
	}

	@Override
	public ComputePreparePanelAction getComputePreparePanelAction() {
		return null;
	}

	@Override
	protected void onCloseAppl() {
		// The library is released only outside TU mode, and before the base close runs.
		if (!CvtDesktop.isTUMode()) {
			MoKSimulator.freeLibrary();
		}
		super.onCloseAppl();
	}

	@Override
	protected boolean withDelayCombo() {
		return true;
	}

	@Override
	protected String getDelayOptionKey() {
		return "Moca";
	}

	@Override
	protected String getDelayOptionID() {
		return "ComputeTimes";
	}

	@Override
	protected String getDelayUnitOptionID() {
		return "ComputeTimesUnit";
	}

	@Override
	protected String getDelayOptionValue(double years) {
		// Builds the delay option from 0 to the given years with a step of 1, all passed as
		// strings.
		return ComputationTimeUtil.createFromToStepOpt("0", String.valueOf(years), "1");
	}

	@Override
	protected final void modeChanged() {
		ToolsMode newMode = getCurrentMode();
		if (newMode == null) {
			return;
		}
		String modeId = newMode.getID();
		Document doc = getDocument();
		// Returns early when there is no mode or the document is already in it. A null document
		// does not stop the update.
		if (doc != null && doc.getDocMode().equals(modeId)) {
			// Document already in this mode
			return;
		}
		SimulView view = (SimulView) getView();
		if (view != null) {
			view.modeChanged();
		}
		// Store mode
		if (doc != null && !modeId.equals("simul")) {
			doc.setDocMode(modeId);
		}
		updateSimulActions();
	}

	private SimulActionEnabler _actionEnabler = null;

	/**
	 * Active/Inactive les actions de la liste
	 */
	public void updateSimulActions() {
		Document doc = getDocument();
		if (doc != null) {
			// The enabler is created and bound to the action map once, on the first call that has
			// a document.
			if (_actionEnabler == null) {
				_actionEnabler = createSimulActionEnabler();
				_actionEnabler.init(_actionMap);
			}
			ToolsMode newMode = getCurrentMode();
			_actionEnabler.setSimulMode(newMode.isMode(doc, "simul"));
			// The action enabler visits first, then the menu enabler, over the same action map.
			_actionMap.visit(_actionEnabler);
			_actionMap.visit(_menuEnabler);

			// In console mode the Swing panels and frames are left alone.
			if (!CvtDesktop.isConsoleMode()) {
				// Mise a jour des panels de donnees.
				getTabbedDataPanels().updateActions();
				// Mise a jour des actions des frames des panels de donnees.
				for (String key : getKeysExternalPanel()) {
					ExternalPane frame = getFrame(key, false);
					// Only external frames whose content is a PanelEditLog get their actions
					// refreshed.
					if ((frame != null) && (frame._content instanceof PanelEditLog)) {
						((PanelEditLog) frame._content).doUpdateActions(false);
					}
				}

				// The "GLOBAL_DATA" frame's content is cast to JTabbedPanelEdits, which assumes
				// that is what it holds.
				ExternalPane paneAll = getFrame("GLOBAL_DATA", false);
				if (paneAll != null) {
					JTabbedPanelEdits panelTabs = (JTabbedPanelEdits) paneAll._content;
					panelTabs.updateActions();
				}
			}

			if (_simul != null) {
				_simul.fireChangeState();
			}

		}
	}

	/**
	 * Appele pour creer l'objet qui gere l'activation des actions de simulation.
	 */
	protected abstract SimulActionEnabler createSimulActionEnabler();

	@Override
	protected JComponent createPanelInfo(String type) {
		// Each of the three panel types is initialized and given a default frame size of 300×300;
		// any other type goes to the base class.
		if (type.equals("DLG_SIMUL_TESTCASES")) {
			PanelEditLogSimulTestCase res = new PanelEditLogSimulTestCase(this);
			res.init();
			res.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
			return res;
		}
		if (type.equals("MENU_NET_MACRO")) {
			PanelEditLogMacro res = new PanelEditLogMacro(this);
			res.init();
			res.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
			return res;
		}
		if (type.equals("MENU_NET_FUNCTION")) {
			PanelEditLogFunction res = new PanelEditLogFunction(this);
			res.init();
			res.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
			return res;
		}
		return super.createPanelInfo(type);
	}

}
