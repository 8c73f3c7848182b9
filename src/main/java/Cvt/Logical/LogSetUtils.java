package Cvt.Logical;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Helpers of the properties that hold lists of logicals.
 */
public class LogSetUtils {

	private LogSetUtils() {
	}

	/**
	 * @return a new list of the logicals held in the property, in their order
	 */
	public static List<Logical> getLogChildren(Logical parent, String property) {
		return new ArrayList<>(getLogChildren(parent, Logical.class, property));
	}

	/**
	 * @return the logicals of class <code>cls</code> held in the property, in their order
	 */
	public static <T> Collection<T> getLogChildren(Logical parent, Class<T> cls, String property) {
		if (parent.getFLProperty(property) == null) return List.of();
		return parent.getFLProperty(property).getLogicals().stream().filter(cls::isInstance).map(cls::cast).toList();
	}
}
