package ETree.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import ETree.Doc.ELogBarrier;
import ETree.Doc.ELogInitEvt;
import ETree.Doc.ELogSequence;
import ETree.Doc.EToolBarrier;
import ETree.Doc.EToolNode;


import java.util.ArrayList;
import java.util.List;

/**
 * Adds a barrier, with a new barrier law, as the last column of the event tree of the page: each
 * sequence becomes the success of its branch, and a new sequence after it the failure. A page
 * without a tree first gets its initial event and its first sequence.
 */
public class ECmdAddBarrier extends Command {

	public static final String ACTION = "MENU_ETREE_ADD_BARRIER"; //$NON-NLS-1$

	private final List<Logical> _logs = new ArrayList<>();
	private final List<ToolGraph> _graphs = new ArrayList<>();
	private final List<Integer> _indexes = new ArrayList<>();

	public ECmdAddBarrier(Document doc) {
		super(doc);
	}

	@Override
	public void firstdo() {
		List<ToolNode> seqs = EToolBarrier.getNodes(_page, ELogSequence.class);
		if (EToolBarrier.getNodes(_page, ELogInitEvt.class).isEmpty()) {
			add(new EToolNode(create(40)), _page.getGraphs().size());
			seqs = List.of(add(new EToolNode(create(43)), _page.getGraphs().size()));
		}
		Logical barrier = create(45);
		barrier.setProperty(ELogBarrier.PROP_BARRIER_LAW, new FormatLogicals(List.of(create(48))));
		add(new EToolBarrier(barrier), seqs.isEmpty() ? _page.getGraphs().size() : _page.getGraphs().indexOf(seqs.get(0)));
		for (ToolNode seq : seqs) {
			add(new EToolNode(create(43)), _page.getGraphs().indexOf(seq) + 1);
		}
		EToolBarrier.layout(_page);
	}

	private ToolNode add(ToolNode node, int index) {
		_grfManager.addGraph(_page, node, index);
		_graphs.add(node);
		_indexes.add(index);
		return node;
	}

	/**
	 * @return a new logical of the type, added to the document with the next ID and a free name
	 */
	private Logical create(int type) {
		DataManager mng = _doc.getLogicalManager();
		String base = mng.getLogTypeDefine(type).getShortName();
		Logical log;
		try {
			log = mng.createLogical(type, base == null ? "barrier" : base); //$NON-NLS-1$
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		mng.addLogical(log);
		_logs.add(log);
		return log;
	}

	@Override
	public void undo() {
		for (int i = _graphs.size() - 1; i >= 0; i--) {
			_grfManager.removeGraph(_graphs.get(i));
		}
		for (int i = _logs.size() - 1; i >= 0; i--) {
			_doc.getLogicalManager().removeLogical(_logs.get(i));
		}
		EToolBarrier.layout(_page);
	}

	@Override
	public void redo() {
		_logs.forEach(_doc.getLogicalManager()::addLogical);
		for (int i = 0; i < _graphs.size(); i++) {
			_grfManager.addGraph(_page, _graphs.get(i), _indexes.get(i));
		}
		EToolBarrier.layout(_page);
	}
}
