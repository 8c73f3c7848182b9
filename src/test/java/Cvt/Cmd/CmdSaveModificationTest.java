/*
 * Runs the save-modification menu item in a separate program with a window. The test launches main
 * with a file path, and main drives the dialog several times, printing one line per check. The
 * test then compares those lines and counts the modification entries in the saved file. The record
 * helper fires the action on the event thread; when the named button appears, it reads the dialog
 * fields, fills them and clicks. Undo and redo run through invokeAndWait, so they finish on the
 * event thread before the next line prints.
 */
package Cvt.Cmd;

import static Cvt.Windows.CP;
import static Cvt.Windows.find;
import static Cvt.Windows.run;
import static Cvt.Windows.start;
import static Cvt.Windows.when;
import static org.junit.jupiter.api.Assertions.assertEquals;

import Cvt.Appl;
import Cvt.ApplFrame;
import Cvt.Document;
import Cvt.ModificationMadeByUser;

import Tree.TAppl;

import java.awt.EventQueue;
import java.io.File;
import java.text.DateFormat;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The menu item and its dialog, run in a program with a window. */
class CmdSaveModificationTest {

	@TempDir
	Path _dir;

	@Test
	void recordingIsPrefilledAddsOneEntrySavedWithTheDocumentOnlyOnAChange() throws Exception {
		// Output lines of the child program, started with the test classpath and this class; the
		// last argument is the file it saves to.
		List<String> lines = run(_dir, CP, getClass(), _dir.resolve("t.tree").toString());
		String me = System.getProperty("user.name");
		// In order, the lines are: the prefilled fields of the first dialog; the entry it
		// recorded; the fields of the second dialog; the count after a blank OK and a Cancel;
		// whether undo brought back the same list; the fields shown after undo; and the count
		// after redo.
		assertEquals(List.of(me + "|||GRIF2026.9", me + " first v2 GRIF2026.9 true", me + "||v2|GRIF2026.9", "1", "true", me + "|||GRIF2026.9", "1"), lines.subList(0, 7), lines.toString());
		// Splitting on the tag gives two parts, so the saved file holds exactly one entry.
		assertEquals(2, Files.readString(_dir.resolve("t.tree")).split("<modif>").length);
	}

	public static void main(String[] args) throws Exception {
		Appl appl = start(new TAppl());
		Document doc = appl.getDocument();
		List<ModificationMadeByUser> h = doc.getGenInfo().getModifications();
		long date = new GregorianCalendar(2020, 0, 2, 3, 4, 5).getTimeInMillis();
		System.out.println(record(appl, "OK", "first", "v2", DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(new Date(date))));
		ModificationMadeByUser m = doc.getGenInfo().getModifications().get(0);
		System.out.println(String.join(" ", m.getUserName(), m.getDesc(), m.getVersionUser(), m.getVersionSoftware(), "" + (m.getDate() == date)));
		// A description of spaces only, confirmed with OK, adds no entry, as the count of 1
		// printed below shows.
		System.out.println(record(appl, "OK", "  ", null, null));
		record(appl, "Cancel", "other", null, null);
		System.out.println(doc.getGenInfo().getModifications().size());
		EventQueue.invokeAndWait(doc::undo);
		// Prints true when undo leaves the document holding the very list object read at the
		// start.
		System.out.println(doc.getGenInfo().getModifications() == h);
		System.out.println(record(appl, "Cancel", "other", null, null));
		EventQueue.invokeAndWait(doc::redo);
		System.out.println(doc.getGenInfo().getModifications().size());
		appl.save(doc, new File(args[0]));
		System.exit(0);
	}

	/** @return the texts the dialog shows but the date */
	private static String record(Appl appl, String button, String desc, String version, String date) throws Exception {
		// Fires the action on the event thread without waiting, leaving when to find the named
		// button in the dialog it opens.
		EventQueue.invokeLater(() -> appl.getFrame().getActionMap().get(ApplFrame.ACTION_SAVE_MODIFICATION).actionPerformed(null));
		List<String> texts = new ArrayList<>();
		when(AbstractButton.class, button, (w, b) -> {
			List<JTextComponent> fields = find(w, JTextComponent.class);
			// Every field except index 1, the date, is read before anything is typed, so the
			// result shows what the dialog prefilled; fields 2 and 3 then get the description and
			// the version.
			fields.stream().filter(f -> f != fields.get(1)).forEach(f -> texts.add(f.getText()));
			fields.get(2).setText(desc);
			if (date != null) fields.get(1).setText(date);
			if (version != null) fields.get(3).setText(version);
			b.doClick();
		});
		return String.join("|", texts);
	}
}
