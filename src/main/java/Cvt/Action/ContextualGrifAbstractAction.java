package Cvt.Action;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Icon;

/**
 * An action of a right-click menu: it works on the document of the application and on the
 * selection the menu was built for.
 */
public abstract class ContextualGrifAbstractAction extends GrifAbstractAction {

	/** the drawings the menu was opened on */
	protected List<ToolGraph> _selection;

	public ContextualGrifAbstractAction(String resKey) {
		this(resKey, null);
	}

	public ContextualGrifAbstractAction(String resKey, Icon icon) {
		super(resKey, icon, null);
	}

	public void setSelection(List<ToolGraph> selection) {
		_selection = selection;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Appl appl = Appl.getAppl();
		if (appl != null && appl.getDocument() != null) actionPerformed(appl.getDocument(), e);
	}

	public abstract void actionPerformed(Document doc, ActionEvent ae);

	/**
	 * @return the logical of the first drawing of the selection, null when none
	 */
	public Logical getFirstLog(List<ToolGraph> selection) {
		if (selection == null || selection.isEmpty()) return null;
		return selection.get(0).getDocument().getMediator().getLogical(selection.get(0));
	}
}
