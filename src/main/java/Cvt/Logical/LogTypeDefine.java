package Cvt.Logical;

import Cvt.TableLog.ModelTableLog;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;

/**
 * Definition of one logical data type: number, class, naming and properties.
 */
@Builder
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

	/**
	 * @param key property key
	 * @return its definition, null when this type has no such property
	 */
	public LogPropDefine getProperty(String key) {
		for (LogPropDefine def : properties) {
			if (def.getKey().equals(key)) return def;
		}
		return null;
	}
}
