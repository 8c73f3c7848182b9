package Cvt.Logical;

import Cvt.TableLog.ModelTableLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

/**
 * Definition of one logical data type: number, class, naming and properties.
 */
@Builder(toBuilder = true)
@Getter
public class LogTypeDefine {
	private final int dataType;
	private final String typeNameKey;
	private final String shortName;
	private final Class<? extends Logical> logClass;
	/** the table of the logicals of the type: a model made with (Appl) or (Appl, int dataType) */
	private final Class<? extends ModelTableLog> tableModel;
	/** true for data, false for the components of the model (drawn on the pages) */
	private final boolean data;
	@Singular("property")
	private final List<LogPropDefine> properties;
	/** naming and numbering rules of the type */
	private final boolean propNameDefined;
	private final boolean isRenumberable;
	private final boolean isRenamable;
	private final boolean isAutonameAllowed;
	private final boolean withBatchModifier;
	private final boolean withStatistics;
	/** true when the logicals keep the values of the attributes */
	private final boolean withAttribut;
	/** what the names of the logicals must match, null for any name */
	private final Pattern namePattern;
	/** the form that edits a logical of the type, made with this definition; null when none */
	private final Class<?> formClass;

	/**
	 * @return the properties, with the values of the attributes when the type keeps them
	 */
	public List<LogPropDefine> getProperties() {
		if (!withAttribut || properties.stream().anyMatch(p -> Logical.PROP_ATTRIBUTS.equals(p.getKey()))) return properties;
		List<LogPropDefine> all = new ArrayList<>(properties);
		all.add(new LogDefineFactory.PropertyFactory().createAttributs().build());
		return all;
	}

	/**
	 * @param key property key
	 * @return its definition, null when this type has no such property
	 */
	public LogPropDefine getProperty(String key) {
		for (LogPropDefine def : getProperties()) {
			if (def.getKey().equals(key)) return def;
		}
		return null;
	}
}
