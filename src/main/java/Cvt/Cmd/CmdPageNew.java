package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Res.ResCvt;
import Cvt.Util.Swing.BoxSelectObject;

import Plugins.TE.TEPage;

import Util.NameGenerator;

import java.awt.Dimension;

import javax.swing.Icon;

import lombok.Setter;

/**
 * Cette commande définit la création d'une nouvelle page.<br>
 */
public class CmdPageNew extends Command
{
    /**
     * Sub-commands produced by the page initialisation. This stays null unless initNewPage is set,
     * and undo and redo replay it around removing and adding the page.
     */
    private CmdArray _cmds ;
    /** La nouvelle page */
    protected Page _newPage;
    /** Flag indiquant si oui ou non l'utilisateur souhaite se positionner sur la nouvelle page */
    protected boolean _changePage = true;
    /** Dimension éventuelle de la nouvelle page à générer */
    protected Dimension _sizePage;
    /** Type de gestionnaire lié à la page créée */
    private int       _mngType = -1;
    /** Type de page à utiliser pour la page créée */
    private int _pageType = -1;
    
    @Setter private String newName;
    /** Flag indiquant si la nouvelle page doit être initialisée */
    @Setter private boolean initNewPage = false;
                
    /**
     * Name generator whose clash check looks up existing pages by name. isCorrect accepts every
     * candidate, so only a name already in use forces a different one.
     */
    private final NameGenerator pageNameGenerator = new NameGenerator() {
        public Object findByName(String newName) 
        {
        	return _grfManager.findPageByName(null, newName) ;
        }

        public boolean isCorrect(String name)
        {
            return true;
        }
    };
    
    /**
     * Constructeur de la commande.<br>
     */
    public CmdPageNew(Document doc)
    {
        this(doc, false);
    }

    /**
     * Constructeur de la commande.<br>
     */
    public CmdPageNew(Document doc, boolean changePage)
    {
        this(doc, changePage, null);
    }

    /**
     * Constructeur de la commande.<br>
     */
    public CmdPageNew(Document doc, boolean changePage, Dimension sizePage)
    {
        super(doc);
        _changePage = changePage;
        _sizePage = sizePage;
    }

    /**
     * Indique si cette commande autorise l'utilisation de ses fonctions
     * d'undo et de redo.
     */
    public boolean isUndoable()
    {
        return true;
    }

    /**
     * Commande principale de création de page.
     */
    public void firstdo()
    {
        // Détermination du type de gestionnaire pour la nouvelle page        
        java.util.List<DataManager> mngs = _doc.getLogicalManager().getSubManagers();

        // -1 means no manager type was imposed through setMngType, so it is resolved here from the
        // logical manager and its sub-managers.
        if (_mngType == -1)
        {
            if (mngs == null)
                _mngType = _doc.getLogicalManager().getType();
            else if (mngs.size() == 1)
                _mngType = mngs.get(0).getType();
            else 
            {
                // With several sub-managers the user picks one in a modal box. Closing it without
                // a choice makes the command without effect, and no page is created.
                BoxSelectPageType selectPageType = new  BoxSelectPageType(_doc, mngs );
                selectPageType.setVisible(true);
                DataManager mng = selectPageType.getObject();
                int mngType = (mng != null) ? mng.getType() : -1;
                if (mngType == -1) 
                {
                    withoutEffect = true;
                    return;
                }
                _mngType = mngType;
            }
        }
        
        // The page is built only once the manager type is known, because the default name, the
        // descriptive tab and the page type all depend on it.
        _newPage = new Page(_doc);
        _newPage.setMngType(_mngType);

        // Affectation de la taille d'une éventuelle page pré-formée ...
        if (_sizePage != null) _newPage.setSize(_sizePage);

        if(this.newName != null)
        {
            this._newPage.setName(newName) ;
        }
        else
        {
            // The default name for the manager type goes through the generator so that it does not
            // clash with an existing page.
            String name = _doc.getNewPageName(_mngType);
            this._newPage.setName(pageNameGenerator.getNewName(name)) ;
        }

        // Finds the sub-manager of the chosen type so the descriptive tab opens on its first
        // renamable data type.
        if (mngs != null && mngs.size() > 0)
        {
            DataManager mng = null;
            for (DataManager subManager : mngs) 
            {  
                if (subManager.getType() == _mngType)
                {
                    mng = subManager;
                    break;
                }
            }
            // afficher l'onglet descriptif
            int[] DataTypes=mng.getRenamableLogTypes();
            if(DataTypes!=null && DataTypes.length>0)
            _doc.getAppl().displayTabbedPanelEdit(DataTypes[0]);
        }

        // Choix type de page
        if (_pageType == -1)
        {
            // Cancelling here also ends the command without effect, before the page is added, so
            // there is nothing to undo. Only the first element of the result is read, as the page
            // type.
            Object[] types = _doc.getGraphicManager().choosePageType(_mngType);
            if (types == null) // annulation choix page
            {
                withoutEffect = true;  
                return;
            }
            _pageType = (Integer) types[0];
        }
        _newPage.setPageType(_pageType);
        
        // The page is registered before the initialisation, which works on it, and before it
        // becomes the current page.
        _doc.getGraphicManager().addPage(_newPage);
        if (initNewPage)
            _cmds = TEPage.initNewPage(_doc,_newPage) ;
        if (_changePage)
            _doc.setCurrentPage(_newPage) ;
        // déclenche le flag modified du document ...
        _doc.setModified(true);
    }

