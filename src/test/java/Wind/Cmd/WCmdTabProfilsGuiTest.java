/*
 * The JUnit test starts main as a program of its own through Windows.run and compares the lines
 * that program prints. main builds a command that creates a time–value profile table. A background
 * thread registers, in order, handlers for the windows that open: the table editor is filled with
 * a row holding text, a refusal is expected, then -2 is entered and refused, and then 2 is
 * accepted. main then prints the created arguments and the number of profile tables after undo and
 * after redo.
 */
package Wind.Cmd;

import static Cvt.Windows.CP;
import static Cvt.Windows.run;
import static Cvt.Windows.when;
import static org.junit.jupiter.api.Assertions.assertEquals;

import Cvt.Logical.Logical;

import Petri12.Doc.ProfilsType;
import Petri12.Doc.QLogTabProfils;

import Wind.Doc.WDoc;

import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** In a window (run by a program of its own): a new profile table whose editor refuses a value that is not a number, then a negative one. */
class WCmdTabProfilsGuiTest {

	@Test
	void newProfileTableRefusesATextThenANegativeValueThenUndoRedo(@TempDir Path dir) throws Exception {
		// Printed twice: once for the "abc" cell and once for -2.
		String refused = "refused The values must be numbers that are not negative.";
		// The accepted rows (0, 0) and (5, 2) come out flattened into the Args list.
		assertEquals(List.of(refused, refused, "[0, 0, 5, 2]", "undone 0", "redone 1"), run(dir, CP, getClass()));
	}

	/**
	 * Presses the dialog's default button to submit the editor.
	 */
	private static void ok(Window w) {
		((JDialog) w).getRootPane().getDefaultButton().doClick();
	}

	/**
	 * Handler for a message box: prints its message and hides the box, so the editor comes back
	 * for the next answer.
	 */
	private static void refused() {
		when(JOptionPane.class, null, (w, o) -> {
			System.out.println("refused " + o.getMessage());
			w.setVisible(false);
		});
	}

	public static void main(String[] args) throws Exception {
		WDoc doc = new WDoc();
		doc.initDoc();
		doc.initNewDoc();
		WCmdCreateTabProfils cmd = new WCmdCreateTabProfils(doc, ProfilsType.TIME_VALUE);
		// Answers come from another thread, because the event thread is busy running firstdo while
		// these windows are shown.
		new Thread(() -> {
			// First answer: zeros in row 0, plus a new row whose second value "abc" is not a
			// number.
			when(JTable.class, null, (w, t) -> {
				t.setValueAt("0", 0, 0);
				t.setValueAt("0", 0, 1);
				((DefaultTableModel) t.getModel()).addRow(new Object[] { "5", "abc" });
				ok(w);
			});
			refused();
			// The editor is shown again after the refusal; -2 in the same cell is refused as
			// negative.
			when(JTable.class, null, (w, t) -> {
				t.setValueAt("-2", 1, 1);
				ok(w);
			});
			refused();
			when(JTable.class, null, (w, t) -> {
				t.setValueAt("2", 1, 1);
				ok(w);
			});
		}).start();
		EventQueue.invokeAndWait(() -> {
			cmd.firstdo();
			doc.addCommandUndo(cmd);
			System.out.println(cmd.getCreatedLog().getProperty("Args"));
			// Undo removes the created table, so the count is 0; redo brings it back to 1.
			doc.undo();
			System.out.println("undone " + doc.getLogicalManager().stream(Logical.class, QLogTabProfils.TYPE).count());
			doc.redo();
			System.out.println("redone " + doc.getLogicalManager().stream(Logical.class, QLogTabProfils.TYPE).count());
		});
		// Ends the separate program even though Swing threads are still alive, so its output can
		// be read.
		System.exit(0);
	}
}
