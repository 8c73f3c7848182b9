package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

/**
 * Undoable creation of a node on the page of the command: its logical is added to the document,
 * numbered by {@link DataManager#number}.
 */
public class CmdCreateNode extends CmdGraphEdit {

	private final ToolNode _node;

	public CmdCreateNode(Document doc, ToolNode node) {
		super(doc, null);
		_node = node;
	}

	@Override
	protected boolean edit() {
		DataManager mng = _doc.getLogicalManager();
		Logical log = _node.getLogical();
		log.setDoc(_doc);
		mng.number(log, log.getBaseName());
		exec(new CmdLogDataAdd(_doc, mng, log));
		_grfManager.addGraph(_page, _node, -1);
		return true;
	}

	public Logical getCreatedLog() {
		return _node.getLogical();
	}
}
