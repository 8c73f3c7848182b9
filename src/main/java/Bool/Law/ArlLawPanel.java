/*
 * Extends the generic law panel with an optional multiplier-factor sub-panel, extra validation and
 * law-specific parameter panels. When built with withFactor, doCreate places the factor panel at
 * grid row 2. The factor panel is re-initialised when a law is picked in the combo and refreshed
 * on copyToCtrl and updateParams. Its result is written to the law before the base class copies
 * the rest. validateParamsEx adds a refusal check from LawUtils and, for the "Aralia" manager, a
 * full verification whose errors block the dialog. Parameter panels are created lazily and each
 * instance is reused across law switches.
 */
package Bool.Law;

import Cvt.Law.DefaultParamsPanel;
import Cvt.Law.JLawPanel;
import Cvt.Law.JParamsPanel;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Exception.DialogException;
import Util.Swing.GBC;

import com.total.grif.messages.GRIFMessages;

import java.util.Objects;

public class ArlLawPanel extends JLawPanel {
    /**
     * Grid row of the factor panel within this panel's layout.
     */
    private final static int MODIFIER_PANEL_POSITION = 2;

    private final boolean _withFactorPanel;  
    private ApplyFactorPanel _factorPanel;
    /**
     * When true, a selected law ID of 27 skips the deep verification in validateParamsEx.
     */
    private final boolean _undefAllowed;
    private DefaultParamsPanel _arlDefaultParamPanel;
    private ArlEmpiricParamsPanel _arlEmpiricParamPanel;
    private ArlHistogramPanel _arlHistogramPanel;
    private ArlOmegaNPPanel _arlOmegaNPPanel;
    private ArlMarkovRedondancePanel _arlMarkovRedondancePanel;

    /**
     * Offers every law of the manager and keeps undefAllowed false.
     */
    public ArlLawPanel(LawManager mng, boolean withFactor) {
        this(mng, mng.getAvailableLaws(), withFactor, false);
    }

    public ArlLawPanel(LawManager mng, int[] laws, boolean withFactor) {
        this(mng, laws, withFactor, false);
    }

    public ArlLawPanel(LawManager mng, int[] laws, boolean withFactor, boolean undefAllowed) {
        super(mng, laws);
        _withFactorPanel = withFactor;
        _undefAllowed = undefAllowed;
    }

    @Override
    public void doCreate() {
        super.doCreate();
        if (_withFactorPanel) {
            _factorPanel = new ApplyFactorPanel(_lawManager);
            _factorPanel.doCreate();
            add(_factorPanel , new GBC(0, MODIFIER_PANEL_POSITION).setAnchor(GBC.NORTHWEST).setFill(GBC.HORIZONTAL).setWeight(100, 0));
        }
    }

    @Override
    public void copyToCtrl() {
        super.copyToCtrl();
        if (_withFactorPanel) {
            // Options come from the document; without a data manager the factor panel receives
            // null options and stays hidden.
            OptionsToolsInterface opts = (_dataManager == null)
                    ? null
                    : _dataManager.getDoc().getDocOptions();
            // With no law the factor is null, so the box starts unchecked and the field is
            // cleared.
            _factorPanel.init(_dataManager, _law != null ? _law.getFactorModifier() : null, _otherCmds, opts);
            _factorPanel.copyToCtrl();
        }
    }

    @Override
    public void copyFromCtrl() throws DialogException {
        // The factor is read and stored on _law before the base copy, so _law must be non-null
        // here; a DialogException from the factor panel aborts before super.copyFromCtrl runs.
        if (_withFactorPanel) {
            _factorPanel.copyFromCtrl();
            _law.setFactorModifier(_factorPanel.getLawModifier());
        }
        super.copyFromCtrl();
    }
    
