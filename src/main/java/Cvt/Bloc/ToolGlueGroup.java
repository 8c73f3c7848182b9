package Cvt.Bloc;

import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub-system box whose links cross its border through tags: each input tag before the box
 * feeds the matching input tag in it, each output tag in it feeds the matching one after the box.
 */
public class ToolGlueGroup extends ToolGroup {

	private final List<ToolNode> _inputs = new ArrayList<>();
	private final List<ToolNode> _inputsInGrp = new ArrayList<>();
	private final List<ToolNode> _outputs = new ArrayList<>();

	public ToolGroup getToolGroup() {
		return this;
	}

	/** @return the input tags before the box, on its page */
	public List<ToolNode> getInputs() {
		return _inputs;
	}

	/** @return the input tags in the box */
	public List<ToolNode> getInputsInGrp() {
		return _inputsInGrp;
	}

	/** @return the output tags after the box, on its page */
	public List<ToolNode> getOutPuts() {
		return _outputs;
	}
}
