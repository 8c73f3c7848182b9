package Cvt.Graphic;

import java.util.EventObject;

/**
 * A change of the drawings of a document: on a page, about one drawing or about the page.
 */
public class GraphEvent extends EventObject {

	private final Page _page;
	private final ToolGraph _toolGraph;

	public GraphEvent(GraphManager source, Page page, ToolGraph toolGraph) {
		super(source);
		_page = page;
		_toolGraph = toolGraph;
	}

	public Page getPage() {
		return _page;
	}

	/**
	 * @return the drawing, null when the event is about the page
	 */
	public ToolGraph getToolGraph() {
		return _toolGraph;
	}
}
