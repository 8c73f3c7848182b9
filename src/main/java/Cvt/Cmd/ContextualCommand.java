package Cvt.Cmd;

/**
 * A command offered on the current selection of drawings.
 */
public interface ContextualCommand {
}
