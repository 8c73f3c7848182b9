/*
 * Builds a vertical stack of collapsible sections, one per log data type given at construction,
 * each holding a WLogDataPanel bound to a document. registerDoc creates the panels, subscribes
 * each to the document's logical manager and shares one RefreshUIBuilder among the section title
 * bars. unregisterDoc removes those subscriptions and the sections. A second registerDoc without
 * unregisterDoc in between adds a second set of sections, since nothing is cleared first.
 */
package Wind.Ui.Component;

import Cvt.Document;
import Cvt.Logical.LogTypeDefine;

import Util.LanguageChangeListener;
import Util.Swing.CvtJPanel;

import com.formdev.flatlaf.FlatClientProperties;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;

public class CardGroup extends CvtJPanel implements Stylable, LanguageChangeListener {
  private final int[] _dataTypes;
  private final List<WLogDataPanel> _panels = new ArrayList<>();
  private final boolean editable;
  private RefreshUIBuilder refreshUIBuilder;

  /**
   * The dataTypes array is kept as passed and fixes which sections each registerDoc builds; with
   * none given, registerDoc adds nothing.
   */
  public CardGroup(boolean editbale, int... dataTypes) {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    putClientProperty(FlatClientProperties.STYLE_CLASS, getStyle());
    _dataTypes = dataTypes;
    editable = editbale;
  }

  /**
   * doc should be the document given to registerDoc, because the panels are removed from its
   * logical manager's listeners.
   */
  public void unregisterDoc(Document doc) {
    _panels.forEach(p -> doc.getLogicalManager().removeLogicalListener(p));
    _panels.clear();
    removeAll();
    refreshUIBuilder = null;
  }

  public void registerDoc(Document doc) {
    if (doc == null) {
      return;
    }
    // A fresh builder replaces any earlier one and collects only the title refresh actions of the
    // sections built below.
    refreshUIBuilder = new RefreshUIBuilder();

    for (int dataType : _dataTypes) {
      WithExpandablePanel expandablePanel = new WithExpandablePanel();
      WLogDataPanel dataPanel = new WLogDataPanel(expandablePanel, doc, dataType, editable);
      doc.getLogicalManager().addLogicalListener(dataPanel);
      _panels.add(dataPanel);
      LogTypeDefine define = doc.getLogicalManager().getLogTypeDefine(dataType);
      // The type name key serves as both title and tooltip key; level 1 gives the panel a left
      // border of 1 * SHIFT = 8 pixels.
      expandablePanel.setPanel(refreshUIBuilder, dataPanel, define.getTypeNameKey(), define.getTypeNameKey(), 1);
      add(expandablePanel);
    }

    // Sections may be added while this panel is already shown, so layout is requested again.
    revalidate();
  }

  @Override
  public String getStyle() {
    return "cardGroup";
  }

  @Override
  public void refreshUI() {
    _panels.forEach(WLogDataPanel::refreshUI);
    // The builder is null before registerDoc and after unregisterDoc.
    if (refreshUIBuilder != null) {
      refreshUIBuilder.refreshUI();
    }
  }
}
