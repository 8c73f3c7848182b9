package Wind;

import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.BankTreeWithSynthesis;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Document;
import Cvt.TableLog.PanelEditLog;

import Wind.Doc.WDoc;
import Wind.Ui.WFormDisplayer;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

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

	/** The form pane, at the right of the main window, shows the form edited. */
	@Override
	protected void initFrame(ApplFrame frame) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.setPreferredSize(new Dimension(460, 0));
		pane.setVisible(false);
		frame.addPanel(WFormDisplayer.FORM_PANE, pane);
		frame.getPanel(ApplFrame.PANEL_MAIN).add(pane, BorderLayout.EAST);
	}

	/** Edit of a table opens the form of the object, when its type has one. */
	@Override
	public PanelEditLog createPanelEditLog(int dataType) {
		return new PanelEditLog(this, dataType) {
			@Override
			protected void selectedEdit() {
				int row = getTable().getSelectedRow();
				if (row < 0 || !WFormDisplayer.getInstance().display(m_modelLog.getLogical(getTable().convertRowIndexToModel(row)))) super.selectedEdit();
			}
		};
	}

	@Override
	protected Document createDocument() {
		return new WDoc();
	}
}
