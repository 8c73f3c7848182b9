/*
 * Lets the user attach an optional multiplier factor, held as a FormatLogicals expression, to the
 * law being edited, using a check box that enables a text field. The owner calls init to supply
 * the data manager, the current factor, the command array and the options. It then calls
 * copyToCtrl to show that state and copyFromCtrl to read it back, after which getLawModifier
 * returns the validated factor or null. The panel shows itself only when the "Laws"/"ShowFactor"
 * option is set and the law manager has a parameter manager.
 */
package Bool.Law;

import Bool.Res.ResAralia;

import Cvt.Box.BoxDialogEXPanel;
import Cvt.Cmd.CmdArray;
import Cvt.Law.LawManager;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsVerifyHelper;
import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Exception.DialogException;
import Util.Exception.GrifException;
import Util.Exception.UserInterruptException;
import Util.Swing.CvtJTextField;
import Util.Swing.GBC;

import javax.swing.JCheckBox;

/** 
 * Panel d'application d'un facteur multiplicateur sur la loi.
 */
public class ApplyFactorPanel extends BoxDialogEXPanel {

    private OptionsToolsInterface _opts;
    private DataManager _mng;
    /**
     * Current factor, where null means no factor applies; init sets it, and copyFromCtrl or
     * validateFactor replaces it.
     */
    private FormatLogicals _lawModifier;
    private final LawManager _lawMng;
    /**
     * Command array passed unchanged to the syntax check in validateFactor.
     */
    private CmdArray _innerCmds;
    public JCheckBox _applyModifierFactor;             // case d'application du facteur multiplicateur
    public CvtJTextField _factor;                      // Valeur du facteur multiplicateur

    public ApplyFactorPanel(LawManager lawMng) {
        _lawMng = lawMng;
    }

    @Override
    public void doCreate() {

        _applyModifierFactor = new JCheckBox(ResAralia.getString("DLG_LAW_FACTOR_MODIFIER_ACTIVATE")); //$NON-NLS-1$
        _applyModifierFactor.setToolTipText(ResAralia.getString("DLG_LAW_FACTOR_MODIFIER_ACTIVATE_TOOLTIP")); //$NON-NLS-1$
        _factor = new CvtJTextField();
        _factor.setToolTipText(ResAralia.getString("DLG_LAW_FACTOR_MODIFIER_ACTIVATE_TOOLTIP")); //$NON-NLS-1$

        //Remplir le panel
        add(_applyModifierFactor, new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(100, 0));
        // Toggling the box passes false, so it only enables or disables the field and keeps any
        // typed text; unchecking and rechecking restores the same text.
        _applyModifierFactor.addItemListener(e -> updateFactorField(false));
        add(_factor, new GBC(1, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
    }

    @Override
    public void copyToCtrl() {

        // With no options supplied through init, the option test fails and the panel stays hidden.
        boolean showFactorOpt = _opts != null
                && _opts.isProperty("Laws", "ShowFactor"); //$NON-NLS-1$//$NON-NLS-2$
        setVisible(showFactorOpt
                && _lawMng.getParamManager() != null);

        // La case est cochee si un facteur est deja defini
        _applyModifierFactor.setSelected(_lawModifier != null);
        if (_lawModifier != null) {
            _factor.setText(_lawModifier.getFormatedText());
        }
        // Passing true clears the field when the box is unchecked, so text left from a previous
        // law does not remain when the new law has no factor.
        updateFactorField(true);
        revalidate();
    }

    @Override
    public void copyFromCtrl() throws DialogException {
        // case appliquer facteur multiplicateur
        boolean withFactor = _applyModifierFactor.isSelected();
        if (withFactor) {
            // verifier si le facteur multiplicateur est valide
            validateFactor();
        } else {
            // An unchecked box discards the factor whatever the field contains.
            _lawModifier = null;
        }
    }

    // Verifie la syntaxe du facteur ; un champ vide supprime le facteur
    private void validateFactor() throws DialogException {

        // A hidden panel yields an empty value, so with the panel hidden, the box checked and the
        // field holding "2", the result is a null factor and no syntax check runs.
        String factorValue = this.isVisible() && _applyModifierFactor.isSelected()
                ? _factor.getText()
                : ""; //$NON-NLS-1$
        if (factorValue.trim().isEmpty()) {
            _lawModifier = null;
            return;
        }
        FormatLogsVerifyHelper verifyHelper = _mng.getSyntaxVerifyHelper();
        boolean correct = false;
        try {
            // A GrifException from the check is wrapped in a DialogException tied to the field, so
            // the dialog can point the user at it.
            correct = verifyHelper.verifySyntax(_mng, _innerCmds, true, 347, false, factorValue);
        } catch (GrifException e) {
            throw new DialogException(e, _factor);
        }

        // Interruption is tested before correctness, so a check the user stopped reports the
        // interruption rather than a value error.
        if (verifyHelper.getUserInterrupt()) {
            throw new UserInterruptException(null, _factor);
        }
        if (!correct) {
            throw new DialogException(ResCvt.getString("DLG_VALUE_ERROR"), _factor); //$NON-NLS-1$
        }
        // Reached only for non-blank text that passed the check; the untrimmed text is stored.
        _lawModifier = new FormatLogicals(factorValue);
    }

    /** Le facteur modificateur est inactif  
     */
    public void unselectFactor() {
        _applyModifierFactor.setSelected(false);
        // The field is disabled but its text is kept, unlike copyToCtrl, which clears it.
        updateFactorField(false);
    }

    /** JTextField du facteur multiplicateur est editable si case associe est coche
     */
    protected void updateFactorField(boolean clearJTFIfDisabled) {
        final boolean enable = _applyModifierFactor.isSelected();
        if (!enable && clearJTFIfDisabled) {
            _factor.setText(""); //$NON-NLS-1$
        }
        _factor.setEnabled(enable);
    }

    public void init(DataManager mng,
            FormatLogicals lawModifier,
            CmdArray cmds, OptionsToolsInterface opts) {
        _mng = mng;
        _lawModifier = lawModifier;
        _innerCmds = cmds;
        _opts = opts;
    }

    public FormatLogicals getLawModifier() {
        return _lawModifier;
    }

}
// ApplyFactorPanel
