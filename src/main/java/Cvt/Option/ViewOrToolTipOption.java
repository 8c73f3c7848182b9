package Cvt.Option;

/**
 * Where an information is shown: in the view, in the tooltip. Written "view,tooltip".
 */
public class ViewOrToolTipOption {

	private final boolean _inView;
	private final boolean _inToolTip;

	public ViewOrToolTipOption(boolean inView, boolean inToolTip) {
		_inView = inView;
		_inToolTip = inToolTip;
	}

	public boolean isInView() {
		return _inView;
	}

	public boolean isInToolTip() {
		return _inToolTip;
	}

	public static ViewOrToolTipOption valueOf(String text) {
		String[] parts = text.split(","); //$NON-NLS-1$
		return new ViewOrToolTipOption(Boolean.parseBoolean(parts[0]), Boolean.parseBoolean(parts[1]));
	}

	@Override
	public String toString() {
		return _inView + "," + _inToolTip; //$NON-NLS-1$
	}
}
