package SIL.BDD;

import Cvt.Appl;
import Cvt.Res.ResCvt;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

/**
 * The component database panel: the file it is connected to and the components it lists. The
 * file is text, one component a line: <code>name;type;description</code> (lines starting with #
 * are comments).
 */
public class SPanelBDD extends JPanel {

	private final Appl _appl;
	private final BDDProvider _provider;
	private final JLabel _state = new JLabel();
	private final DefaultTableModel _rows = new DefaultTableModel(
			new String[] { ResCvt.getString("DLG_NAME"), ResCvt.getString("DLG_SIL_COMP_TYPE"), ResCvt.getString("DLG_DESC") }, 0) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public SPanelBDD(Appl appl, BDDProvider provider) {
		super(new BorderLayout());
		_appl = appl;
		_provider = provider;
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		JButton connect = new JButton(ResCvt.getString("DLG_BDD_CONNECT")); //$NON-NLS-1$
		connect.addActionListener(e -> selectedConnect());
		bar.add(connect);
		JButton disconnect = new JButton(ResCvt.getString("DLG_BDD_DISCONNECT")); //$NON-NLS-1$
		disconnect.addActionListener(e -> connect(null));
		bar.add(disconnect);
		add(bar, BorderLayout.NORTH);
		add(new JScrollPane(new JTable(_rows)), BorderLayout.CENTER);
		add(_state, BorderLayout.SOUTH);
		refresh();
	}

	/**
	 * Shows the state of the connection and reads the components of the file again.
	 */
	public void refresh() {
		_rows.setRowCount(0);
		if (!_provider.isBDDConnected()) {
			_state.setText(ResCvt.getString("DLG_BDD_NOT_CONNECTED")); //$NON-NLS-1$
			return;
		}
		String path = _provider.getBDDCurrentPath();
		try {
			for (String line : Files.readAllLines(Path.of(path))) {
				if (!line.isBlank() && !line.startsWith("#")) _rows.addRow(Arrays.copyOf(line.split(";", 3), 3)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			_state.setText(ResCvt.msgFormat("DLG_BDD_CONNECTED_MF", path)); //$NON-NLS-1$
		} catch (IOException | InvalidPathException e) {
			_state.setText(ResCvt.msgFormat("ERR_OPEN_FILE_MF", path, e.getMessage())); //$NON-NLS-1$
		}
	}

	/**
	 * Connects the database to the file, or disconnects it (null); the state is kept in the
	 * application options.
	 */
	public void connect(File file) {
		_provider.setBDDConnected(file != null);
		if (file != null) _provider.setBDDCurrentPath(file.getPath());
		_appl.saveApplOptions();
		refresh();
	}

	private void selectedConnect() {
		JFileChooser chooser = new JFileChooser(_provider.getBDDCurrentPath());
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) connect(chooser.getSelectedFile());
	}
}
