package ETree;

import Cvt.Appl;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.TableLog.PanelEditLog;

import ETree.Cmd.ECmdAddBarrier;
import ETree.Doc.EDoc;

/**
 * The event-tree application.
 */
public class EAppl extends Appl {

	@Override
	public String getID() {
		return "ETree"; //$NON-NLS-1$
	}

	@Override
	protected Document createDocument() {
		return new EDoc();
	}

	/**
	 * A barrier is added to the table as the last column of the tree of the current page.
	 */
	@Override
	public PanelEditLog createPanelEditLog(int dataType) {
		if (dataType != 45) return super.createPanelEditLog(dataType);
		return new PanelEditLog(this, dataType) {
			@Override
			protected void selectedAdd() {
				Command cmd = new ECmdAddBarrier(m_appl.getDocument());
				cmd.firstdo();
				m_appl.getDocument().addCommandUndo(cmd);
			}
		};
	}
}
