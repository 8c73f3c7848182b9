package Petro.Cmd;

import Cvt.Bloc.ToolGlueGroup;
import Cvt.Bloc.ToolTagInput;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdGraphEdit;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;

import Flex.Doc.ULogConnectGeneric;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * Undoable creation of a sub-system at a point of the page: its box, and for each input an input
 * tag before the box feeding one in it, for each output a tag in it feeding one after the box.
 * The tags are named in1.., out1..
 */
public class OCmdCreateGlueGroup extends CmdGraphEdit {

	private final Point2D _pos;
	private final int _nbInputs;
	private final int _nbOutputs;
	private ToolGlueGroup _toolGlueGroup;
	protected List<ToolNode> _inputsBeforeGrp;
	protected List<ToolNode> _outputsAfterInGrp;

	public OCmdCreateGlueGroup(Document doc, Point2D pos, int nbInputs, int nbOutputs) {
		super(doc, null);
		_pos = pos;
		_nbInputs = nbInputs;
		_nbOutputs = nbOutputs;
	}

	@Override
	protected boolean edit() {
		_toolGlueGroup = new ToolGlueGroup();
		double x = _pos.getX(), y = _pos.getY();
		_toolGlueGroup.setBounds(x + 100, y, 120, 50 * Math.max(1, Math.max(_nbInputs, _nbOutputs)));
		_grfManager.addGraph(_page, _toolGlueGroup, -1);
		_inputsBeforeGrp = _toolGlueGroup.getInputs();
		_outputsAfterInGrp = _toolGlueGroup.getOutPuts();
		for (int i = 0; i < _nbInputs; i++) {
			ToolNode before = createTag(new ToolTagInput(), _page, "in" + (i + 1), x, y + 50 * i, null); //$NON-NLS-1$
			_inputsBeforeGrp.add(before);
			_toolGlueGroup.getInputsInGrp().add(createTag(new ToolTagInput(), _toolGlueGroup.getGroup(), "in" + (i + 1), 20, 20 + 50 * i, before)); //$NON-NLS-1$
		}
		for (int i = 0; i < _nbOutputs; i++) {
			ToolNode in = createTag(new ToolNode(), _toolGlueGroup.getGroup(), "out" + (i + 1), 400, 20 + 50 * i, null); //$NON-NLS-1$
			_outputsAfterInGrp.add(createTag(new ToolNode(), _page, "out" + (i + 1), x + 240, y + 50 * i, in)); //$NON-NLS-1$
		}
		return true;
	}

	/** @param from the tag feeding this one, null when none */
	private ToolNode createTag(ToolNode tag, Page page, String name, double x, double y, ToolNode from) {
		Logical log = new ULogConnectGeneric();
		log.setProperty(Logical.PROP_NAME, name);
		if (from != null) log.setProperty(LogNode.PROP_INPUTS, new FormatLogicals(List.of(from.getLogical())));
		tag.setLogical(log);
		tag.setBounds(x, y, 60, 30);
		CmdCreateNode cmd = new CmdCreateNode(_doc, tag);
		cmd.setCurrentPage(page);
		exec(cmd);
		return tag;
	}

	public ToolGlueGroup getToolGlueGroup() {
		return _toolGlueGroup;
	}
}
