/*
 * Static helpers that register option items for node display and law settings with an
 * OptionManager, each under a given option key and tab. The script constants give default
 * result-display scripts, and the string constants name option properties. "ShowFactor" under
 * "Laws" is, for example, the flag the factor panel tests. createAllOptions chains basic,
 * attribute, failure-mode and script options in that order. createComputeResultOptions fills one
 * fixed tab with three boolean switches. The default-law option checks itself against the allowed
 * law list and the "use default" check box registered beside it.
 */
package Bool.Options;

import Bool.OptionItemLawAlbizia;
import Bool.OptionItemResultDisplayForNodes;

import Cvt.ApplOptionsCreator;
import Cvt.Graphic.ToolGraph;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemLawList;
import Cvt.Option.OptionItemTextPaintCfg;
import Cvt.Option.OptionItemViewOrToolTip;
import Cvt.Option.OptionManager;
import Cvt.Option.StringListOption;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Res.ResCvt;
import Cvt.Script.ScriptItemResultList;

import Util.Exception.DialogException;
import Util.Graphics.TextPaintConfiguration;

import java.util.List;

public abstract class BoolOptionsCreator {
    
    
    //***************************************************************
    // Attributs
    //***************************************************************


    public static final String PFD_AVG_SCRIPT = "$result.bank(/default).target(/nodes/PR/default).value.avg"; //$NON-NLS-0$
    /**
     * Average value of the UFI node in the default bank, the counterpart of the PR script above.
     */
    public static final String PFH_AVG_SCRIPT = "$result.bank(/default).target(/nodes/UFI/default).value.avg"; //$NON-NLS-0$
    /**
     * Two scripts joined by a tab character: the last value of the PR node, then its average;
     * DEFAULT_SCRIPT_W does the same for the UFI node.
     */
    public static final String DEFAULT_SCRIPT_PR = "$result.bank(/default).target(/nodes/PR/default).value.last"  //$NON-NLS-0$
            + "\t" + "$result.bank(/default).target(/nodes/PR/default).value.avg";//$NON-NLS-0$//$NON-NLS-1$//$NON-NLS-2$
    public static final String DEFAULT_SCRIPT_W = "$result.bank(/default).target(/nodes/UFI/default).value.last"//$NON-NLS-0$
            + "\t"  + "$result.bank(/default).target(/nodes/UFI/default).value.avg";//$NON-NLS-1$//$NON-NLS-2$

    /**
     * Property name, under the "Laws" key, of the switch registered in createComputeResultOptions.
     */
    public static final String OPTION_LAW_SHOW_FACTOR = "ShowFactor";//$NON-NLS-1$//$NON-NLS-1$
    public static final String OPTION_DISPLAY_CCF = "ccf";//$NON-NLS-1$
    public static final String OPTION_DISPLAY_TARGET_VALUE = "TargetValue"; //$NON-NLS-1$

    public static final String OPTION_DISPLAY_ALLOCATION_VALUE = "AllocValue"; //$NON-NLS-1$

    /**
     * Defaults withID to false; the next overload then defaults displayID to true.
     */
    public static void createBasicOptions(OptionManager optionManager, String optionKey, String tabName) {
        createBasicOptions(optionManager, optionKey, tabName, false);
    }

    public static void createBasicOptions(OptionManager optionManager, String optionKey, String tabName, boolean withID) {
        createBasicOptions(optionManager, optionKey, tabName, withID, true);
    }

    // options d'informations pour les nodes
    public static void createBasicOptions(OptionManager optionManager, String optionKey, String tabName, boolean withID, boolean displayID) {
        ApplOptionsCreator.createBasicLogOptions(optionManager, optionKey, tabName, withID, displayID);
    }

    public static void createFontInfos(OptionManager optionManager, String optionKey, String tabName) {
        // Passes a clone() of the shared default font configuration rather than the shared
        // instance.
        createFontInfos(optionManager, optionKey, tabName, ToolGraph.DEFAULT_INFO_FONT_CFG.clone());
    }

    public static void createFontInfos(OptionManager optionManager, String optionKey, String tabName, TextPaintConfiguration conf) {
        OptionItemTextPaintCfg nodeFont =
                new OptionItemTextPaintCfg(tabName, 2, "OPTION_INFO_FONT_CONFIG", optionKey, "TxtPaintCfg");//$NON-NLS-1$//$NON-NLS-1$//$NON-NLS-1$//$NON-NLS-1$
        nodeFont.setDocDescriptionKey("OPTION_DESC_INFO_FONT_CONFIG");
        optionManager.addOption(nodeFont, conf, true);
    }

