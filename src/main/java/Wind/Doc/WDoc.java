package Wind.Doc;

import Computation.Bank.ResultBank;
import Computation.Case.CaseAnalysis;
import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Appl;
import Cvt.Document;
import Cvt.DocumentAction;
import Cvt.Export.ExportOptions;
import Cvt.Graphic.GraphEvent;
import Cvt.Graphic.GraphListener;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.DataManager;

import Petri12.MocaExportableDoc;

import Petro.Doc.OLogFlow;

import Sentinel.CvtHasp;

import Util.Bean.CvtColor;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;
import Util.CvtEventQueue;
import Util.IO.IndentWriter;
import Util.Math.TimeUnit;

import Wind.Cmd.CmdCreateLogForm;
import Wind.Computation.WComputeCache;
import Wind.Computation.WResultDisplayerX;
import Wind.Export.Proto.ResProtoIcon;
import Wind.Export.Proto.ResProtoVar;
import Wind.Export.WExportCache;
import Wind.GPS.GPSComputer;
import Wind.Import.WXMLDocConnectHandler;
import Wind.Import.WXMLDocCreateHandler;
import Wind.Log.Location.WLogPort;
import Wind.Log.Resource.WLogSparePartType;
import Wind.Log.Resource.WLogTechnicianType;
import Wind.Log.Resource.WSpareType;
import Wind.Log.Resource.WTechnicianType;
import Wind.Log.SubStructureType;
import Wind.Log.WLogWTG;
import Wind.Log.WLogWTGSubStructureTemplate;
import Wind.Ui.Forms.WFormLayer;
import Wind.Ui.Forms.WFormPanel;
import Wind.Ui.WFormDisplayer;
import Wind.Ui.WMiniMapTargeted;

import com.total.grif.messages.GRIFMessages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import lombok.Getter;
import lombok.Setter;

import org.xml.sax.SAXException;

public class WDoc extends Document implements MocaExportableDoc {
    /** Prefix for default save name  */
    public static final String DOC_BASE_NAME = "Project";
    /** XML root node (extension of DTD) */
    public static final String XML_HEADER_NAME = "Grif-Wind";
    /** GPS computer */
    private final GPSComputer _gpsComuter;

    /**
     * Default constructor, creates the GPS computer. <br> The managers are
     * defined in the method {@link #defineGraphManager} and in the method
     * {@link #defineLogicalManager}.
     */
    public WDoc() {
        // One GPS computer per document. It becomes a graph listener in defineGraphManager and a
        // frame component listener in initDoc.
        _gpsComuter = new GPSComputer(this);
    }

    public GPSComputer getGPSComputer() {
        return _gpsComuter;
    }

    /**
     *
     * @return the type of the data manager
     */
    @Override
    protected int getDefaultMngType() {
        return 15;
    }

    @Override
    public boolean isSavingForbidden(GRIFMessages msgs) {
        // Saving is also refused while a form is being edited.
        boolean more = super.isSavingForbidden(msgs);
        if (more) {
            return true;
        }
        return isEditing();
    }

    @Override
    public boolean isOpeningForbidden(GRIFMessages msgs) {
        return super.isSavingForbidden(msgs);
    }
    
    /** 
     * Check whether a form is being edited. 
     * @return true if a form is in edit mode. */
    public boolean isEditing() {
        // The notify flag is true only when called on the event dispatch thread.
        return isEditing(CvtEventQueue.isDispatchThread());
    }

    /**
     * Check whether a form is being edited.
     *
     * @return true if a form is in edit mode.
     */
    public boolean isEditing(boolean notify) {
        return WFormDisplayer.getInstance().isEditing(notify);
    }
    
    /**
     * Check editing state, based on {@link #isEditing() } and {@link Appl#getCurrentMode()} 
     * and return true ONLY when the form edition is possible 
     * @param src source of the event
     * @return false if the action is not authorized
     */
    @Override
    public boolean isEditable(Component src) {
        // Editing needs a writable document, an application in "create" mode and, for a source
        // inside a window other than the main frame, no form being edited. Sources in the main
        // frame or in no window skip the form check.
        if(isReadOnly()) {
            return false;
        }
        Appl appl = getAppl();
        if(appl == null) {
            return false;
        }
        if(!appl.getCurrentMode().isMode("create")) {
            return false;
        }
        Window parentWindow = (Window) SwingUtilities.getAncestorOfClass(Window.class, src);
        if(parentWindow != null && parentWindow != appl.getFrame()) {
            return !WFormDisplayer.getInstance().isEditing(false);
        }
        return true;
    }
    
