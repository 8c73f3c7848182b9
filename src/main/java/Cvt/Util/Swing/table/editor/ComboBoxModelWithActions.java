/*
 * Appends action entries after the items of a base combo model: indexes below the base size read
 * from the base, later ones from the action list. Picking an action runs it and leaves the base
 * selection as it was, so the combo goes on showing the previous item.
 */
package Cvt.Util.Swing.table.editor;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The entries of a base model followed by action entries: picking an action runs it and keeps
 * the selection.
 */
public class ComboBoxModelWithActions extends AbstractListModel<Object> implements ComboBoxModel<Object> {

	private final ComboBoxModel<?> _base;
	private final List<CvtComboAction> _actions = new ArrayList<>();

	public ComboBoxModelWithActions(ComboBoxModel<?> base) {
		_base = base;
	}

	public void addAction(String key, CvtComboAction action) {
		_actions.add(action);
		// After the add, getSize() - 1 is the new action's index, e.g. a base of 3 items and one
		// action gives index 3.
		fireIntervalAdded(this, getSize() - 1, getSize() - 1);
	}

	@Override
	public int getSize() {
		return _base.getSize() + _actions.size();
	}

	@Override
	public Object getElementAt(int index) {
		// With a base of 3 items, index 4 gives the second action (4 - 3 = 1).
		return index < _base.getSize() ? _base.getElementAt(index) : _actions.get(index - _base.getSize());
	}

	@Override
	public void setSelectedItem(Object item) {
		if (item instanceof CvtComboAction a) a.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, a.toString()));
		else _base.setSelectedItem(item);
	}

	@Override
	public Object getSelectedItem() {
		return _base.getSelectedItem();
	}
}
