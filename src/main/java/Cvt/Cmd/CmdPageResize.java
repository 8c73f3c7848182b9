package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.WithAnchorRelative;
import Cvt.Res.ResCvt;

import Util.Swing.CvtOptionPane;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

import lombok.Setter;

/**
 * Commande de redimensionnement d'une page.
 */

public class CmdPageResize extends Command
{
    /**
     * Size and zoom before and after the command. Undo puts back the old pair.
     */
    private Dimension _newDim;
    private Dimension _oldDim;
    private double    _newCoeff;
    private double    _oldCoeff;
    @Setter private boolean increaseOnly = false;
    @Setter private boolean silent      = false;
    
    
    /**
     * Commande de redimensionnement de la page.<br>
     * Le redimensionnement n'est possible que si aucun élément (à l'exception
     * des éléments ancrés) ne dépasse de la zone de la nouvel page.<br>
     * Le test se fait donc en fonction du Rectangle d'enveloppe global des 
     * composants.
     */
    public CmdPageResize(Document doc, Page page, boolean increaseOnly)
    {
        // Passing a null target size lets firstdo compute the size from the content envelope.
        this(doc, page, null, page.getZoom());
        this.increaseOnly = increaseOnly;
    }
    
    /**
     * Commande de redimensionnement de la page.<br>
     * La taille de la page dépend du calcul de redimensionnement (-> firstdo()).
     * Il n'y a aucun changement de zoom.
     */
    public CmdPageResize(Document doc, Page page)
    {
        this(doc, page, false) ;
    }

    /**
     * Commande de redimensionnement de la page par rapport à un pourcentage de sa taille courante.<br>
     * La taille de la page dépend du calcul de redimensionnement (-> firstdo()).
     * Il n'y a aucun changement de zoom.
     */
    public CmdPageResize(Document doc, Page page, double percent)
    {
        super(doc);
        setCurrentPage(page);
        _oldDim = new Dimension(_page.getSize());
        // percent is a factor, and the int cast truncates fractions. For example, 0.5 on 801x600
        // gives 400x300. The zoom is unchanged.
        _newDim = new Dimension((int) (page.getSize().width * percent), (int) (page.getSize().height * percent));
        _oldCoeff = page.getZoom();
        _newCoeff = _oldCoeff;
    }

    /**
     * Commande de redimensionnement de la page.<br>
     * Il n'y a aucun changement de zoom.
     */
    
    public CmdPageResize(Document doc, Page page, Dimension newDim)
    {
         this(doc, page, newDim, page.getZoom());   
    }
    
    /**
     * Commande de redimensionnement de la page.<br>
     * Permet de changer le zoom de la page en même temps que son
     * redimensionnement
     */
    public CmdPageResize(Document doc, Page page, Dimension newDim, double newPageCoeff)
    {
        super(doc);
        setCurrentPage(page);
        if (newDim != null)
            _newDim = new Dimension(newDim);
        _oldDim = new Dimension(_page.getSize());
        _oldCoeff = page.getZoom();
        _newCoeff = newPageCoeff ;
    }

    /**
     * Commande de redimensionnement de la page - voir les remarques s'y
     * référant au niveau du constructeur.
     */
    public void firstdo()
    {
        // Envelope of all elements except relatively anchored ones, so those never block a shrink.
        Rectangle2D bounds = _page.getBounds((g)->{return !( (g instanceof WithAnchorRelative) && ((WithAnchorRelative)g).isAnchorRelative());},(g)->{return g.getBounds();}) ;

        if (_newDim == null)
        {
            // Without a target size, the page fits the content plus a margin of 20, but is never
            // smaller than the standard page. For example, content ending at x=500 gives a width
            // of 520 when the standard width is smaller.
            int maxX = (int) Math.max(_doc.getStandardSizePage().width, bounds.getMaxX() + 20);
            int maxY = (int) Math.max(_doc.getStandardSizePage().height, bounds.getMaxY() + 20);
            _newDim = new Dimension(maxX, maxY);
        }
        else
        {
            // A requested size is also raised to at least the standard page size.
            int maxX = (int) Math.max(_doc.getStandardSizePage().width, _newDim.getWidth());
            int maxY = (int) Math.max(_doc.getStandardSizePage().height, _newDim.getHeight());
            _newDim = new Dimension(maxX, maxY);
        }
        
        if (increaseOnly)
        {
            // With increaseOnly, each dimension keeps at least its old value, so the page can only
            // grow.
            int maxW = (int) Math.max(_newDim.getWidth(), _oldDim.getWidth());
            int maxH = (int) Math.max(_newDim.getHeight(), _oldDim.getHeight());
            _newDim = new Dimension(maxW, maxH);
        }

        // The resize is refused only when one axis shrinks and the new size no longer reaches the
        // right or bottom edge of the envelope, with a tolerance of 1. The message is skipped when
        // silent is set.
        if ((_newDim.getWidth() < _oldDim.getWidth() || _newDim.getHeight() < _oldDim.getHeight()) &&
            (_newDim.width + 1 < bounds.getMaxX() || _newDim.height + 1 < bounds.getMaxY()))
        {
            if (!silent)
                CvtOptionPane.showMessageDialog(getView(),
                                                _page.getName()+"->"+ResCvt.getString("DLG_PAGE_RESIZE_NOT_POSSIBLE"));
            withoutEffect = true;
        }
        else
            redo();
    }

    /**
     * Active les fonctions d'annulation de la commande.
     */
    public boolean isUndoable()
    {
        return true;
    }

    /**
     * Accompli l'action.
     */
    public void redo()
    {
        // When neither size nor zoom changes, this does nothing, which avoids a bounds event and a
        // view refresh.
        if (_newDim.equals(_oldDim) && _newCoeff == _oldCoeff) return;

        _page.setSize(_newDim);
        _page.setZoom(_newCoeff);
        _doc.getGraphicManager().fireBoundsChange(_page) ;
        if (_page == _doc.getCurrentPage()) updateAllView();
    }

    /**
     * Défait l'action.
     */
    public void undo()
    {
        if (_newDim.equals(_oldDim) && _newCoeff == _oldCoeff) return;

        _page.setSize(_oldDim);
        _page.setZoom(_oldCoeff);
        _doc.getGraphicManager().fireBoundsChange(_page) ;
        if (_page == _doc.getCurrentPage()) updateAllView();
    }
}
