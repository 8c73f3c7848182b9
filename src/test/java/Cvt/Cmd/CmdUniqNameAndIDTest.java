/*
 * Checks the command that makes IDs and names unique. Clashes are sought within each ID space, and
 * a logical with a clashing ID gets a new ID and a new name. A clashing name is raised past the
 * highest number in use. Messages, undo and redo are checked, and a second run on the fixed
 * document has no effect and reports no conflict.
 */
package Cvt.Cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.TAppl;

import Util.Bean.CvtLong;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CmdUniqNameAndIDTest {

	private Document _doc;

	@BeforeEach
	void start() throws Exception {
		Appl appl = new TAppl();
		appl.start();
		_doc = appl.getDocument();
	}

	/**
	 * Puts the logical in the manager directly, outside any command, then sets its ID and name;
	 * none of this setup is undoable.
	 */
	private Logical add(Logical log, long id, String name) {
		_doc.getLogicalManager().addLogical(log);
		log.setProperty("ID", new CvtLong(id));
		log.setProperty("Name", name);
		return log;
	}

	@Test
	void clashingIdsAndNamesGetNewOnesWithTheirMessagesAndUndoRedo() {
		add(new LogEvt(), 1, "event1");
		Logical twin = add(new LogEvt(), 1, "event1");
		Logical p12 = add(new LogEvt(), 2, "P12");
		Logical otherP12 = add(new LogEvt(), 3, "P12");
		add(new LogEvt(), 4, "P13");
		Logical gate = add(new LogGate(), 1, "top");
		CmdUniqNameAndID cmd = new CmdUniqNameAndID(_doc, true, false);
		cmd.firstdo();
		_doc.addCommandUndo(cmd);

		// The twin holding ID 1 gets 5, one above the highest event ID 4, and its name event1
		// becomes event5.
		assertEquals(5, twin.getLongProperty("ID"));
		assertEquals("event5", twin.getProperty("Name"));
		// Of the two P12, the one with ID 2 is renamed while the one with ID 3 keeps the name; P13
		// is taken, so the new name is P14.
		assertEquals("P14", p12.getProperty("Name"));
		assertEquals("P12", otherP12.getProperty("Name"));
		// The gate also has ID 1 but is left alone, since gates and events are checked in separate
		// ID spaces.
		assertEquals(1, gate.getLongProperty("ID"));
		assertEquals(ResCvt.msgFormat("DLG_MSG_UNIQUE_NAME_NEW_ID", 1, 5) + "\n" + ResCvt.msgFormat("DLG_MSG_UNIQUE_NAME_RENAMED_MF", "P12", "P14"),
				cmd.getMessages().getMessages());
		_doc.undo();
		assertEquals(1, twin.getLongProperty("ID"));
		assertEquals("event1", twin.getProperty("Name"));
		assertEquals("P12", p12.getProperty("Name"));
		_doc.redo();
		assertEquals("event5", twin.getProperty("Name"));
		assertEquals("P14", p12.getProperty("Name"));

		CmdUniqNameAndID again = new CmdUniqNameAndID(_doc, true, false);
		again.firstdo();
		assertTrue(again.noEffect());
		assertEquals(ResCvt.getString("DLG_MSG_UNIQUE_NAME_NO_CONFLICT"), again.getMessages().getMessages());
	}

	@Test
	void idConflictsAreSoughtInEachIdSpaceAndPointToTheFirstHolder() {
		Logical first = add(new LogEvt(), 1, "a");
		Logical second = add(new LogEvt(), 1, "b");
		Logical third = add(new LogEvt(), 1, "c");
		add(new LogGate(), 1, "g");
		// Each later holder of a clashing ID maps to the first holder, and the gate with the same
		// ID is absent from the map.
		assertEquals(Map.of(second, first, third, first), CmdUniqNameAndID.getLogsWithConflictsID(_doc.getLogicalManager()));
	}

	@Test
	void aNewNameContinuesTheNumberOfTheNameOrAddsOne() {
		add(new LogEvt(), 1, "P13");
		add(new LogEvt(), 2, "top");
		add(new LogEvt(), 3, "top2");
		CmdUniqNameAndID cmd = new CmdUniqNameAndID(_doc, false, false);
		assertEquals("P14", cmd.getNewUniqueName(add(new LogEvt(), 4, "P12")));
		assertEquals("top3", cmd.getNewUniqueName(add(new LogEvt(), 5, "top")));
		// For the logical with ID 6, an empty name becomes event7.
		assertEquals("event7", cmd.getNewUniqueName(add(new LogEvt(), 6, "")));
	}
}
