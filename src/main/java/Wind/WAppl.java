package Wind;

import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.BankTreeWithSynthesis;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Document;
import Cvt.ExternalPane;
import Cvt.Res.ResCvt;

import Wind.Doc.WDoc;
import Wind.Ui.Computation.WResultDashboard;
import Wind.Ui.WDataBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Wind application: wind-farm projects, computed by the Moca engine through their export to a
 * flow model.
 */
public class WAppl extends Appl {

	@Override
	public String getID() {
		return "Wind"; //$NON-NLS-1$
	}

	/** A new project starts with the default templates, resources and energy flow. */
	@Override
	public Document newDocument() {
		WDoc doc = (WDoc) super.newDocument();
		doc.initNewDoc();
		doc.setModified(false);
		return doc;
	}

	@Override
	public BankTree createBankTree() {
		return new BankTreeWithSynthesis(this, new BankTreeModel());
	}

	/** the external pane of the result dashboard */
	public static final String RESULTS_PANEL = "MENU_WIND_RESULTS"; //$NON-NLS-1$
	private WDataBar _dataBar;

	/** The side bar of the cards and mini-map; the Compute menu shows the result dashboard. */
	@Override
	protected void initFrame(ApplFrame frame) {
		_dataBar = new WDataBar();
		JPanel top = new JPanel(new BorderLayout());
		top.add(_dataBar, BorderLayout.NORTH);
		frame.getPanel(ApplFrame.PANEL_MAIN).add(new JScrollPane(top, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.EAST);
		JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			if (menu != null && ResCvt.getString("MENU_COMPUTE").equals(menu.getText())) menu.add(ResCvt.getString(RESULTS_PANEL)).addActionListener(e -> showResults()); //$NON-NLS-1$
		}
	}

	/** Opens the dashboard of the results of the displayed case. */
	public void showResults() {
		ExternalPane pane = getFrame(RESULTS_PANEL);
		((WResultDashboard) pane._content).refresh((WDoc) getDocument());
		if (!pane._parent.isVisible()) {
			pane._parent.setSize(new Dimension(1000, 700));
			pane._parent.setLocationRelativeTo(_frame);
		}
		pane._parent.setVisible(true);
	}

	@Override
	protected JComponent createPanelInfo(String type) {
		return RESULTS_PANEL.equals(type) ? new WResultDashboard() : super.createPanelInfo(type);
	}

	/** The side bar shows the current document. */
	@Override
	public void refreshActions() {
		super.refreshActions();
		if (_dataBar != null) _dataBar.setDocument(getDocument());
	}

	@Override
	public Component getMinimap(int id) {
		return id == 1 && _dataBar != null ? _dataBar.getMiniMap() : null;
	}

	@Override
	public boolean setLanguage(int language, boolean refreshUI) {
		boolean changed = super.setLanguage(language, refreshUI);
		if (_dataBar != null) _dataBar.refreshUI();
		return changed;
	}

	@Override
	protected Document createDocument() {
		return new WDoc();
	}
}
