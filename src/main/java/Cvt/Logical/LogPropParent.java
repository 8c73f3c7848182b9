package Cvt.Logical;

import java.util.Set;

/**
 * An object exposing named properties.
 */
public interface LogPropParent {

	Set<String> getPropertiesKeys();

	Object getProperty(String key);

	/**
	 * @return the previous value
	 */
	Object setProperty(String key, Object value);
}
