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

	public boolean isCreateMode() {
		return isMode(MODE_CREATE);
	}
}
