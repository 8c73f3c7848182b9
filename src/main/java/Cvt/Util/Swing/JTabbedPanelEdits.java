package Cvt.Util.Swing;

import Cvt.Appl;
import Cvt.Document;
import Cvt.ExternalPane;
import Cvt.Logical.LogTypeDefine;
import Cvt.Res.ResCvt;
import Cvt.TableLog.PanelEditLog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

/**
 * The data area: a table per data type of the document, then the other tables of the module. The
 * tab of a data type opens in its own window by a double click or its popup menu.
 */
public class JTabbedPanelEdits extends JTabbedPane {

	private final Appl _appl;
	private final List<LogTypeDefine> _defines = new ArrayList<>();

	public JTabbedPanelEdits(Appl appl) {
		_appl = appl;
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int tab = indexAtLocation(e.getX(), e.getY());
				if (tab >= 0 && e.getClickCount() == 2) openExternal(tab);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				int tab = indexAtLocation(e.getX(), e.getY());
				if (tab < 0 || !e.isPopupTrigger()) return;
				JPopupMenu menu = new JPopupMenu();
				menu.add(ResCvt.getString("DLG_OPEN_IN_WINDOW")).addActionListener(a -> openExternal(tab)); //$NON-NLS-1$
				menu.show(JTabbedPanelEdits.this, e.getX(), e.getY());
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				mousePressed(e);
			}
		});
	}

	/**
	 * Shows the table of the tab in its own window.
	 */
	public void openExternal(int tab) {
		if (tab >= _defines.size()) return;
		ExternalPane pane = _appl.getFrame(_defines.get(tab).getTypeNameKey());
		if (!pane._parent.isVisible()) {
			pane._parent.setSize(700, 300);
			pane._parent.setLocationRelativeTo(this);
		}
		pane._parent.setVisible(true);
	}

	/**
	 * Makes the tabs again when the data types of the current document change, and shows its
	 * state in each.
	 */
	public void updateActions() {
		Document doc = _appl.getDocument();
		if (doc == null) return;
		List<LogTypeDefine> defines = new ArrayList<>();
		doc.getLogicalManager().getLogTypeDefines().forEach(d -> {
			if (d.getTableModel() != null) defines.add(d);
		});
		if (!defines.stream().map(LogTypeDefine::getDataType).toList().equals(_defines.stream().map(LogTypeDefine::getDataType).toList())) {
			removeAll();
			_defines.clear();
			for (LogTypeDefine define : defines) {
				PanelEditLog panel = _appl.createPanelEditLog(define.getDataType());
				panel.init();
				_defines.add(define);
				addTab(ResCvt.getString(define.getTypeNameKey()), panel);
			}
			_appl.createOtherDataPanels().forEach((key, panel) -> {
				panel.init();
				addTab(ResCvt.getString(key), panel);
			});
		}
		for (int i = 0; i < getTabCount(); i++) {
			((PanelEditLog) getComponentAt(i)).doUpdateActions(false);
		}
	}

	/**
	 * Shows the tab of that data type.
	 */
	public void display(int dataType) {
		for (int i = 0; i < _defines.size(); i++) {
			if (_defines.get(i).getDataType() == dataType) setSelectedIndex(i);
		}
	}
}
