package Util.Xml;

/**
 * An object that writes itself as HTML.
 */
public interface HTMLExportable {

	String toHTML();
}
