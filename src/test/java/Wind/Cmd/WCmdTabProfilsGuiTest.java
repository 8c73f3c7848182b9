package Wind.Cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Cvt.Logical.Logical;

import Petri12.Doc.ProfilsType;
import Petri12.Doc.QLogTabProfils;

import Wind.Doc.WDoc;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** In a window (run by a program of its own): a new profile table whose editor refuses a negative value. */
class WCmdTabProfilsGuiTest {

	@Test
	void newProfileTableRefusesANegativeValueThenUndoRedo() throws Exception {
		Process p = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-Djava.awt.headless=false", "-cp", System.getProperty("java.class.path"), getClass().getName()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor(60, TimeUnit.SECONDS);
		assertEquals("refused The values must be numbers that are not negative.\n[0, 0, 5, 2]\nundone 0\nredone 1\n", out);
	}

	private static <T extends Component> T find(Component c, Class<T> cls) {
		if (cls.isInstance(c)) return cls.cast(c);
		for (Component child : c instanceof Container ct ? ct.getComponents() : new Component[0]) {
			T found = find(child, cls);
			if (found != null) return found;
		}
		return null;
	}

	/** Waits for a window showing a component of that class, then gives them to the job, later in the event thread. */
	private static <T extends Component> void when(Class<T> cls, BiConsumer<Window, T> job) throws InterruptedException {
		for (;;) {
			for (Window w : Window.getWindows()) {
				T c = w.isShowing() ? find(w, cls) : null;
				if (c != null) {
					EventQueue.invokeLater(() -> job.accept(w, c));
					return;
				}
			}
			Thread.sleep(200);
		}
	}

	private static void ok(Window w) {
		((JDialog) w).getRootPane().getDefaultButton().doClick();
	}

	public static void main(String[] args) throws Exception {
		WDoc doc = new WDoc();
		doc.initDoc();
		doc.initNewDoc();
		WCmdCreateTabProfils cmd = new WCmdCreateTabProfils(doc, ProfilsType.TIME_VALUE);
		new Thread(() -> {
			try {
				when(JTable.class, (w, t) -> {
					t.setValueAt("0", 0, 0);
					t.setValueAt("0", 0, 1);
					((DefaultTableModel) t.getModel()).addRow(new Object[] { "5", "-2" });
					ok(w);
				});
				when(JOptionPane.class, (w, o) -> {
					System.out.println("refused " + o.getMessage());
					w.setVisible(false);
				});
				when(JTable.class, (w, t) -> {
					t.setValueAt("2", 1, 1);
					ok(w);
				});
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}).start();
		EventQueue.invokeAndWait(() -> {
			cmd.firstdo();
			doc.addCommandUndo(cmd);
			System.out.println(cmd.getCreatedLog().getProperty("Args"));
			doc.undo();
			System.out.println("undone " + doc.getLogicalManager().stream(Logical.class, QLogTabProfils.TYPE).count());
			doc.redo();
			System.out.println("redone " + doc.getLogicalManager().stream(Logical.class, QLogTabProfils.TYPE).count());
		});
		System.exit(0);
	}
}