    @Override
    public void validateParamsEx() throws DialogException {
        super.validateParamsEx();
        // Both managers are needed below; their absence is reported on the law type control.
        if (_lawManager == null || _dataManager == null) {
            throw new DialogException(ResCvt.getString("DLG_VALUE_ERROR"), _ctrlTypes); //$NON-NLS-1$
        }
        // A non-null refusal string means the document does not accept this law, and that string
        // is shown as the error.
        String refusal = LawUtils.refusal(_law, _dataManager.getDoc());
        if (refusal != null) throw new DialogException(refusal, _ctrlTypes);
        // Verification approfondie de la loi pour le gestionnaire Aralia
        boolean checkWithAlbizia = Objects.equals(_lawManager.getID(), "Aralia") //$NON-NLS-1$
                && !_lawManager.isTransformableLaw(_law.getID())
                && (getSelectedLawID() != 27 || !_undefAllowed)
                && _law.getID() != 26;
        // Deep verification is skipped for a manager other than "Aralia", for transformable laws,
        // for law ID 26, and for a selected ID of 27 when undefAllowed is true; with undefAllowed
        // false, 27 is checked.
        if (checkWithAlbizia) {
            GRIFMessages msgs = new GRIFMessages();
            LawUtils.verifyLaw(_law, _dataManager.getDoc(), msgs);
            // All messages are collected first, and any error turns the whole message text into a
            // single dialog error.
            if (msgs.containsErrors()) {
                throw new DialogException(msgs.toString(), _ctrlTypes);
            }
        }
    }

    @Override
    protected void updateParams() {
        if (_withFactorPanel) {
            // The factor panel is refreshed from the data given by the latest init before the base
            // class updates its parameters.
            _factorPanel.copyToCtrl();
        }
        super.updateParams();
    }

    @Override
    protected void setLawFromCombo(Law law) {
        super.setLawFromCombo(law);
        if (_withFactorPanel) {
            OptionsToolsInterface opts = (_dataManager == null)
                    ? null
                    : _dataManager.getDoc().getDocOptions();
            // Re-initialises the factor panel from the law just picked, so its factor replaces the
            // previous one; the display changes only on the next copyToCtrl.
            _factorPanel.init(_dataManager, law != null ? law.getFactorModifier() : null, _otherCmds, opts);
        }
    }

    @Override
    protected JParamsPanel getJParamsPanel(final LawManager manager, final Law law) {
        // The default panel is built on every first call, even when a specific panel is returned,
        // so it is always ready as the fallback for a null law or an unlisted ID.
        if (_arlDefaultParamPanel == null) {
            _arlDefaultParamPanel = new ArlParamsPanel(manager, _dataManager, _otherCmds);
        }
        if (law == null) {
            return _arlDefaultParamPanel;
        }
        // IDs 25, 30 and 40 each get their own panel, built on first use with the data manager and
        // commands current at that moment and reused afterwards.
        switch (law.getID()) {
            case 25:
                if (_arlEmpiricParamPanel == null) {
                    _arlEmpiricParamPanel = new ArlEmpiricParamsPanel(manager, _dataManager, _otherCmds);
                }
                return _arlEmpiricParamPanel;
            case 30:
                if (_arlOmegaNPPanel == null) {
                    _arlOmegaNPPanel = new ArlOmegaNPPanel(manager, _dataManager, _otherCmds);
                }
                return _arlOmegaNPPanel;
            case 40:
                if (_arlHistogramPanel == null) {
                    _arlHistogramPanel = new ArlHistogramPanel(manager, _dataManager, _otherCmds);
                }
                return _arlHistogramPanel;
            default:
                return _arlDefaultParamPanel;
        }
    }

    @Override
    protected JParamsPanel getSpecLawPanel(final LawManager manager, final Law law) {
        // Panel specifique aux lois de Markov
        switch (law.getID()) {
            // IDs 50 to 54 share one Markov panel; any other ID returns null, meaning no specific
            // panel. The law is dereferenced directly, so it must be non-null.
            case 50: 
            case 51: 
            case 52: 
            case 53:
            case 54:
                if (_arlMarkovRedondancePanel == null) {
                    _arlMarkovRedondancePanel = new ArlMarkovRedondancePanel(manager, _dataManager, _otherCmds) {

                        @Override
                        public void validateParamsEx() throws DialogException {
                            // Validation is delegated to the parameters panel chosen by
                            // getJParamsPanel; because the instance is built once, manager and law
                            // are those of the call that created it.
                            ArlLawPanel.this.getJParamsPanel(manager, law).validateParamsEx();
                        }
                    };
                }
                return _arlMarkovRedondancePanel;
            default:
                return null;
        }
    }

}
