package Cvt.Action;

import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

/**
 * Binds actions to the keys of a component.
 */
public class GrifActionMap {

	private GrifActionMap() {
	}

	/**
	 * Puts each action in <code>amap</code> under its key, and its accelerator in <code>imap</code>.
	 */
	public static void addActionKeys(Map<String, GrifAbstractAction> actions, InputMap imap, ActionMap amap) {
		for (Map.Entry<String, GrifAbstractAction> entry : actions.entrySet()) {
			amap.put(entry.getKey(), entry.getValue());
			Object key = entry.getValue().getValue(Action.ACCELERATOR_KEY);
			if (key instanceof KeyStroke stroke) imap.put(stroke, entry.getKey());
		}
	}
}
