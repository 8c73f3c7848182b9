package Cvt.Action;

import javax.swing.Action;

/** Visits the actions of an action map, e.g. to enable them. */
public interface ActionVisitor {

	void visit(String key, Action action);
}
