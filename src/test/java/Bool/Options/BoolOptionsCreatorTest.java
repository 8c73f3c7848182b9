/*
 * Drives the fault-tree option items through OptionsDialogPanel and follows where their values end
 * up. An Appl subclass moves the user options file into the JUnit temporary folder, so each test's
 * saved application options stay apart from other runs. The first test types into item fields and
 * expects the dialog to cross-check the allowed laws against the default law. It then applies the
 * changes as one undoable group and checks that they survive a save and an open. The second test
 * saves application options and shows that only a TAppl started afterwards gives them to its new
 * document.
 */
package Bool.Options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdChgOptionDoc;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionsDialogPanel;
import Cvt.Option.StringListOption;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Res.ResCvt;

import Tree.TAppl;

import Util.Exception.DialogException;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The fault-tree options in the options dialogs, their check, and where they are kept.
 */
class BoolOptionsCreatorTest {

	/**
	 * This folder is new for each test, so saved options never carry over between tests.
	 */
	@TempDir
	Path _dir;
	private TAppl _appl;

	/** a fault-tree application whose user options are in the test folder */
	private class Appl extends TAppl {
		@Override
		protected File getApplOptionsFile() {
			return _dir.resolve("Tree.options").toFile();
		}
	}

	@BeforeEach
	void start() throws Exception {
		_appl = new Appl();
		_appl.start();
	}

	private static OptionItem item(List<OptionItem> items, String key) {
		// orElseThrow fails the test right at the lookup when no item has that key.
		return items.stream().filter(i -> i.getKey().equals(key)).findFirst().orElseThrow();
	}

	private static void type(OptionItem item, String text) {
		((JTextField) ((java.awt.Container) item.getPanel()).getComponent(1)).setText(text);
	}

	@Test
	void theDocumentDialogRefusesADefaultLawOutOfTheAllowedOnes() throws Exception {
		Document doc = _appl.getDocument();
		List<OptionItem> items = _appl.getOptionManager().getItems(true);
		assertTrue(items.stream().anyMatch(i -> i.getSection().equals("Laws") && i.getKey().equals("ShowFactor")));
		assertTrue(items.stream().anyMatch(i -> i.getSection().equals("Gate") && i.getKey().equals("AddInfoString")));
		// doCreate builds the controls and copyToCtrl fills them from doc's options; both must
		// happen before any field is typed.
		OptionsDialogPanel panel = new OptionsDialogPanel(_appl.getOptionManager(), doc.getDocOptions(), true, "MENU_OPTIONS_DOC");
		panel.doCreate();
		panel.copyToCtrl();
		// Allowing only laws 5 and 6 while the default law still has id -1 fails the cross-check.
		type(item(items, "Law.List"), "5, 6");
		DialogException e = assertThrows(DialogException.class, panel::copyFromCtrl);
		assertEquals(ResCvt.getString("OPTION_ERR_LAW_DEF"), e.getMessage());
		// A default that is not a law id is refused as well.
		type(item(items, "Law.Default"), "x");
		assertThrows(DialogException.class, panel::copyFromCtrl);

		// With 6 both edited items are valid, so exactly two changes are reported.
		type(item(items, "Law.Default"), "6");
		panel.copyFromCtrl();
		Map<OptionItem, Object> changes = panel.getChanges();
		assertEquals(2, changes.size());
		CmdArray cmds = new CmdArray(doc);
		// Each change becomes a CmdChgOptionDoc grouped in one CmdArray, so the single undo below
		// acts on the group.
		changes.forEach((i, v) -> cmds.add(new CmdChgOptionDoc(doc, i.getSection(), i.getKey(), v)));
		// firstdo applies the changes, and addCommandUndo then registers the group for undo.
		cmds.firstdo();
		doc.addCommandUndo(cmds);
		assertEquals(6, ((Law) doc.getDocOptions().getProperty("Event", "Law.Default")).getID());

		File file = _dir.resolve("t.tree").toFile();
		assertTrue(_appl.save(doc, file));
		Document opened = _appl.open(file);
		assertEquals(6, ((Law) opened.getDocOptions().getProperty("Event", "Law.Default")).getID());
		assertEquals(List.of("5", "6"), ((StringListOption) opened.getDocOptions().getProperty("Event", "Law.List")).getList());
		// Desc was not edited and is saved with the value false,true.
		assertEquals("false,true", opened.getDocOptions().getProperty("Event", "Desc").toString());

		doc.undo();
		assertEquals(-1, ((Law) doc.getDocOptions().getProperty("Event", "Law.Default")).getID());
	}

	@Test
	void applicationOptionsAreKeptForTheUserAndGivenToNewDocuments() throws Exception {
		_appl.getApplOptions().setProperty("Event", "Desc", new ViewOrToolTipOption(true, false));
		_appl.getApplOptions().setProperty("Digits", "NbDigits", 2L);
		_appl.getApplOptions().save(_dir.resolve("Tree.options").toFile());
		// Saving application options does not change the document that is already open.
		assertFalse(_appl.getDocument().getDocOptions().getProperty("Event", "Desc").toString().startsWith("true"));

		// A new application reads Tree.options from the same folder when it starts and gives those
		// values to its first document.
		TAppl next = new Appl();
		next.start();
		assertEquals("true,false", next.getDocument().getDocOptions().getProperty("Event", "Desc").toString());
		// NbDigits 2 makes 0.1234 format as 0.12.
		assertEquals("0.12", next.getDocument().getDocOptions().get().formatValue(0.1234, false, false));
	}
}
