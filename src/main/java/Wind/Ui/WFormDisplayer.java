package Wind.Ui;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import Util.Exception.DialogException;
import Util.Logging.Loggeur;
import Util.Swing.CvtOptionPane;

import Wind.Ui.Forms.WFormLayer;
import Wind.Ui.Forms.WFormPanel;

import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Shows the forms of the Wind objects in the form pane of the main window, one edited at a time,
 * or in a dialog. The changes made while a form is shown are its own: OK keeps them as one
 * command, Cancel undoes them.
 */
public class WFormDisplayer {

	/** name of the panel of the main window that shows the form */
	public static final String FORM_PANE = "WFormPane"; //$NON-NLS-1$
	private static final WFormDisplayer INSTANCE = new WFormDisplayer();

	/** the layer of the form edited in the pane, null when none */
	private WFormLayer _layer;

	public static WFormDisplayer getInstance() {
		return INSTANCE;
	}

	/**
	 * @param notify true to tell the user that a form is being edited
	 * @return true while a form is being edited
	 */
	public boolean isEditing(boolean notify) {
		if (_layer == null) return false;
		if (notify) CvtOptionPane.showErrorDialog(Appl.getAppl() == null ? null : Appl.getAppl().getFrame(), ResCvt.getString("ERR_WIND_FORM_EDITING")); //$NON-NLS-1$
		return true;
	}

	/** @return the form of the logical, made and showing its values; null when its type has none */
	public WFormPanel createForm(Logical log) {
		LogTypeDefine define = log.getLogTypeDefine();
		if (define == null || define.getFormClass() == null) return null;
		try {
			WFormPanel form = (WFormPanel) define.getFormClass().getConstructor(LogTypeDefine.class).newInstance(define);
			form.setLogical(log);
			form.doCreate();
			form.copyToCtrl();
			return form;
		} catch (ReflectiveOperationException e) {
			Loggeur.log(e);
			return null;
		}
	}

	/**
	 * Shows the form of the logical in the form pane; refused, with a message, while another is
	 * edited.
	 *
	 * @return false when its type has no form
	 */
	public boolean display(Logical log) {
		if (isEditing(true)) return true;
		WFormPanel form = createForm(log);
		if (form == null) return false;
		_layer = new WFormLayer(form);
		log.getDoc().beginCmdShortCircuit(_layer.getCmds());
		Container pane = Appl.getAppl().getFrame().getPanel(FORM_PANE);
		pane.removeAll();
		pane.add(_layer);
		pane.setVisible(true);
		pane.revalidate();
		Appl.getAppl().refreshActions();
		return true;
	}

	/**
	 * Edits the logical in its form, in a modal dialog.
	 *
	 * @return the changes made, done; null when canceled
	 */
	public CmdArray showDialog(Logical log) {
		Document doc = log.getDoc();
		WFormPanel form = createForm(log);
		if (form == null) return new CmdArray(doc);
		WFormLayer layer = new WFormLayer(form);
		doc.beginCmdShortCircuit(layer.getCmds());
		JDialog dialog = new JDialog(Appl.getAppl() == null ? null : Appl.getAppl().getFrame(), ResCvt.getString(form.getTitleKey()), Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setContentPane(layer);
		dialog.setSize(480, 560);
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
		if (_layer != null) doc.beginCmdShortCircuit(_layer.getCmds());
		else doc.stopCmdShortCircuit();
		if (layer.isValidated()) return layer.getCmds();
		layer.getCmds().undo();
		return null;
	}

	/**
	 * Ends the form of the layer: OK writes the form back, and keeps the changes unless refused
	 * (the form stays open, the message shown); Cancel undoes them.
	 *
	 * @return false when refused
	 */
	public boolean close(WFormLayer layer, boolean ok) {
		Document doc = layer.getPanel().getLogical().getDoc();
		if (ok) {
			CmdArray cmds = new CmdArray(doc);
			doc.beginCmdShortCircuit(cmds);
			try {
				layer.getPanel().copyFromCtrl();
			} catch (DialogException e) {
				cmds.undo();
				CvtOptionPane.showErrorDialog(layer, e.getMessage());
				return false;
			} finally {
				doc.beginCmdShortCircuit(layer.getCmds());
			}
			layer.getCmds().add(cmds);
			layer.setValidated(true);
		}
		if (layer != _layer) {
			// a dialog: showDialog undoes what a cancel leaves
			SwingUtilities.getWindowAncestor(layer).dispose();
			return true;
		}
		if (!ok) layer.getCmds().undo();
		_layer = null;
		doc.stopCmdShortCircuit();
		if (ok) doc.addCommandUndo(layer.getCmds());
		Container pane = layer.getParent();
		pane.remove(layer);
		pane.setVisible(false);
		Appl.getAppl().refreshActions();
		return true;
	}
}
