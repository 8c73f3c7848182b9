package Plugins.TE;

import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Graphic.Page;

/**
 * Pages of the TE plug-in.
 */
public class TEPage {

	private TEPage() {
	}

	/**
	 * Fills a new page with the plug-in's default content.
	 *
	 * @return the commands run, to undo and redo with the page; empty when the plug-in has no
	 *         content for the page
	 */
	public static CmdArray initNewPage(Document doc, Page page) {
		CmdArray cmds = new CmdArray(doc);
		cmds.firstdo();
		return cmds;
	}
}
