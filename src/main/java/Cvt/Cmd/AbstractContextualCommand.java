package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * A command working on the selected drawings.
 */
public abstract class AbstractContextualCommand extends Command {

	/** the drawings the command works on */
	protected final List<ToolGraph> _graphsList = new ArrayList<>();

	public AbstractContextualCommand(Document doc) {
		super(doc);
	}

	/**
	 * Takes the current selection when no drawing was given.
	 */
	public void populateGraphListIfEmpty() {
		if (_graphsList.isEmpty()) _graphsList.addAll(_grfManager.getSelection());
	}

	public void refresh() {
		updateAllView();
	}
}
