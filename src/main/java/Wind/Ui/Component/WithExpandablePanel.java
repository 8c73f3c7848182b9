/*
 * Wraps a component under a title bar whose arrow button or title label collapses and expands it,
 * storing the state per section in the current document's options. setPanel must be called before
 * use: it installs the content, builds the title bar and indents nested sections. The state key
 * joins the parent class name with the title key, so it is null until the panel has a parent, and
 * storing is then skipped. Each state change updates the icon and content visibility, notifies
 * expand listeners and redoes the layout.
 */
package Wind.Ui.Component;

import Cvt.Appl;
import Cvt.CentralisedData.DataChangeEvent;
import Cvt.Document;
import Cvt.Option.OptionBoolNullable;
import Cvt.Res.ResCvt;

import Util.Appl.Option.OptionsToolsInterface;
import Util.LanguageChangeListener;
import Util.Swing.CvtJPanel;
import Util.Swing.GBC;

import Wind.Res.Icons.FlatRightSortIcon;
import Wind.Ui.WDataBar;

import com.formdev.flatlaf.FlatClientProperties;
import com.formdev.flatlaf.icons.FlatDescendingSortIcon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashSet;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import lombok.Getter;

public class WithExpandablePanel extends CvtJPanel implements LanguageChangeListener {
  private final Icon _expandIco = new FlatDescendingSortIcon();
  private final Icon _collapseIco = new FlatRightSortIcon();
  /**
   * Starts false, so a new section is expanded until refreshExpending or a toggle changes it.
   */
  private boolean _isCollapse = false;
  private JButton _expandCollapseBtn;
  @Getter
  private String _titleKey;
  private String _tipKey;
  private JLabel _title;
  private JPanel _bar;
  /**
   * _panelView is the viewport view when _panel is a JScrollPane, otherwise _panel itself; its
   * style drives this panel's and the title's style classes.
   */
  private JComponent _panel, _panelView;
  /**
   * Resolves the options of the application's current document on each call; with no document it
   * yields null, which turns option reads and writes into no-ops.
   */
  private Supplier<OptionsToolsInterface> _optsSupplier;
  /**
   * Property group holding every section's state; the per-section key is the second argument of
   * each get and define call.
   */
  private final String OPTION_PROPERTY_EXPENDING_KEY = "OPTION_PROPERTY_EXPENDING";
  /**
   * Pixels of left indentation added per nesting level.
   */
  public final static int SHIFT = 8;

  /**
   * Keeps listeners in registration order and ignores a second add of the same instance.
   */
  private final LinkedHashSet<Consumer<DataChangeEvent>> expandListeners = new LinkedHashSet<>();

  public WithExpandablePanel() {
    super(new BorderLayout());
    _optsSupplier = () -> {
      Document doc = getDocument();
      return doc == null ? null : doc.getDocOptions();
    };
  }

  public Document getDocument() {
    return Appl.getAppl().getDocument();
  }

  /**
   * Any nested class suffix after $ is dropped, so a parent of class a.B$1 with title key K gives
   * the key a.B_K, shared with other sections under a.B that use the same title key.
   */
  private String getExpendingStateKey() {
    return getParent() != null && _titleKey != null ?
           getParent().getClass().getName().split("\\$")[0] + "_" + _titleKey :
           null;
  }

  /**
   * Does nothing when state or key is null. The comparison stops recursion: setExpand sets the
   * flag before calling here, so the nested call finds the states equal and only stores.
   */
  private void updateDefaultExpendingState(Boolean state, String expendingStateKey) {
    if (state != null && expendingStateKey != null) {
      writeOptionExpendingState(expendingStateKey, state);
      if (isExpanded() != state) {
        setExpand(state);
      }
    }
  }

  private void updateDefaultExpendingState(Boolean state) {
    updateDefaultExpendingState(state, getExpendingStateKey());
  }

  /**
   * Contents end up with a left border of level * SHIFT and nested sections inside are indented
   * one level further.
   */
  public void setPanel(RefreshUIBuilder refreshUIBuilder, JComponent panel, String titleKey, String tipKey, int level) {
    setName(titleKey + "_expandable");

    _panel = panel;
    _titleKey = titleKey;
    _tipKey = tipKey;
    if (_panel instanceof JScrollPane) {
      _panelView = (JComponent) ((JScrollPane) _panel).getViewport().getView();
    } else {
      _panelView = _panel;
    }
    if (_panelView instanceof Stylable) {
      putClientProperty(FlatClientProperties.STYLE_CLASS, ((Stylable) _panelView).getStyle());
    }
    _panel.setBorder(BorderFactory.createEmptyBorder());

    add(_panel, BorderLayout.CENTER);
    // The title bar is built after the fields are set because it reads _titleKey, _tipKey and
    // _panelView.
    _bar = createTitleBar(refreshUIBuilder);
    add(_bar, BorderLayout.NORTH);

    shiftLeft(this, level);
  }

