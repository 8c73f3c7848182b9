/*
 * Checks the document lifecycle in a started application. Saving and reopening keeps the logicals,
 * escaped text and general info. Opening anything that is not this kind of document returns null
 * and leaves the open list alone. Without a licence, a document over the demo size limit can
 * neither be saved nor opened. Closing documents moves the current one back, and closing the last
 * leaves a new one in its place.
 */
package Cvt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;

import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.TAppl;

import Util.Bean.CvtLong;

import com.total.grif.messages.GRIFMessages;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentTest {

	@TempDir
	Path _dir;
	private Appl _appl;
	private Document _doc;

	@BeforeEach
	void start() throws Exception {
		_appl = new TAppl();
		_appl.start();
		_doc = _appl.getDocument();
	}

	/**
	 * Adds the logical through an undoable command that is recorded for undo, then sets its ID and
	 * name directly.
	 */
	private Logical addLogical(Logical log, long id, String name) {
		DataManager mng = _doc.getLogicalManager();
		CmdLogDataAdd add = new CmdLogDataAdd(_doc, mng, log);
		add.firstdo();
		_doc.addCommandUndo(add);
		log.setProperty("ID", new CvtLong(id));
		log.setProperty("Name", name);
		return log;
	}

	@Test
	void saveThenOpenGivesBackTheLogicalsAndTheGeneralInfo() throws Exception {
		// A newline, an ampersand and angle brackets in the description must survive the XML round
		// trip unchanged.
		addLogical(new LogEvt(), 1, "pump fails").setProperty("Desc", "two\nlines & <tags>");
		addLogical(new LogGate(), 4, "top");
		_doc.getGenInfo().setAuthor("me");
		_doc.getGenInfo().setComment("a comment");
		ModificationMadeByUser modif = new ModificationMadeByUser();
		modif.setDesc("first");
		modif.setDate(42);
		_doc.getGenInfo().getModifications().add(modif);
		File file = _dir.resolve("t.tree").toFile();

		assertTrue(_appl.save(_doc, file));
		// A successful save clears the modified flag.
		assertFalse(_doc.isModified());
		// The file is read with the document's XML charset and must contain the general info
		// element.
		assertTrue(Files.readString(file.toPath(), Document.XML_CHARSET).contains("<gen>"));
		Document opened = _appl.open(file);

		assertNotSame(_doc, opened);
		// Opening makes the opened document the application's current one without closing the
		// first.
		assertSame(opened, _appl.getDocument());
		assertEquals(file, opened.getFile());
		List<Logical> logs = opened.getLogicalManager().stream(Logical.class).toList();
		assertEquals(2, logs.size());
		// The event comes first in the stream, with data type 10, and the gate is then found by
		// name under type 11.
		assertEquals(10, logs.get(0).getDataType());
		assertEquals(new CvtLong(1), logs.get(0).getProperty("ID"));
		assertEquals("pump fails", logs.get(0).getProperty("Name"));
		assertEquals("two\nlines & <tags>", logs.get(0).getProperty("Desc"));
		assertEquals("top", opened.getLogicalManager().findByName(11, "top").getProperty("Name"));
		GeneralInfo info = opened.getGenInfo();
		assertEquals("me", info.getAuthor());
		assertEquals("a comment", info.getComment());
		// The last entry of the version history is the default version.
		assertEquals(GRIFVersions.DEFAULT_VERSION, info.getHisto()[info.getHisto().length - 1]);
		assertEquals(1, info.getModifications().size());
		assertEquals("first", info.getModifications().get(0).getDesc());
		assertEquals(42, info.getModifications().get(0).getDate());

		_appl.close(opened);
		assertSame(_doc, _appl.getDocument());
		// Closing the last document leaves exactly one document open, and it is not the closed
		// one.
		_appl.close(_doc);
		assertEquals(1, _appl.getDocuments().size());
		assertNotSame(_doc, _appl.getDocument());
	}

	@Test
	void openingAFileThatIsNotADocumentIsRefused() throws Exception {
		Path notXml = Files.writeString(_dir.resolve("a.tree"), "not xml");
		Path otherXml = Files.writeString(_dir.resolve("b.tree"), "<?xml version=\"1.0\"?><root/>");
		Path otherKind = Files.writeString(_dir.resolve("c.tree"),
				"<?xml version=\"1.0\"?><!DOCTYPE Grif-Wind SYSTEM \"file:/Dtd/WDoc.dtd\"><Grif-Wind><version dtd=\"12\" grif=\"1\"/></Grif-Wind>");
		// Plain text, XML with another root, a document of another kind and a missing file each
		// give null.
		for (Path path : List.of(notXml, otherXml, otherKind, _dir.resolve("missing.tree"))) {
			assertNull(_appl.open(path.toFile()), path.toString());
		}
		assertEquals(List.of(_doc), _appl.getDocuments());
	}

	@Test
	void withoutLicenceADocumentOverTheDemoLimitIsNeitherSavedNorOpened() throws Exception {
		// Exactly the limit is still allowed, so both save and open succeed.
		for (int i = 1; i <= Document.DEMO_SIZE_LIMIT; i++) {
			addLogical(new LogEvt(), i, "e" + i);
		}
		File file = _dir.resolve("demo.tree").toFile();
		assertTrue(_appl.save(_doc, file));
		assertTrue(_appl.open(file) != null);

		// One more logical goes over the limit: saving is forbidden with error messages, and no
		// file is written.
		addLogical(new LogEvt(), 99, "one too many");
		GRIFMessages msgs = new GRIFMessages();
		assertTrue(_doc.isSavingForbidden(msgs));
		assertTrue(msgs.containsErrors());
		File big = _dir.resolve("big.tree").toFile();
		assertFalse(_appl.save(_doc, big));
		assertFalse(big.exists());

		// Writing through the document bypasses the refusal seen in the application's save, so the
		// refusal on open is tested on its own.
		_doc.save(big); // as a licensed program would have written it
		assertNull(_appl.open(big));
	}
}
