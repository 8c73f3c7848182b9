package Cvt.Cmd.Utils;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Helpers of the commands.
 */
public class CommandUtils {

	private CommandUtils() {
	}

	/**
	 * @param objs drawings
	 * @return their logicals, each once, in their order
	 */
	public static Collection<? extends Logical> getListLogs(Document doc, List<?> objs) {
		Set<Logical> logs = new LinkedHashSet<>();
		for (Object o : objs) {
			Logical log = doc.getMediator().getLogical((ToolGraph) o);
			if (log != null) logs.add(log);
		}
		return logs;
	}
}
