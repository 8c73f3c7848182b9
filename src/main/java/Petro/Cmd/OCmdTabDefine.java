package Petro.Cmd;

import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petri12.Doc.QLogTab;

import java.util.List;

/** Undoable change of the cell expressions ("Args") of a table. */
public class OCmdTabDefine extends CmdLogChgDataProperty {

	public OCmdTabDefine(Document doc, QLogTab tab, List<FormatLogicals> args) {
		super(doc, tab, "Args", args); //$NON-NLS-1$
	}
}
