/*
 * Collects UI refresh actions and runs them in insertion order on refreshUI. refreshUI(Runnable)
 * and add(Runnable) both only register an action, and add(RefreshUIBuilder) nests another builder
 * whose actions run at that position.
 */
package Wind.Ui.Component;

import Util.LanguageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class RefreshUIBuilder implements LanguageChangeListener {
  private final List<Runnable> refreshUIFcts = new ArrayList<>();

  public void refreshUI(Runnable fct) {
    refreshUIFcts.add(fct);
  }

  public void add(Runnable fct) {
    refreshUIFcts.add(fct);
  }

  public void add(RefreshUIBuilder fct) {
    refreshUIFcts.add(fct.createRefreshUIFunction());
  }

  @Override
  public void refreshUI() {
    refreshUIFcts.forEach(Runnable::run);
  }

  /**
   * The returned action reads this builder's list each time it runs, so actions registered later
   * are included.
   */
  public Runnable createRefreshUIFunction() {
    return this::refreshUI;
  }
}