    /**
     * Commande d'annulation d'une création : la page est retirée du
     * gestionnaire graphique.
     */
    public void undo()
    {
        // Undo runs in reverse order: the initialisation commands first, then the page removal.
        // Redo adds the page back before replaying them.
        if ( _cmds != null ) _cmds.undo() ;
        _doc.getGraphicManager().removePage(_newPage) ;
        if (_changePage) 
            _doc.setCurrentPage(_page) ;
        _doc.setModified(true);
    }

    /**
     * Commande de rétablissement d'une création : la page est de nouveau
     * ajoutée au gestionnaire graphique.
     */
    public void redo()
    {
        _doc.getGraphicManager().addPage(_newPage) ;
        if ( _cmds != null ) _cmds.redo() ;
        if (_changePage) 
            _doc.setCurrentPage(_newPage) ;
        _doc.setModified(true);
    }
    
    /** 
     * Modification du type de gestionnaire éventuel de la page.
     */
    public void setMngType(int mngType) {_mngType = mngType;}
    
    /** 
     * Modification du type de page éventuelle de la page.
     */
    public void setPageType(int pageType) {_pageType = pageType;}
    
    /** 
     * Accesseur sur la page générée ....
     */
	public Page getNewPage() {return _newPage;}
	
    /**
     * Selection box over the sub-managers. Each button shows the resource text of the manager's
     * model name and its type icon, and records that manager as the chosen object.
     */
    static class BoxSelectPageType extends BoxSelectObject<DataManager>
    {


		public BoxSelectPageType(Document _doc, java.util.List<DataManager> objects)
		{
			super(_doc, objects);
		}

		@Override
		public ManagerButton<DataManager> createManagerButton(Document doc, BoxSelectObject<DataManager> selectBox, final DataManager object)
		{
			   
			return new ManagerButtonPageType(selectBox, object);
		}
		
		public class ManagerButtonPageType extends ManagerButton<DataManager>
		{

			public ManagerButtonPageType(BoxSelectObject<DataManager> box, final DataManager object)
			{
				super(box, object);
			}

			@Override
			public String getTextBtn() {
				return ResCvt.getString(_objButton.getModelName());
			}

			@Override
			public Icon getIcon() {
				return _objButton.getDoc().getIcon(_objButton.getType(), 0);
			}

			@Override
			public void doAction() {
				BoxSelectPageType.this.setObject(_objButton);
			}
			
		}


		@Override
		public String getTitle() {
			return ResCvt.getString("MENU_TOOLS_PAGE_NEW");
		}

		@Override
		public String getSelectionLabel() {
			return  ResCvt.getString("DLG_PAGE_TYPE_SELECTION");
		}
    	
    	
    }
}
