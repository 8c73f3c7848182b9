package SIL;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Document;
import Cvt.ExternalPane;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;

import SIL.BDD.SBDDProvider;
import SIL.BDD.SPanelBDD;
import SIL.Doc.SDoc;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * The SIL application: the architecture of the safety functions beside the drawing, its tables
 * in the data area, and the component database in its own window.
 */
public class SAppl extends Appl {

	/** key of the external pane of the component database */
	public static final String BDD_PANEL = "MENU_SIL_BDD"; //$NON-NLS-1$

	private final SBDDProvider _bddProvider = new SBDDProvider(this);
	private final SPanelArchi _archi = new SPanelArchi(this);

	@Override
	public String getID() {
		return "SIL"; //$NON-NLS-1$
	}

	@Override
	protected Document createDocument() {
		return new SDoc();
	}

	/**
	 * The component database starts disconnected.
	 */
	@Override
	protected void createOptionsTools() {
		super.createOptionsTools();
		OptionsTools defaults = _optionManager.getDefaults();
		defaults.setProperty("BDDComp", "ConnectedComp", false); //$NON-NLS-1$ //$NON-NLS-2$
		defaults.setProperty("BDDComp", "PathComp", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * The architecture beside the drawing, and the SIL menu.
	 */
	@Override
	protected void initFrame(ApplFrame frame) {
		frame.getPanel(ApplFrame.PANEL_MAIN).add(_archi, BorderLayout.WEST);
		JMenu menu = new JMenu(ResCvt.getString("MENU_SIL")); //$NON-NLS-1$
		menu.add(ResCvt.getString("MENU_SIL_UPDATE_CCFS")).addActionListener(e -> _archi.updateAllCCFs()); //$NON-NLS-1$
		menu.add(ResCvt.getString(BDD_PANEL)).addActionListener(e -> showBDDPanel());
		JMenuBar bar = frame.getJMenuBar();
		bar.add(menu, bar.getMenuCount() - 1);
	}

	@Override
	public void refreshActions() {
		super.refreshActions();
		_archi.setDocument(getDocument());
	}

	@Override
	protected JComponent createPanelInfo(String type) {
		return BDD_PANEL.equals(type) ? new SPanelBDD(this, _bddProvider) : super.createPanelInfo(type);
	}

	/**
	 * Opens the window of the component database, the components of its file read again.
	 */
	public void showBDDPanel() {
		ExternalPane pane = getFrame(BDD_PANEL);
		_bddProvider.getBDDPanel(this, BDD_PANEL).refresh();
		if (!pane._parent.isVisible()) {
			pane._parent.setSize(500, 300);
			pane._parent.setLocationRelativeTo(_frame);
		}
		pane._parent.setVisible(true);
	}
}
