package Cvt.Util.Swing.tree;

import Cvt.Arbo.CvtTree;
import Cvt.Arbo.GraphicalTreeModel;
import Cvt.Res.ResCvt;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Search field above a tree: the tree shows only the nodes whose name, or the name of one of
 * their descendants, holds the typed text.
 */
public class CvtTreeSearchFilterPanel extends JPanel {

	private final CvtTree _tree;
	private final JTextField _field = new JTextField();

	public CvtTreeSearchFilterPanel(CvtTree tree) {
		super(new BorderLayout(4, 0));
		_tree = tree;
	}

	public void doCreate() {
		add(new JLabel(ResCvt.getString("GLOBAL_SEARCH")), BorderLayout.WEST); //$NON-NLS-1$
		add(_field, BorderLayout.CENTER);
		_field.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				search(_field.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				search(_field.getText());
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				search(_field.getText());
			}
		});
	}

	/**
	 * Filters the tree on <code>text</code> and expands what is left.
	 */
	public void search(String text) {
		if (!(_tree.getModel() instanceof GraphicalTreeModel model)) return;
		if (model.getFilter() == null) model.setFilter(new CvtDefaultTreeFilter());
		model.getFilter().setSearchText(text);
		model.reload();
		_tree.expandAll();
	}
}
