/*
 * Edits one icon-valued property of a logical through a combo whose items are the icons of one
 * package. setLogical must come before copyToCtrl or copyFromCtrl, which read and write the
 * property through the stored logical.
 */
package Wind.Ui.Component;

import Cvt.Box.Modifiers.ILogModifierBox;
import Cvt.Logical.Logical;

import Wind.Export.Proto.ResProtoIcon;

import javax.swing.JComboBox;

/**
 * A combo choosing the icon of an object among those of a set.
 */
public class WJComboLogModifierIcon extends JComboBox<ResProtoIcon> implements ILogModifierBox {

	/** The sets of icons. */
	public enum IconPackage {
		STATIONS(ResProtoIcon.ICO_ONSS, ResProtoIcon.ICO_OFSS), WTG(ResProtoIcon.ICO_WTG);

		private final ResProtoIcon[] _icons;

		IconPackage(ResProtoIcon... icons) {
			_icons = icons;
		}
	}

	private final String _property;
	private Logical _log;

	public WJComboLogModifierIcon(String property, IconPackage icons) {
		super(icons._icons);
		_property = property;
	}

	@Override
	public String getProperty() {
		return _property;
	}

	@Override
	public void setLogical(Logical log) {
		_log = log;
	}

	@Override
	public void copyToCtrl() {
		// For a non-editable combo, a value outside the package leaves the previous selection in
		// place.
		setSelectedItem(_log.getProperty(_property));
		setEnabled(!_log.getDoc().isReadOnly());
	}

	@Override
	public void copyFromCtrl() {
		ILogModifierBox.setValue(_log, _property, getSelectedItem());
	}
}
