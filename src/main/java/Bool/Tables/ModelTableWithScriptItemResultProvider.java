package Bool.Tables;

/**
 * A table offering columns of result scripts, its delegate registered as "ScriptTableModel".
 */
public interface ModelTableWithScriptItemResultProvider {
}
