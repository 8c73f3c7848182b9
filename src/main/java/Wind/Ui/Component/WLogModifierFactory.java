package Wind.Ui.Component;

import Cvt.Box.Modifiers.ILogModifierBox;
import Cvt.Box.Modifiers.PanelLogModifierWithDelegates;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Swing.ComponentTitledBorder;
import Util.Swing.CvtJPanel;
import Util.Swing.CvtOptionPane;
import Util.Swing.GBC;

import Wind.Ui.Forms.Modifiers.WPanelMultiRow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lays out the modifiers of a form or panel, one per line with their label, in groups, and
 * registers them as the panel's child modifiers. Also makes the area of the rows of a list
 * property: an Add button, and one row panel per element with its Delete button.
 */
public class WLogModifierFactory {

	private final LogTypeDefine _define;
	private final PanelLogModifierWithDelegates _owner;
	/** where the next modifiers go */
	private Container _target;
	private int _y;
	private JPanel _rowsPanel;
	private final List<WPanelMultiRow.RowPanel> _rows = new ArrayList<>();

	public WLogModifierFactory(LogTypeDefine define, PanelLogModifierWithDelegates owner) {
		_define = define;
		_owner = owner;
		_target = owner;
	}

	/** Adds the modifier of a property, labelled by the description of the property. */
	public void addWithLbl(ILogModifierBox modifier) {
		LogPropDefine p = _define.getProperty(modifier.getProperty());
		addWithLbl(modifier, p == null ? modifier.getProperty() : p.getDescKey(), null, 0, _y);
	}

	/** Adds the modifier with its label at column <code>gridx</code> (label and field) of line <code>gridy</code>. */
	public void addWithLbl(ILogModifierBox modifier, String lblKey, String tipKey, int gridx, int gridy) {
		JLabel lbl = new JLabel(ResCvt.getString(lblKey));
		if (tipKey != null) lbl.setToolTipText(ResCvt.getString(tipKey));
		_target.add(lbl, new GBC(2 * gridx, gridy).setAnchor(GridBagConstraints.WEST).setInsets(2));
		add(modifier, new GBC(2 * gridx + 1, gridy).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(2));
		_y = Math.max(_y, gridy + 1);
	}

	public void add(ILogModifierBox modifier, Object constraints) {
		_target.add((Component) modifier, constraints);
		_owner.addModifier(modifier);
	}

	public void addWithGroup(ILogModifierBox box, boolean titled) {
		addWithGroup(box, titled, true);
	}

	/**
	 * Adds a panel on a whole line.
	 *
	 * @param titled true to frame it with its title
	 * @param fillY true to let it grow in height
	 */
	public void addWithGroup(ILogModifierBox box, boolean titled, boolean fillY) {
		String title = box.getTitle();
		if (title == null && _define.getProperty(box.getProperty()) != null) title = _define.getProperty(box.getProperty()).getDescKey();
		if (titled) ((JComponent) box).setBorder(BorderFactory.createTitledBorder(ResCvt.getString(title)));
		if (box.getTitleTips() != null) ((JComponent) box).setToolTipText(ResCvt.getString(box.getTitleTips()));
		add(box, new GBC(0, _y++).setSpan(4, 1).setFill(GridBagConstraints.BOTH).setWeight(100, fillY ? 1 : 0).setInsets(2));
	}

	/** Takes the height left, at the bottom. */
	public void addFiller() {
		_target.add(new JPanel(), new GBC(0, _y++).setWeight(100, 100));
	}

	/**
	 * Adds a group titled by <code>titleComp</code>: the next modifiers go into it.
	 *
	 * @return its border, that enables its content with the state of the title
	 */
	public ComponentTitledBorder createComponentTitledGroup(PanelLogModifierWithDelegates container, JComponent titleComp, int gridx, int gridy, int gridwidth, int gridheight) {
		JPanel group = new JPanel(new BorderLayout());
		CvtJPanel content = new CvtJPanel();
		ComponentTitledBorder border = new ComponentTitledBorder(content);
		group.setBorder(border);
		group.add(titleComp, BorderLayout.NORTH);
		group.add(content, BorderLayout.CENTER);
		container.add(group, new GBC(gridx, gridy).setSpan(gridwidth, gridheight).setFill(GridBagConstraints.BOTH).setWeight(100, 0).setInsets(2));
		_target = content;
		return border;
	}

	/**
	 * Adds the area of the rows of a list property.
	 *
	 * @param logRowCreator adds an element at an index to the logical; false when refused
	 * @param logRowDeletor takes off the element of an index
	 * @param editable false to disable the Add button
	 * @return the Add button
	 */
	public JButton addPanelRows(String btnAddDescKey, Function<Integer, WPanelMultiRow.RowPanel> rowPanelCreator, Function<Integer, Boolean> logRowCreator, Consumer<Integer> logRowDeletor, boolean editable) {
		_rowsPanel = new JPanel(new GridLayout(0, 1));
		_target.add(_rowsPanel, new GBC(0, _y++).setSpan(4, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0));
		JButton add = new JButton(ResCvt.getString(btnAddDescKey));
		add.setEnabled(editable);
		add.addActionListener(e -> {
			if (logRowCreator.apply(_rows.size())) addRow(rowPanelCreator, logRowDeletor, true).copyToCtrl();
		});
		_target.add(add, new GBC(0, _y++).setAnchor(GridBagConstraints.WEST).setInsets(2));
		return add;
	}

	/** Adds the panel of the next row, with its Delete button when editable. */
	public WPanelMultiRow.RowPanel addRow(Function<Integer, WPanelMultiRow.RowPanel> rowPanelCreator, Consumer<Integer> logRowDeletor, boolean editable) {
		int idx = _rows.size();
		WPanelMultiRow.RowPanel row = rowPanelCreator.apply(idx);
		_rows.add(row);
		_owner.addModifier(row);
		JPanel line = new JPanel(new BorderLayout());
		line.add(row, BorderLayout.CENTER);
		JButton del = new JButton(ResCvt.getString("DLG_DELETE")); //$NON-NLS-1$
		del.setVisible(editable);
		del.addActionListener(e -> deleteRow(idx, logRowDeletor));
		line.add(del, BorderLayout.EAST);
		_rowsPanel.add(line);
		_rowsPanel.revalidate();
		return row;
	}

	/** The rows edited are written first; the rows are then shown again from the logical. */
	private void deleteRow(int idx, Consumer<Integer> logRowDeletor) {
		try {
			for (WPanelMultiRow.RowPanel r : _rows) r.copyFromCtrl();
		} catch (DialogException e) {
			CvtOptionPane.showErrorDialog(_owner, e.getMessage());
			return;
		}
		logRowDeletor.accept(idx);
		_rows.forEach(_owner::removeModifier);
		_rows.clear();
		_rowsPanel.removeAll();
		_owner.copyToCtrl();
		_rowsPanel.repaint();
	}

	public int getRowCount() {
		return _rows.size();
	}
}
