package Cvt.TableLog;

import Cvt.Cmd.CmdArray;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the side commands a cell editor made with a value, until the table makes the value's
 * modification command.
 */
public class TableCellEditorHelper {

	private static final TableCellEditorHelper __instance = new TableCellEditorHelper();

	private final Map<Object, CmdArray> _commands = new WeakHashMap<>();

	public static TableCellEditorHelper getInstance() {
		return __instance;
	}

	public void putCommand(Object item, CmdArray cmds) {
		_commands.put(item, cmds);
	}

	/**
	 * @return the commands made with that value, then forgotten; null when none
	 */
	public CmdArray getCommand(Object item) {
		return _commands.remove(item);
	}
}
