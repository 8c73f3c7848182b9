package Wind.Ui.Component;

/**
 * A component that names its style class (FlatLaf <code>STYLE_CLASS</code>).
 */
public interface Stylable {

	String getStyle();
}