    public static void createScriptItemOptions(OptionManager optionManager, String optionKey, String tabName, String script) {
        // Ajout additional data
        OptionItemResultDisplayForNodes evtAdditionalDisplay =
                new OptionItemResultDisplayForNodes(tabName,
                        "OPTION_NODES_ADDITIONAL_INFO", optionKey, "AddInfoString");//$NON-NLS-1$//$NON-NLS-1$//$NON-NLS-1$
        evtAdditionalDisplay.setDocDescriptionKey("OPTION_DESC_DIPLAY_ADDITIONAL_INFO");
        // The initial value is a ScriptItemResultList built from the given script text.
        optionManager.addOption(evtAdditionalDisplay, new ScriptItemResultList(script), true);
    }

    public static void createWithFailureModeOptions(OptionManager optionManager, String optionKey, String tabName, Law defaultLaw) {
        // Ajout Name Law
        OptionItemViewOrToolTip optNodeLaw =
                new OptionItemViewOrToolTip(tabName, 2, "OPTION_DIPLAY_LAW", optionKey, "Law");//$NON-NLS-1$//$NON-NLS-1$//$NON-NLS-1$
        optNodeLaw.setDocDescriptionKey("OPTION_DESC_DIPLAY_LAW");
        optionManager.addOption(optNodeLaw, new ViewOrToolTipOption(false, true), true);
        // Ajout Law code
        OptionItem optNodeLawCode =
                new OptionItemViewOrToolTip(tabName, 2, "OPTION_DIPLAY_LAW_CODE", optionKey, "LawCode");//$NON-NLS-1$//$NON-NLS-1$//$NON-NLS-1$
        optNodeLawCode.setDocDescriptionKey("OPTION_DIPLAY_LAW_CODE_DESC");
        // Law name, law code and CCF display options are registered with the same initial
        // ViewOrToolTipOption value.
        optionManager.addOption(optNodeLawCode, new ViewOrToolTipOption(false, true), true);
        // Ajout CCF
        OptionItemViewOrToolTip optNodeCCF =
                new OptionItemViewOrToolTip(tabName, 2, "OPTION_DIPLAY_CCF", optionKey, OPTION_DISPLAY_CCF);//$NON-NLS-1$//$NON-NLS-1$//$NON-NLS-1$
        optNodeCCF.setDocDescriptionKey("OPTION_DESC_DIPLAY_CCF");
        optionManager.addOption(optNodeCCF, new ViewOrToolTipOption(false, true), true);

        // Ajout d'option pour l'utilisation de la loi par defaut
        OptionItem optNodeLawDefUse =
                new OptionItemCheckBool(tabName, 2, "OPTION_LAW_USE_DEF", optionKey, "Law.Default.Used");//$NON-NLS-1$//$NON-NLS-1$//$NON-NLS-1$
        optNodeLawDefUse.setDocDescriptionKey("OPTION_DESC_LAW_USE_DEF");

        // Ajout d'option pour la liste des lois admises
        //Normalement doit être disponible lors de la création de l'option optNodeLawDef ci-dessous
        final OptionItemLawList optLawList =
                new OptionItemLawList(tabName, 2,
                        "OPTION_LAW_LIST", optionKey, "Law.List","Aralia");//$NON-NLS-1$//$NON-NLS-1$//$NON-NLS-1$
        optLawList.setDocDescriptionKey("OPTION_DESC_LAW_LIST");
        
        
        // Ajout d'option pour loi par defaut
        OptionItem optNodeLawDef =
                new OptionItemLawAlbizia(tabName, 2,
                        "OPTION_LAW_DEF", optionKey, "Law.Default") {

                            
                    @Override
                    public void verify()  throws DialogException{
                        super.verify();
                        // Reads the values currently shown in the dialog. The check passes if "use
                        // default" is unchecked, no law is chosen, or the list parses to null or
                        // empty. Otherwise, a list parsing to [1, 5] with a default law ID of 3
                        // raises OPTION_ERR_LAW_DEF.
                        final boolean withDefLaw=(Boolean)optNodeLawDefUse.getComponentValue();
                        if(!withDefLaw) return;
                        final Law defaultLaw=(Law)getComponentValue();
                        if(defaultLaw==null) return;
                        final StringListOption lst=(StringListOption) optLawList.getComponentValue();
                        final List<Integer> lstLaws=OptionItemLawList.parseLaws(lst);
                        if (lstLaws == null || lstLaws.isEmpty()) {
                            return;
                        }
                        if (!lstLaws.contains(defaultLaw.getID())) {
                            throw new DialogException(ResCvt.getString("OPTION_ERR_LAW_DEF"),getPanel());
                        }
                    }
                };
        optNodeLawDef.setDocDescriptionKey("OPTION_DESC_LAW_DEF");
        // A null default law is replaced by one that the "Aralia" manager creates from ID -1.
        if (defaultLaw == null) {
            defaultLaw = LawManager.getManager("Aralia").createLaw(-1);
        }
        // Registration order is use flag, default law, then law list; the use flag starts true and
        // the list starts empty.
        optionManager.addOption(optNodeLawDefUse, true, true);
        optionManager.addOption(optNodeLawDef, defaultLaw, true);
        optionManager.addOption(optLawList, new StringListOption(), true);
    }

