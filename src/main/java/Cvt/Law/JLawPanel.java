package Cvt.Law;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Cmd.CmdArray;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Swing.GBC;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.stream.IntStream;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Edits a law: its type among the given ids, then its values.
 */
public class JLawPanel extends BoxDialogEXPanel {

	protected final LawManager _lawManager;
	private final int[] _laws;
	protected DataManager _dataManager;
	protected Law _law;
	protected CmdArray _otherCmds;
	protected JComboBox<String> _ctrlTypes;
	private final JPanel _paramsArea = new JPanel(new BorderLayout());
	private JParamsPanel _paramsPanel;
	private JParamsPanel _specPanel;
	private boolean _filling;

	public JLawPanel(LawManager mng, int[] laws) {
		_lawManager = mng;
		_laws = laws;
	}

	/**
	 * @param law the law edited, in place (null for a new one)
	 * @param cmds receives the commands made while editing
	 */
	public void setLaw(Law law, DataManager mng, CmdArray cmds) {
		_law = law;
		_dataManager = mng;
		_otherCmds = cmds;
	}

	public Law getLaw() {
		return _law;
	}

	@Override
	public String getTitle() {
		return ResCvt.getString("GLOBAL_LAW");
	}

	@Override
	public void doCreate() {
		_ctrlTypes = new JComboBox<>(IntStream.of(_laws).mapToObj(_lawManager::getLawName).toArray(String[]::new));
		_ctrlTypes.addActionListener(e -> {
			if (_filling) return;
			setLawFromCombo(createLaw(getSelectedLawID()));
			updateParams();
		});
		add(_ctrlTypes, new GBC(0, 0).setAnchor(GBC.NORTHWEST).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(2));
		add(_paramsArea, new GBC(0, 1).setAnchor(GBC.NORTHWEST).setFill(GBC.BOTH).setWeight(100, 100).setInsets(2));
	}

	/**
	 * A law whose type is not offered becomes the first type offered.
	 */
	@Override
	public void copyToCtrl() {
		if (_law == null || IntStream.of(_laws).noneMatch(id -> id == _law.getID())) _law = createLaw(_laws[0]);
		_filling = true;
		_ctrlTypes.setSelectedItem(_lawManager.getLawName(_law.getID()));
		_filling = false;
		updateParams();
	}

	/** a law of that type, with the factor of the law edited */
	private Law createLaw(int id) {
		Law law = _lawManager.createLaw(id);
		law.setFactorModifier(_law == null ? null : _law.getFactorModifier());
		return law;
	}

	@Override
	public void copyFromCtrl() throws DialogException {
		validateParamsEx();
	}

	public void validateParamsEx() throws DialogException {
		_paramsPanel.validateParamsEx();
		if (_specPanel != null) _specPanel.validateParamsEx();
	}

	protected void updateParams() {
		_paramsArea.removeAll();
		_paramsPanel = getJParamsPanel(_lawManager, _law);
		_paramsPanel.setLaw(_law);
		_paramsArea.add(_paramsPanel, BorderLayout.CENTER);
		_specPanel = getSpecLawPanel(_lawManager, _law);
		if (_specPanel != null) {
			_specPanel.setLaw(_law);
			_paramsArea.add(_specPanel, BorderLayout.SOUTH);
		}
		revalidate();
		repaint();
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null) w.pack();
	}

	/**
	 * The user chose another type: <code>law</code> is the new law.
	 */
	protected void setLawFromCombo(Law law) {
		_law = law;
	}

	protected JParamsPanel getJParamsPanel(LawManager manager, Law law) {
		return new DefaultParamsPanel(manager, _dataManager, _otherCmds);
	}

	/**
	 * @return a panel shown under the values for some laws, null for none
	 */
	protected JParamsPanel getSpecLawPanel(LawManager manager, Law law) {
		return null;
	}

	public int getSelectedLawID() {
		return _laws[_ctrlTypes.getSelectedIndex()];
	}
}