  /**
   * Walks the component tree depth first; each WithExpandablePanel found indents its button and
   * content by level * SHIFT and passes level + 1 to its children, while other containers pass the
   * level unchanged. Example: a section at level 1 gets a content border of 8, and a section
   * nested inside it gets 16.
   */
  public static void shiftLeft(Component comp, int level) {
    int nextLevel = level;
    if (comp instanceof WithExpandablePanel wep) {
      shiftLeftGBCComp(wep._expandCollapseBtn, level);
      wep._panel.setBorder(BorderFactory.createEmptyBorder(0, level * SHIFT, 0, 0));
      wep._panel.revalidate();
      wep.repaint();
      nextLevel = level + 1;
    }
    if (comp instanceof Container container) {
      for (Component child : container.getComponents()) {
        shiftLeft(child, nextLevel);
      }
    }
  }

  /**
   * child must already have a parent. Only a GridBagLayout parent is adjusted, and the left inset
   * is added to, not replaced, so each call indents the button further: 0 at level 2 becomes 16; a
   * negative result is clamped to 0.
   */
  private static void shiftLeftGBCComp(Component child, int level) {
    Container parent = child.getParent();
    LayoutManager lm = parent.getLayout();
    if (lm instanceof GridBagLayout gbl) {
      GridBagConstraints gbc = gbl.getConstraints(child);
      Insets in = gbc.insets != null ?
                  new Insets(gbc.insets.top,gbc.insets.left,gbc.insets.bottom,gbc.insets.right) :
                  new Insets(0,0,0,0);
      in.left = Math.max(0,in.left + level * SHIFT);
      gbc.insets = in;
      gbl.setConstraints(child, gbc);
      parent.revalidate();
    }
  }

  /**
   * Level 0 leaves the content without indentation.
   */
  public static WithExpandablePanel install(RefreshUIBuilder refreshUIBuilder, JPanel panel, String titleKey, String tipKey) {
    return install(refreshUIBuilder, panel, titleKey, tipKey, 0);
  }

  public static WithExpandablePanel install(RefreshUIBuilder refreshUIBuilder, JPanel panel, String titleKey, String tipKey, int level) {
    WithExpandablePanel expandablePanel = new WithExpandablePanel();
    expandablePanel.setPanel(refreshUIBuilder, panel, titleKey, tipKey, level);
    return expandablePanel;
  }

  /**
   * Restore expending state from user preferences
   * or define default expending state if doesn't exist in preferences
   *
   * @param globalDefaultExpendingState expending state to set in preferences if expending state doesn't exist in preferences
   */
  public void refreshExpending(boolean globalDefaultExpendingState) {
    String keyId = getExpendingStateKey();
    if(keyId != null) {
      Boolean value = readOptionExpendingState(keyId);
      // Only a missing value is written, so the document is marked modified only when no state is
      // stored yet and options exist.
      if (value == null) {
        value = globalDefaultExpendingState;
        writeOptionExpendingState(keyId, globalDefaultExpendingState);
      }
      // Restored without writing it back to the options.
      _isCollapse = !value;
      refreshExpandState();
    }
  }

  /**
   * No-op without document options; otherwise stores the state and flags the document as modified.
   */
  private void writeOptionExpendingState(String expendingStateKey, Boolean state) {
    OptionsToolsInterface opts = getOptions();
    if (opts == null) {
      return;
    }
    opts.defineProperty(OPTION_PROPERTY_EXPENDING_KEY, expendingStateKey, new OptionBoolNullable(state));
    setModifiedDoc();
  }

  private Boolean readOptionExpendingState(String expendingStateKey) {
    OptionsToolsInterface opts = getOptions();
    if (opts == null) {
      return null;
    }
    // The cast relies on values in this group being OptionBoolNullable, which is what
    // writeOptionExpendingState stores.
    OptionBoolNullable boolNullable = (OptionBoolNullable) opts.getProperty(OPTION_PROPERTY_EXPENDING_KEY, expendingStateKey);
    if (boolNullable == null) {
      return null;
    }
    return boolNullable.getBool();
  }

  public final OptionsToolsInterface getOptions() {
    return _optsSupplier != null ? this._optsSupplier.get() : null;
  }

  private void setModifiedDoc() {
    if (getDocument() != null) {
      getDocument().setModified(true);
    }
  }

