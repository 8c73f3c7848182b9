package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;

/**
 * Undoable creation of a node on the page of the command: its logical is added to the document
 * with the next ID of its type, and a free name when it has none.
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
		long id = mng.getLastID(log.getDataType()) + 1;
		log.setProperty(Logical.PROP_ID, new CvtLong(id));
		if (log.toString().isEmpty()) log.setProperty(Logical.PROP_NAME, mng.findAvailableNamespace(log.getBaseName(), log.getDataType(), id, null));
		exec(new CmdLogDataAdd(_doc, mng, log));
		_grfManager.addGraph(_page, _node, -1);
		return true;
	}

	public Logical getCreatedLog() {
		return _node.getLogical();
	}
}
