package Petro.Doc;

import Cvt.Cmd.CmdGraphEdit;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.Icon.ToolIcon;

import Petri12.Doc.QLogDefineFactory;
import Petri12.QDoc;


import java.awt.Dimension;
import java.util.List;

/**
 * A Petro document: a process-flow diagram of blocks drawn by their symbols and linked at their
 * link points, with its flows, over a Petri net.
 */
public class PetroDoc extends QDoc {

	@Override
	public QLogDefineFactory createDefineFactory() {
		return new OLogDefineFactory();
	}

	/**
	 * Places on the current page a block of the kind of <code>icon</code>, drawn by it at its
	 * preferred size; undoable.
	 */
	public void addBlock(Class<? extends ToolIcon> icon) {
		run(new CmdGraphEdit(this, cmd -> {
			DataManager mng = getLogicalManager();
			Logical log;
			ToolNode node;
			try {
				log = mng.createLogical(OLogBloc.TYPE, icon.getSimpleName());
				node = new ToolNode(log);
				node.setToolIcon(icon.getDeclaredConstructor().newInstance());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			log.setProperty("Kind", icon.getSimpleName()); //$NON-NLS-1$
			cmd.exec(new CmdLogDataAdd(this, mng, log));
			Dimension d = node.getToolIcon().getPreferedSize();
			int n = getCurrentPage().getGraphs().size();
			node.setBounds(40 + n % 6 * 90, 40 + n / 6 * 90, d.width, d.height);
			getGraphicManager().addGraph(getCurrentPage(), node, n);
			return true;
		}));
	}

	/** Links the first selected block to the second, from its source point to the other's destination point. */
	public void addLink() {
		run(new CmdGraphEdit(this, cmd -> {
			List<ToolGraph> sel = getGraphicManager().getSelection();
			if (sel.size() != 2 || !(sel.get(0) instanceof ToolNode src) || !(sel.get(1) instanceof ToolNode dst)) return false;
			getGraphicManager().addGraph(getCurrentPage(), new ToolLine(src, dst), 0);
			return true;
		}));
	}

	private void run(CmdGraphEdit cmd) {
		cmd.firstdo();
		if (!cmd.noEffect()) addCommandUndo(cmd);
	}

	@Override
	public String getBaseNameDoc() {
		return "Petro"; //$NON-NLS-1$
	}

	@Override
	public String getExtNameDoc() {
		return "jpo"; //$NON-NLS-1$
	}

	@Override
	public String getDtdLocation() {
		return "/Dtd/PetroDoc.dtd"; //$NON-NLS-1$
	}
}
