package Cvt.Logical;

import Cvt.Att.Attribut;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Option.StringListOption;

import Util.Bean.CvtBool;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * A typed model object with named properties. The properties a type offers and their default
 * values come from its {@link LogTypeDefine}.
 */
public abstract class Logical implements LogPropParent {

	public static final String PROP_ID = "ID"; //$NON-NLS-1$
	public static final String PROP_NAME = "Name"; //$NON-NLS-1$
	public static final String PROP_DESC = "Desc"; //$NON-NLS-1$
	/** the values of the attributes */
	public static final String PROP_ATTRIBUTS = "Attributs";

	protected Document _doc;

	private final Map<String, Object> _props = new LinkedHashMap<>();

	/**
	 * @return the data type of this logical (10 event, 11 gate...)
	 */
	public abstract int getDataType();

	public Document getDoc() {
		return _doc;
	}

	public void setDoc(Document doc) {
		_doc = doc;
	}

	/**
	 * @return the definition of the type, null while the logical is not in a document
	 */
	public LogTypeDefine getLogTypeDefine() {
		if (_doc == null || _doc.getLogicalManager() == null) return null;
		return _doc.getLogicalManager().getLogTypeDefine(getDataType());
	}

	@Override
	public Set<String> getPropertiesKeys() {
		Set<String> keys = new LinkedHashSet<>();
		LogTypeDefine define = getLogTypeDefine();
		if (define != null) {
			define.getProperties().forEach(p -> keys.add(p.getKey()));
		}
		keys.addAll(_props.keySet());
		return keys;
	}

	/**
	 * A property never set takes the default value of its definition.
	 */
	@Override
	public Object getProperty(String key) {
		Map.Entry<LogPropParent, String> row = CvtProperties.getRow(this, key);
		if (row != null) return row.getKey().getProperty(row.getValue());
		if (!_props.containsKey(key)) {
			LogTypeDefine define = getLogTypeDefine();
			LogPropDefine prop = define == null ? null : define.getProperty(key);
			if (prop == null || prop.getDefaultValueSupplier() == null) return null;
			_props.put(key, prop.getDefaultValueSupplier().get());
		}
		return _props.get(key);
	}

	@Override
	public Object setProperty(String key, Object value) {
		Map.Entry<LogPropParent, String> row = CvtProperties.getRow(this, key);
		if (row != null) return row.getKey().setProperty(row.getValue(), value);
		Object old = getProperty(key);
		_props.put(key, value);
		return old;
	}

	public long getLongProperty(String key) {
		Object value = getProperty(key);
		return value == null ? 0 : ((Number) value).longValue();
	}

	/** @return the value of an FL property, null when absent */
	public FormatLogicals getFLProperty(String key) {
		return getProperty(key) instanceof FormatLogicals fl ? fl : null;
	}

	/** @return the first logical of an FL property, null when none */
	public Logical getLogicalUsed(String key) {
		FormatLogicals fl = getFLProperty(key);
		return fl == null ? null : fl.getFirstLogical();
	}

	public boolean isBoolProperty(String key) {
		return getProperty(key) instanceof CvtBool b && b.Bool();
	}

	public boolean getBoolProperty(String key) {
		return isBoolProperty(key);
	}

	/**
	 * @return the logicals of class <code>cl</code> of the document whose FL property
	 *         <code>propKey</code> holds this one
	 */
	public Collection<Logical> getParentUsers(Class<?> cl, String propKey) {
		if (_doc == null) return List.of();
		return _doc.getLogicalManager().stream(Logical.class).filter(p -> cl.isInstance(p) && p.getFLProperty(propKey) != null && p.getFLProperty(propKey).getLogicals().contains(this)).toList();
	}

	/** @return the value of the attribute as text, null when not set */
	public String getAttValueStr(Attribut att) {
		if (getProperty(PROP_ATTRIBUTS) instanceof StringListOption values) {
			for (String v : values.getList()) {
				if (v.startsWith(att.getValuePrefix())) return v.substring(att.getValuePrefix().length());
			}
		}
		return null;
	}

	/**
	 * @return the prefix of the automatic names: the short name of the type
	 */
	public String getBaseName() {
		LogTypeDefine define = getLogTypeDefine();
		return define == null || define.getShortName() == null ? "" : define.getShortName(); //$NON-NLS-1$
	}

	/**
	 * @return the automatic identifier: the base name followed by the ID
	 */
	public String getExportID() {
		return getBaseName() + getLongProperty(PROP_ID);
	}

	/**
	 * A logical whose name is automatic (property AutoName) takes its export ID as name.
	 */
	public void updateAutoname() {
		if (Boolean.parseBoolean(String.valueOf(getProperty("AutoName")))) setProperty(PROP_NAME, getExportID()); //$NON-NLS-1$
	}

	/**
	 * @return how the user knows the logical: its name, its automatic identifier when it has none
	 */
	public String getUserUnderstandableName() {
		String name = toString();
		return name.isEmpty() ? getExportID() : name;
	}

	/** @return the name shown to the user */
	public String getDisplayedName() {
		return getUserUnderstandableName();
	}

	/**
	 * @return the logicals of class <code>cl</code> of the document that <code>filter</code> finds
	 *         using this one
	 */
	public <T> List<T> getUsers(Class<T> cl, Predicate<? super T> filter) {
		if (_doc == null) return List.of();
		return _doc.getLogicalManager().stream(cl).filter(filter).toList();
	}

	/** @return the list value of the property, its elements of class <code>cls</code>, null when not a list */
	public <T> List<T> getLstProperty(String key, Class<T> cls) {
		return getProperty(key) instanceof List<?> l ? new java.util.ArrayList<>(l.stream().map(cls::cast).toList()) : null;
	}

	/** @return the name of the logical in the expressions of a model */
	public String getExport() {
		return toString();
	}

	@Override
	public String toString() {
		Object name = getProperty(PROP_NAME);
		return name == null ? "" : name.toString(); //$NON-NLS-1$
	}
}
