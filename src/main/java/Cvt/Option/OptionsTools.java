package Cvt.Option;

import Util.Appl.Option.OptionsToolsInterface;
import Util.Appl.Option.OptionsToolsListener;
import Util.Bean.CvtCloneable;
import Util.DigitsFormater;
import Util.IO.IndentWriter;
import Util.Logging.Loggeur;
import Util.Xml.XMLUtils;

import java.awt.Color;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Options stored by group and key (document options, application options). A value never set
 * here is read from the parent options. Values are written as text and read back with the
 * class of the value the options already give for their key.
 */
public class OptionsTools implements OptionsToolsInterface {

	/** Element of the document options in a document file. */
	public static final String ID_XML = "options"; //$NON-NLS-1$

	/** the class of the values of the groups whose keys no default gives (the expanded cards) */
	private static final Map<String, Class<?>> GROUP_CLASSES = Map.of("OPTION_PROPERTY_EXPENDING", OptionBoolNullable.class); //$NON-NLS-1$
	private final Map<String, Object> _values = new LinkedHashMap<>();
	private OptionsTools _parent;
	private final List<OptionsToolsListener> _listeners = new ArrayList<>();

	public OptionsTools() {
	}

	public OptionsTools(OptionsTools parent) {
		_parent = parent;
	}

	public void setParent(OptionsTools parent) {
		_parent = parent;
	}

	@Override
	public Object getProperty(String group, String key) {
		String id = group + "/" + key; //$NON-NLS-1$
		if (!_values.containsKey(id) && _parent != null) return _parent.getProperty(group, key);
		return _values.get(id);
	}

	@Override
	public boolean isProperty(String group, String key) {
		return Boolean.TRUE.equals(getProperty(group, key));
	}

	@Override
	public long getLongProperty(String group, String key) {
		Object value = getProperty(group, key);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	/**
	 * Sets a value; the listeners get the options as they were and as they are.
	 */
	public void setProperty(String group, String key, Object value) {
		OptionsTools old = new OptionsTools(_parent);
		old._values.putAll(_values);
		_values.put(group + "/" + key, value); //$NON-NLS-1$
		new ArrayList<>(_listeners).forEach(l -> l.optionChanged(old, this));
	}

	@Override
	public void defineProperty(String group, String key, Object value) {
		setProperty(group, key, value);
	}

	public void addOptionsToolsListener(OptionsToolsListener listener) {
		_listeners.add(listener);
	}

	public void removeOptionsToolsListener(OptionsToolsListener listener) {
		_listeners.remove(listener);
	}

	/**
	 * @return the formatter of the "Digits" options
	 */
	@Override
	public DigitsFormater get() {
		long nb = getLongProperty("Digits", "NbDigits"); //$NON-NLS-1$ //$NON-NLS-2$
		return new DigitsFormater(nb <= 0 ? 4 : (int) nb, isProperty("Digits", "Scientific")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return a copy of a mutable value, the value itself otherwise
	 */
	public static Object copyValue(Object value) {
		return value instanceof CvtCloneable ? ((CvtCloneable) value).clone() : value;
	}

	/**
	 * @return true when the two values have the same text
	 */
	public static boolean same(Object v1, Object v2) {
		return toText(v1).equals(toText(v2));
	}

	public static String toText(Object value) {
		return value instanceof Color ? Integer.toString(((Color) value).getRGB()) : String.valueOf(value);
	}

	/**
	 * @return the value of class <code>cls</code> written as <code>text</code>: by its
	 *         <code>valueOf(String)</code> method, or its constructor of a String
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object fromText(Class<?> cls, String text) throws ReflectiveOperationException {
		if (cls == null || cls == String.class) return text;
		if (cls == Boolean.class) return Boolean.valueOf(text);
		if (Color.class.isAssignableFrom(cls)) return new Color(Integer.parseInt(text), true);
		if (cls.isEnum()) return Enum.valueOf((Class<Enum>) cls, text);
		try {
			return cls.getMethod("valueOf", String.class).invoke(null, text.trim()); //$NON-NLS-1$
		} catch (NoSuchMethodException e) {
			return cls.getConstructor(String.class).newInstance(text);
		}
	}

	/**
	 * Stores a value read from a file, an unreadable one is left out.
	 *
	 * @param name "group/key"
	 */
	public void readProperty(String name, String text) {
		int sep = name.indexOf('/');
		if (sep < 0) return;
		Object current = getProperty(name.substring(0, sep), name.substring(sep + 1));
		try {
			_values.put(name, fromText(current == null ? GROUP_CLASSES.get(name.substring(0, sep)) : current.getClass(), text));
		} catch (ReflectiveOperationException | RuntimeException e) {
			Loggeur.log(Loggeur.WARNING, name + ": " + e); //$NON-NLS-1$
		}
	}

	/**
	 * Writes the values set here as the options element of a document.
	 */
	public void writeXML(IndentWriter out) throws IOException {
		writeXML(out, ID_XML);
	}

	/**
	 * Writes the values set here as an element of that name.
	 */
	public void writeXML(IndentWriter out, String element) throws IOException {
		if (_values.isEmpty()) return;
		out.write("\n<" + element + ">\n"); //$NON-NLS-1$ //$NON-NLS-2$
		out.addIndent(1);
		for (Map.Entry<String, Object> e : _values.entrySet()) {
			XMLUtils.writeLogPropertyXML(out, e.getKey(), toText(e.getValue()));
		}
		out.addIndent(-1);
		out.write("</" + element + ">"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param keys "group/key" names
	 * @return new options holding the values of these keys
	 */
	@Override
	public OptionsTools cloneKey(String[] keys) {
		OptionsTools o = new OptionsTools();
		for (String k : keys) {
			int sep = k.indexOf('/');
			o._values.put(k, copyValue(getProperty(k.substring(0, sep), k.substring(sep + 1))));
		}
		return o;
	}

	/**
	 * @param all true to become a copy of <code>src</code> (its values and its parent), false to
	 *            take the values set in it only
	 */
	@Override
	public void copy(OptionsToolsInterface src, boolean all) {
		OptionsTools s = (OptionsTools) src;
		if (all) {
			_values.clear();
			_parent = s._parent;
		}
		s._values.forEach((k, v) -> _values.put(k, copyValue(v)));
	}

	/** Gives each value set here with its "group/key" name. */
	protected void forEachValue(java.util.function.BiConsumer<String, Object> action) {
		_values.forEach(action);
	}

	public void load(File file) throws IOException {
		Properties props = new Properties();
		try (Reader in = new FileReader(file)) {
			props.load(in);
		}
		props.stringPropertyNames().forEach(name -> readProperty(name, props.getProperty(name)));
	}

	public void save(File file) throws IOException {
		Properties props = new Properties();
		_values.forEach((id, v) -> props.setProperty(id, toText(v)));
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			props.store(out, null);
		}
	}
}
