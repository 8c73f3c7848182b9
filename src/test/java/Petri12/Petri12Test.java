package Petri12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLine;
import Cvt.Logical.Logical;

import Util.Bean.CvtLong;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The jobs of the Petri-net module, as a user runs them. */
public class Petri12Test {

	@TempDir
	Path _dir;
	private QAppl _appl;
	private Document _doc;

	@BeforeEach
	void start() throws Exception {
		_appl = new QAppl();
		_appl.start();
		_doc = _appl.getDocument();
	}

	private void run(String action) {
		ContextualActionsManager mng = _doc.getContextualActionsManager();
		mng.getPopup(_doc.getGraphicManager().getSelection());
		((ContextualGrifAbstractAction) mng.getAction(action)).actionPerformed(_doc, null);
	}

	/** A net drawn from the page menu (an arc only between a place and a transition) is saved and reopened. */
	@Test
	void drawnNetIsSavedAndReopened() throws Exception {
		run(QDoc.ACTION_NEW_PLACE);
		run(QDoc.ACTION_NEW_TRANSITION);
		List<ToolGraph> nodes = List.copyOf(_doc.getCurrentPage().getGraphs());
		_doc.getGraphicManager().setSelection(List.of(nodes.get(0), nodes.get(0)));
		run(QDoc.ACTION_NEW_ARC);
		assertEquals(2, _doc.getCurrentPage().getGraphs().size());
		_doc.getGraphicManager().setSelection(nodes);
		run(QDoc.ACTION_NEW_ARC);
		_doc.getLogicalManager().findByName(100, "place1").setProperty("Marking", new CvtLong(2));
		File file = _dir.resolve("n.jpn").toFile();
		assertTrue(_appl.save(_doc, file));
		Document doc = _appl.open(file);
		assertTrue(doc instanceof QDoc);
		List<ToolGraph> graphs = doc.getCurrentPage().getGraphs();
		assertEquals(3, graphs.size());
		assertEquals(1, graphs.stream().filter(ToolLine.class::isInstance).count());
		Logical place = doc.getLogicalManager().findByName(100, "place1");
		assertEquals(2L, ((CvtLong) place.getProperty("Marking")).longValue());
		_doc.undo();
		assertEquals(2, _doc.getCurrentPage().getGraphs().size());
	}
}
