package Wind.Ui.Forms;

import Cvt.ApplFrame;
import Cvt.Box.Modifiers.ILogModifierBox;
import Cvt.Box.Modifiers.PanelLogModifierWithDelegates;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;
import Cvt.TableLog.ModelTableLogUtils;

import Util.Exception.DialogException;
import Util.Exception.GrifException;

import Wind.Ui.Component.WJComboLogModifierIcon;
import Wind.Ui.Component.WLogModifierFactory;

import javax.swing.JTextField;

/**
 * The form of one Wind object: the modifiers of its properties, laid out by a factory. The
 * logical is set before {@link #doCreate()}.
 */
public abstract class WFormPanel extends PanelLogModifierWithDelegates {

	protected final LogTypeDefine logTypeDefine;

	public WFormPanel(LogTypeDefine typeDef) {
		logTypeDefine = typeDef;
	}

	/** @return the resource key of the title of the form */
	public abstract String getTitleKey();

	/** Adds the name of the logical and its icon, chosen in <code>icons</code> (none when null). */
	protected void createNamePanel(WLogModifierFactory factory, WJComboLogModifierIcon.IconPackage icons) {
		factory.addWithLbl(new NameModifier());
		if (icons != null) factory.addWithLbl(new WJComboLogModifierIcon("ico", icons)); //$NON-NLS-1$
	}

	/** The name, refused as in the tables when empty or taken. */
	private static class NameModifier extends JTextField implements ILogModifierBox {

		private Logical _log;

		@Override
		public String getProperty() {
			return Logical.PROP_NAME;
		}

		@Override
		public void setLogical(Logical log) {
			_log = log;
		}

		@Override
		public void copyToCtrl() {
			setText(_log.toString());
			setEditable(!_log.getDoc().isReadOnly());
		}

		@Override
		public void copyFromCtrl() throws DialogException {
			try {
				ApplFrame.runCommand(ModelTableLogUtils.getNodeNameModificationCommand(getText(), _log));
			} catch (GrifException e) {
				throw new DialogException(e, this);
			}
		}
	}
}