  /**
   * The button in grid column 0 keeps its size while the title in column 1 takes the spare width.
   * The title texts are also registered with the builder so a language change re-reads both
   * resource strings.
   */
  private JPanel createTitleBar(RefreshUIBuilder refreshUIBuilder) {
    JPanel bar = new CvtJPanel();

    _title = new JLabel(ResCvt.getString(_titleKey));
    _title.setToolTipText(ResCvt.getString(_tipKey));
    refreshUIBuilder.refreshUI(() -> {
      _title.setText(ResCvt.getString(_titleKey));
      _title.setToolTipText(ResCvt.getString(_tipKey));
    });
    // Stylable content gives the title its style class plus a .title suffix, and the bar takes the
    // label's background.
    if (_panelView instanceof Stylable) {
      _title.putClientProperty(FlatClientProperties.STYLE_CLASS, ((Stylable) _panelView).getStyle() + ".title");
      bar.setBackground(_title.getBackground());
    }
    _title.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        expandCollapse();
      }
    });
    _expandCollapseBtn = new JButton(_expandIco);
    ButtonUtils.configureInlineButton(_expandCollapseBtn);
    _expandCollapseBtn.addActionListener(e -> expandCollapse());

    bar.add(_expandCollapseBtn,
            new GBC(0, 0).setFill(GBC.NONE).setWeight(0, 0).setInsets(0, 0, 0, 2));
    bar.add(_title,
            new GBC(1, 0).setFill(GBC.HORIZONTAL).setWeight(100, 0).setAnchor(GBC.WEST).setInsets(0, 2, 0, 0));
    return bar;
  }

  /**
   * The flag is flipped first so updateDefaultExpendingState finds matching states and only stores
   * the new one.
   */
  private void expandCollapse() {
    _isCollapse = !_isCollapse;
    getRootPane();

    updateDefaultExpendingState(!_isCollapse);
    refreshExpandState();
  }

  /**
   * The content is hidden rather than removed, so the title bar stays and the content keeps its
   * components; listeners are told before the layout is redone.
   */
  private void refreshExpandState() {
    if (_isCollapse) {
      _expandCollapseBtn.setIcon(_collapseIco);
      _panel.setVisible(false);
    } else {
      _expandCollapseBtn.setIcon(_expandIco);
      _panel.setVisible(true);
    }
    notifyChange();

    setSize(getPreferredSize());
    revalidate();
    repaint();
  }

  /**
   * Width always follows the content. An expanded WDataBar supplies the whole preferred size;
   * otherwise the height comes from the layout, where hidden collapsed content adds nothing under
   * BorderLayout, leaving the title bar's height.
   */
  @Override
  public Dimension getPreferredSize() {
    Dimension dim = super.getPreferredSize();
    if (!_isCollapse) {
      if (_panel instanceof WDataBar) {
        return _panel.getPreferredSize();
      }
    }
    return new Dimension(_panel.getPreferredSize().width, dim.height);
  }

  /**
   * Reloads the title strings and forwards the change to content that listens for language
   * changes.
   */
  @Override
  public void refreshUI() {
    _title.setText(ResCvt.getString(_titleKey));
    _title.setToolTipText(ResCvt.getString(_tipKey));
    if(_panel instanceof LanguageChangeListener) {
      ((LanguageChangeListener)_panel).refreshUI();
    }
  }

  public void addExpandListener(Consumer<DataChangeEvent> l) {
    this.expandListeners.add(l);
  }

  public void removeExpandListener(Consumer<DataChangeEvent> l) {
    this.expandListeners.remove(l);
  }

  /**
   * The event carries this panel, the expanded flag and the collapsed flag.
   */
  private void notifyChange() {
    DataChangeEvent event = new DataChangeEvent(this, !_isCollapse, _isCollapse);
    expandListeners.forEach(c -> c.accept(event));
  }

  public boolean isExpanded() {
    return !this._isCollapse;
  }

  /**
   * Listeners are notified and the state stored even when expand equals the current state.
   */
  public void setExpand(boolean expand) {
    _isCollapse = !expand;
    updateDefaultExpendingState(expand);
    refreshExpandState();
  }

  /**
   * Looks for an enclosing WithExpandablePanel above component; does nothing when there is none.
   */
  public static void setExpand(Component component, boolean expand) {
    WithExpandablePanel expandablePanel = (WithExpandablePanel) SwingUtilities.getAncestorOfClass(WithExpandablePanel.class, component);
    if (expandablePanel == null) {
      return;
    }
    expandablePanel.setExpand(expand);
  }
}
