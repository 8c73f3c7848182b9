package Cvt.Action;

import javax.swing.ActionMap;

/** The actions of the application, visited in turn by enablers. */
public class VisitableActionMap extends ActionMap {
	private static final long serialVersionUID = 1L;

	public void visit(ActionVisitor visitor) {
		Object[] keys = keys();
		if (keys == null) return;
		for (Object key : keys) visitor.visit(key.toString(), get(key));
	}
}
