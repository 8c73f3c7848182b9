package Petro.Doc.Blocs;

import Cvt.Graphic.ToolNode;

/** The drawing of a new process output. */
public class OToolBlocProcessOutput extends ToolNode {

	public OToolBlocProcessOutput() {
		super(new OLogBlocProcessOutput());
	}

	public void setCoord(int x, int y) {
		setBounds(x, y, _w, _h);
	}
}
