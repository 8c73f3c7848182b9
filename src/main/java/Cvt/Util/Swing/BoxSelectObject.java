package Cvt.Util.Swing;

import Cvt.Document;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal box showing one button per object: a click records the object and closes the box.
 */
public abstract class BoxSelectObject<T> extends JDialog {

	private T _object;

	/**
	 * The button of one object: its text, icon and what a click does.
	 */
	public abstract static class ManagerButton<T> {

		protected final BoxSelectObject<T> _box;
		protected final T _objButton;

		public ManagerButton(BoxSelectObject<T> box, T object) {
			_box = box;
			_objButton = object;
		}

		public abstract String getTextBtn();

		public abstract Icon getIcon();

		public abstract void doAction();
	}

	public BoxSelectObject(Document doc, List<T> objects) {
		super(doc.getAppl() == null ? null : doc.getAppl().getFrame(), ModalityType.APPLICATION_MODAL);
		setTitle(getTitle());
		JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel(getSelectionLabel()));
		for (T object : objects) {
			ManagerButton<T> managerButton = createManagerButton(doc, this, object);
			JButton button = new JButton(managerButton.getTextBtn(), managerButton.getIcon());
			button.addActionListener(e -> {
				managerButton.doAction();
				dispose();
			});
			panel.add(button);
		}
		setContentPane(panel);
		pack();
		setLocationRelativeTo(getOwner());
	}

	public abstract ManagerButton<T> createManagerButton(Document doc, BoxSelectObject<T> selectBox, T object);

	@Override
	public abstract String getTitle();

	public abstract String getSelectionLabel();

	/**
	 * @return the object chosen, null until a button is clicked
	 */
	public T getObject() {
		return _object;
	}

	public void setObject(T object) {
		_object = object;
	}
}