    public WFormPanel getCurrentForm() {
        // Gives null when no form is edited. Otherwise the first component of the "WFormPane"
        // panel must be a WFormLayer holding a WFormPanel, or the casts fail.
        return isEditing(false) ? (WFormPanel)((WFormLayer) getAppl().getFrame().getPanel("WFormPane").getComponent(0)).getPanel() : null;
    }
    /**
     * Create the specific Wind {@link WDataManager }
     */
    @Override
    protected DataManager createLogicalManager(Document doc) {
        return new WDataManager(doc);
    }

    /**
     * Add the {@link GPSComputer}
     *
     * @param doc
     */
    @Override
    protected void defineGraphManager(Document doc) {
        super.defineGraphManager(doc);
        _graphicManager.addGraphListener(_gpsComuter);

        // When a tool graph is removed, remove it from the mini-maps
        _graphicManager.addGraphListener(new GraphListener() {
            @Override
            public void removeGraph(GraphEvent evt) {
                // For diferent maps
                for (int id = 1; id < 5; id++) {
                    if (getAppl().getMinimap(id) instanceof WMiniMapTargeted) {
                        WMiniMapTargeted miniMap = ((WMiniMapTargeted) getAppl().getMinimap(id));
                        // A copy is edited and set back only when the removed tool was selected,
                        // so other maps keep their size.
                        ArrayList<ToolGraph> tgs = new ArrayList(miniMap.getSelectedTools());
                        if(tgs.remove(evt.getToolGraph())) {
                            miniMap.setSelectedTools(tgs);
                            miniMap.updateMiniMapSize();
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers the graphic manager and the computation cache as listeners
     * of the logical model.
     *
     * @param doc the <code>Document</code> of the caches and the listener.
     */
    @Override
    protected void defineLogicalManager(Document doc, DataManager mng) {
        _cacheCompute = new WComputeCache();
        // The graphic manager and the compute cache both listen to every logical change.
        _logicalManager.addLogicalListener(_graphicManager);
        _logicalManager.addLogicalListener(_cacheCompute);
    }

    @Override
    public void initDoc() {
        super.initDoc();
        if (getAppl() != null) {
            // Registered only when an application exists, and trash removes it under the same
            // condition.
            getAppl().getFrame().addComponentListener(_gpsComuter);
        }
    }

    @Override
    public void trash() {
        super.trash();
        if (getAppl() != null) {
            getAppl().getFrame().removeComponentListener(_gpsComuter);
        }
    }

    public static void initTechicians(DataManager mng) {
        // New ids continue from the last one used, e.g. a last id of 7 gives 8, 9 and so on, one
        // per WTechnicianType value.
        long lastId = mng.getLastID(WLogTechnicianType.TYPE);
        for (WTechnicianType techTypeDefault : WTechnicianType.values()) {
            WLogTechnicianType techType = new WLogTechnicianType();
            techType.setDoc(mng.getDoc());
            techType.setProperty("Name", techTypeDefault.getDefaultName());
            techType.setProperty("ID", new CvtLong(++lastId));
            techType.setProperty("tech_type_ico", techTypeDefault.getIco());
            mng.addLogical(techType);
        }
    }
    public static void initSparePart(DataManager mng) {
        long lastId = mng.getLastID(WLogSparePartType.TYPE);
        // One spare part type is added per WSpareType value, all with the warehouse icon.
        for (WSpareType spareType : WSpareType.values()) {
            WLogSparePartType wLogSparePartType = new WLogSparePartType();
            wLogSparePartType.setDoc(mng.getDoc());
            wLogSparePartType.setProperty("Name", spareType.getDesc());
            wLogSparePartType.setProperty("ID", new CvtLong(++lastId));
            wLogSparePartType.setProperty("spare_type_ico", ResProtoIcon.ICO_WHAREHOUSE);
            mng.addLogical(wLogSparePartType);
        }
    }

    /**
     * Create a port.
     * @param name
     * @param lat
     * @param lon 
     */
    private void addPort(String name, double lat, double lon) {
        WLogPort p = new WLogPort();
        p.setProperty("Name", name);
        p.setProperty("lat", new CvtFloat(lat));
        p.setProperty("long", new CvtFloat(lon));
        
        // The create command runs directly and is not pushed on the undo stack here.
        CmdCreateLogForm cmdAddPort = new CmdCreateLogForm(this, p);
        cmdAddPort.firstdo();
    }

    /**
     * Initializes a new document with new items. The logical types of the type
     * menu bar (left part of window), and other items
     * <ul>
     * <li> WSubStructTemplates @see WLogWTGSubStructureTemplate *</li>
     * <li> WTechnicianTypes @see WLogTechnicianType </li>
     * </ul>
     *
     * @see WLogWTGSubStructureTemplate
     */
    public void initNewDoc() {
        DataManager mng = getLogicalManager();
        // Without a logical manager, the new document gets no default items.
        if (mng == null) {
            return;
        }
        // Both substructure templates share one id sequence, e.g. a last id of 10 gives 11 to
        // Fixed and 12 to Floating.
        long lastId = mng.getLastID(WLogWTGSubStructureTemplate.TYPE);

        // Templates
        // fixed substructure
        WLogWTGSubStructureTemplate subStructure1 = new WLogWTGSubStructureTemplate();
        subStructure1.setDoc(this);
        subStructure1.setProperty("Name", "Fixed");
        subStructure1.setProperty("ID", new CvtLong(++lastId));
        subStructure1.setProperty("SubStructureType", SubStructureType.FIXED);
        mng.addLogical(subStructure1);

        // floating substructure
        WLogWTGSubStructureTemplate subStructure2 = new WLogWTGSubStructureTemplate();
        subStructure2.setDoc(this);
        subStructure2.setProperty("Name", "Floating");
        subStructure2.setProperty("ID", new CvtLong(++lastId));
        subStructure2.setProperty("SubStructureType", SubStructureType.FLOATING);
        mng.addLogical(subStructure2);

        // technicians
        initTechicians(mng);
        
        // spare parts
        initSparePart(mng);
        
        // Energy
        lastId = mng.getLastID(OLogFlow.TYPE);
        // The energy flow takes its id from another sequence, read after the items above were
        // added. Its volume is in MWh per hour.
        OLogFlow energy = new OLogFlow();
        energy.setDoc(this);
        energy.setProperty("Name", ResProtoVar.FLOW_ENERGY.getExportName());
        energy.setProperty("ID", new CvtLong(++lastId));
        energy.setProperty("Type", OLogFlow.FlowType.OTHER);
        energy.setProperty("Color", new CvtColor(new Color(51, 204, 0)));
        energy.setProperty("VolUnit", "MWh");
        energy.setProperty("TimeUnit", TimeUnit.HOUR);
        mng.addLogical(energy);
    }

    // <editor-fold defaultstate="collapsed" desc="export options">
    // ---------------------------------------------------------------
    // --------- EXPORT OPTIONS
    // ---------------------------------------------------------------
    /** Export options of the document */
    protected ExportOptions _exportOptions = null;

    /**
     * Return the export options, created on first use.
     *
     * @return the options associated to the document.
     */
    public final ExportOptions getExportOptions() {
        // Created on first call, and defineExportOptions runs only then to fill it.
        if (_exportOptions == null) {
            _exportOptions = new ExportOptions();
            defineExportOptions();
        }
        return _exportOptions;
    }

    /**
     * Define export options.
     */
    protected void defineExportOptions() {
    }
    // </editor-fold>

    /**
     * @return the custom DocAction {@link WDocumentAction }
     */
    @Override
    protected DocumentAction createDocAction() {
        return new WDocumentAction(this);
    }


    /**
     * The document size is never considered under the demo limit
     * @param msgs error manager
     * @param grifVersion GRIF versions
     * @param strictlyUnder if <tt>true</tt>, not allow elements to be 
     * exactly at limit
     * @return always false
     */
    @Override
    protected boolean isSizeUnderDemoLimit(GRIFMessages msgs, CvtHasp.GRIFVersion grifVersion, boolean strictlyUnder) {
        return false;
    }

    /**
     * @return prefix for save (open, close) action
     */
    @Override
    public String getBaseNameDoc() {
        return DOC_BASE_NAME;
    }

    /**
     * @return suffix for save (open, close, export/import) action
     */
    @Override
    public String getExtNameDoc() {
        return "jwd";
    }

    /**
     * @return local path of the DTD, for XML import
     */
    @Override
    public String getDtdLocation() {
        return "/Dtd/WDoc.dtd";
    }

    /**
     * Write specific Wind header in XML file. Call local
     * {@linkplain #getDtdLocation() } in DOCTYPE header.
     *
     * @param xmlIndent
     * @throws IOException if method "write" is unable to access to the file
     * @see #XML_HEADER_NAME
     */
    @Override
    protected void writeHeaderXML(IndentWriter xmlIndent) throws IOException {
        // The DOCTYPE points to a file: URL built from getDtdLocation, here "file:/Dtd/WDoc.dtd".
        xmlIndent.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");
        xmlIndent.write("<!DOCTYPE " + XML_HEADER_NAME + " SYSTEM \"file:");
        xmlIndent.write(getDtdLocation());
        xmlIndent.write("\">\n");
        xmlIndent.write("<" + XML_HEADER_NAME + ">\n");
        // Content inside the root is indented one level, and writeFooterXML removes that level
        // before closing the root.
        xmlIndent.addIndent(1);
        writeDtdVersion(xmlIndent);
    }

    /**
     * Use common super implem except for the footer (XML_HEADER_NAME)
     *
     * @param xmlIndent
     * @throws IOException
     */
    @Override
    protected void writeFooterXML(IndentWriter xmlIndent) throws IOException {
        xmlIndent.addIndent(-1);
        xmlIndent.write("</" + XML_HEADER_NAME + ">");
    }

    /**
     * new {@link WXMLDocCreateHandler } to handle XML import keep the GRIF
     * version
     *
     * @param version
     * @param baseVersion
     * @param doctype
     * @param flag
     * @return the handler
     * @throws SAXException
     */
    @Override
    public XMLDocumentHandler createXMLDocCreateHandler(String version, String baseVersion, String doctype, int flag) throws SAXException {
        return new WXMLDocCreateHandler(this, version, baseVersion);
    }

    /**
     * new <tt>WXMLDocConnectHandler</tt> to handle XML import
     *
     * @param create given by
     * {@link #createXMLDocCreateHandler(String, String, String, int) }
     * @param version
     * @param baseVersion
     * @param doctype
     * @param flag
     * @return the handler
     * @throws SAXException
     */
    @Override
    public XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler create, String version, String baseVersion, String doctype, int flag) throws SAXException {
        return new WXMLDocConnectHandler(create, version, baseVersion);
    }

    /**
     * Computational units are separated from results <br> Override to use Wind
     * specific {@link WResultDisplayerX } <br>
     */
    @Override
    protected void createResultBank() {        
        // The result bank starts with one default Moca case analysis, registered under "moca".
        _resultBank = new ResultBank(new WResultDisplayerX());
        // doc ID for each engine
        EngineManager moca = ComputeManager.getEngine("moca");
        CaseAnalysis caMoca = moca.createEmptyCaseAnalysis("default");        
        this.getResultBank().addDefautCaseAnalysis(caMoca, "moca");
    }
    // <editor-fold defaultstate="collapsed" desc="Logical cache setTabProfile">
    /**
     * Cache for the computation
     */
    private WComputeCache _cacheCompute = null;

    /**
     * Earliest mobilisation start date of the wind turbines.
     *
     * @return the start date, or null if none is set
     */
    public LocalDate getModelStartDate() {
        // With no turbines the reduction stays at Long.MAX_VALUE, which gives null. A single
        // turbine with a date of 0 or less also makes the result null. Any other minimum is read
        // as a day count from the epoch.
        long minStartDate = getLogicalManager().stream(WLogWTG.class, WLogWTG.TYPE)
                .map(WLogWTG::getMobilisationStartDate)
                .reduce(Long.MAX_VALUE, Math::min);

        if (minStartDate <= 0 || Long.MAX_VALUE == minStartDate) {
            return null;
        } else {
            return LocalDate.ofEpochDay(minStartDate);
        }
    }

    /**
     * @return the cache of the computation.
     */
    @Override
    public WComputeCache getCacheCompute() {
        return _cacheCompute;
    }

    /**
     * @return the cache of the simulation.
     */
    @Override
    public WComputeCache getCacheSimul() {
        // The simulation cache is the same object as the computation cache.
        return _cacheCompute;
    }

    /**
     * Invalidate the computation cache and drop the export cache.
     */
    @Override
    public void invalideComputeCache() {
        _cacheCompute.invalideComputeCache();
        // The export cache is dropped along with the computation cache.
        cacheExport = null;
    }
    /** export cache */
    @Getter @Setter
    private WExportCache cacheExport = null;
    // </editor-fold>

    @Override
    public boolean isTabsFlow() {         
        return false;
    }

    @Override
    public boolean isCommandUndoPossible() {
        // Undo and redo are blocked while a form is edited, without notifying.
        boolean editing = isEditing(false);
        if(editing) {
            return false;
        }
        return super.isCommandUndoPossible();
    }

    @Override
    public boolean isCommandRedoPossible() {
        boolean editing = isEditing(false);
        if(editing) {
            return false;
        }
        return super.isCommandRedoPossible();
    }
}
