package Cvt;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * For the tests that need a window (run under Xvfb where there is no display): the main
 * method of a test run as a program with a window, and what it finds and clicks in its dialogs.
 */
public final class Windows {

	public static final String CP = System.getProperty("java.class.path");

	private Windows() {
	}

	/**
	 * Runs main(args) of the class in a program with a window, in English, with its user's home
	 * (and temporary folder) in dir.
	 *
	 * @return the lines it printed
	 */
	public static List<String> run(Path dir, String cp, Class<?> main, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElse("java"), "-Djava.awt.headless=false", "-Duser.language=en",
				"-Duser.home=" + dir, "-Djava.io.tmpdir=" + dir, "-cp", cp, main.getName()));
		cmd.addAll(List.of(args));
		Path out = Files.createTempFile(dir, "out", ".txt");
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out.toFile()).start();
		if (!p.waitFor(90, TimeUnit.SECONDS)) p.destroyForcibly();
		List<String> lines = new ArrayList<>(Files.readAllLines(out));
		lines.removeIf(l -> l.contains("Log4j2")); // the warning of the workbook library
		return lines;
	}

	/** Starts the application in the event thread. */
	public static <A extends Appl> A start(A appl) throws Exception {
		EventQueue.invokeAndWait(() -> {
			try {
				appl.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return appl;
	}

	/** @return the components of that class in c, c included */
	public static <T> List<T> find(Component c, Class<T> cls) {
		List<T> found = new ArrayList<>();
		if (cls.isInstance(c)) found.add(cls.cast(c));
		if (c instanceof Container k) for (Component child : k.getComponents()) found.addAll(find(child, cls));
		return found;
	}

	/** @return the texts of the labels and text fields of c */
	public static List<String> texts(Component c) {
		List<String> texts = new ArrayList<>();
		for (Component t : find(c, Component.class)) {
			if (t instanceof JLabel l && l.getText() != null) texts.add(l.getText());
			if (t instanceof JTextComponent f) texts.add(f.getText());
		}
		return texts;
	}

	/**
	 * Waits, out of the event thread, for a dialog showing a component of that class (a button:
	 * of that text), then gives both to the job in the event thread.
	 */
	public static <T extends Component> void when(Class<T> cls, String text, BiConsumer<Window, T> job) {
		try {
			for (int i = 0; i < 300; i++) {
				for (Window w : Window.getWindows()) {
					T c = w instanceof JDialog && w.isShowing()
							? find(w, cls).stream().filter(x -> text == null || text.equals(((AbstractButton) x).getText())).findFirst().orElse(null) : null;
					if (c != null) {
						EventQueue.invokeLater(() -> job.accept(w, c));
						// returns once the job is done or waits in a dialog of its own
						EventQueue.invokeAndWait(() -> {
						});
						return;
					}
				}
				Thread.sleep(100);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("no dialog with " + cls.getSimpleName() + " " + text);
	}

	/** Clicks the button of that text in the dialog showing next. */
	public static void click(String text) {
		when(AbstractButton.class, text, (w, b) -> b.doClick());
	}
}
