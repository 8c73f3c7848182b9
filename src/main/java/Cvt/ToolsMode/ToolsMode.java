package Cvt.ToolsMode;

/**
 * The current tool mode of the application ("create" to edit the model).
 */
public class ToolsMode {

	public static final String MODE_CREATE = "create"; //$NON-NLS-1$

	private final String _mode;

	public ToolsMode(String mode) {
		_mode = mode;
	}

	public boolean isMode(String mode) {
		return _mode.equals(mode);
	}

	public String getID() {
		return _mode;
	}

	/** @return true when this mode, the one the application shows <code>doc</code> in, is <code>mode</code> */
	public boolean isMode(Cvt.Document doc, String mode) {
		return doc != null && isMode(mode);
	}

	public boolean isCreateMode() {
		return isMode(MODE_CREATE);
	}
}
