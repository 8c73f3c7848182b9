package Cvt.Graphic;

/**
 * A plain link between two drawings.
 */
public class ToolLine extends AbstractToolLine {

	public ToolLine() {
	}

	public ToolLine(ToolGraph src, ToolGraph dst) {
		setEnds(src, dst);
	}
}
