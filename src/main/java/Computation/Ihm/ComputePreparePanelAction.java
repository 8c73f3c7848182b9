package Computation.Ihm;

/** The action opening the panel that prepares a computation, for the modules that have one. */
public interface ComputePreparePanelAction extends javax.swing.Action {
}