    // Toute les options particuliere pour les nodes;
    public static void createAllOptions(OptionManager optionManager, String optionKey, String tabName, boolean withID) {
        // Uses displayID true, the PR script and no default law.
        createAllOptions(optionManager, optionKey, tabName, withID, true, DEFAULT_SCRIPT_PR, null);
    }

    public static void createAllOptions(OptionManager optionManager, String optionKey, String tabName, boolean withID, boolean displayIDinView, String script, Law defaultLaw) {
        // Basic and attribute options are added before the failure-mode and script options, so
        // they are registered first on the tab.
        createBasicOptions(optionManager, optionKey, tabName, withID, displayIDinView);
        ApplOptionsCreator.createAttributesOptions(optionManager, optionKey, tabName);

        // ajout des options lie aux mode de defaillance
        createWithFailureModeOptions(optionManager, optionKey, tabName, defaultLaw);

        createScriptItemOptions(optionManager, optionKey, tabName, script);
    }
    
    /**
     * Creates the options of the compute result tab.
     * @param optionManager manager receiving the options
     */
    public static void createComputeResultOptions(OptionManager optionManager) {
        
        // The tab key also serves as its own description key.
        String tabName = "OPTION_TAB_013_COMPUTE_RESULT";

        optionManager.setTabDescription(tabName, tabName);

        // Option pour afficher ou non le facteur de la loi
        OptionItem showFactorLaw = new OptionItemCheckBool(tabName, 2,
                "OPTION_LAW_SHOW_FACTOR",//$NON-NLS-1$
                "Laws",//$NON-NLS-1$
                OPTION_LAW_SHOW_FACTOR);

        showFactorLaw.setDocDescriptionKey("OPTION_DESC_LAW_SHOW_FACTOR");//$NON-NLS-1$
        // Starts false, so the factor panel stays hidden until the user enables it.
        optionManager.addOption(showFactorLaw, false, true);


        // Option pour afficher ou non les unites dans les parametres de la loi

        OptionItem showParameterUnit = new OptionItemCheckBool(tabName, 2,
                "OPTION_OPTION_SHOW_LAW_PARAMETER_UNIT",//$NON-NLS-1$
                "Laws",//$NON-NLS-1$
                "Law.ShowParamUnit");//$NON-NLS-1$

        showParameterUnit.setDocDescriptionKey("OPTION_DESC_OPTION_SHOW_LAW_PARAMETER_UNIT");//$NON-NLS-1$
        // Shares the "Laws" key with the factor switch and also starts false.
        optionManager.addOption(showParameterUnit, false, true);

        // Option pour afficher la description des bank

        OptionItem showDesc = new OptionItemCheckBool(tabName, 2,
                "OPTION_OPTION_RESULT_WITH_DESC",//$NON-NLS-1$
                "Results",//$NON-NLS-1$
                "Showdesc");//$NON-NLS-1$

        showDesc.setDocDescriptionKey("OPTION_DESC_OPTION_RESULT_WITH_DESC");//$NON-NLS-1$
        // Registered under the "Results" key rather than "Laws", starting false.
        optionManager.addOption(showDesc, false, true);
        
    }

}
