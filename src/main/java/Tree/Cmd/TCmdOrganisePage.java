package Tree.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolNode;

/** Lays out again the sub-trees of the selected nodes. */
public class TCmdOrganisePage extends TCmdTree {

	public TCmdOrganisePage(Document doc) {
		super(doc);
	}

	@Override
	protected boolean edit() {
		_selected.stream().filter(ToolNode.class::isInstance).forEach(TCmdTree::layout);
		return first(ToolNode.class) != null;
	}
}
