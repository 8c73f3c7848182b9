package Cvt.Logical;

import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.Event.LogEvent;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsVerifyHelper;
import Cvt.Res.ResCvt;

import Util.Bean.CvtBool;
import Util.Bean.CvtColor;
import Util.Bean.CvtFloat;
import Util.Bean.CvtLong;

import com.total.grif.messages.GRIFMessages;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * The logical model of a document: its logicals by data type, as its define factory declares
 * them.
 */
public class DataManager {

	private final Document _doc;
	private final int _type;
	private final Map<Integer, LogTypeDefine> _defines = new LinkedHashMap<>();
	private final Map<Integer, List<Logical>> _logicals = new LinkedHashMap<>();
	/** the managers of the parts of the model, null when it has none */
	private List<DataManager> _subManagers;
	private final EvaluateHelper _evaluateHelper = new EvaluateHelper();
	private final List<LogicalListener> _listeners = new ArrayList<>();
	private ComputeHelper _computeHelper;

	/** @return what writes the model for the engines, null when the module has no such engine */
	public ComputeHelper getComputeHelper() {
		return _computeHelper;
	}

	public void setComputeHelper(ComputeHelper helper) {
		_computeHelper = helper;
	}

	/** @return the name without the double quotes around it, as an engine may write it */
	public static String unQuote(String name) {
		return name.length() > 1 && name.startsWith("\"") && name.endsWith("\"") ? name.substring(1, name.length() - 1) : name; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public DataManager(Document doc, LogDefineFactory factory) {
		_doc = doc;
		_type = factory.getDataManagerType();
		for (LogTypeDefine define : factory.getDefines()) {
			_defines.put(define.getDataType(), define);
			_logicals.put(define.getDataType(), new ArrayList<>());
		}
	}

	public Document getDoc() {
		return _doc;
	}

	public int getType() {
		return _type;
	}

	/**
	 * @return the definition, null when the type is not defined in this document
	 */
	public LogTypeDefine getLogTypeDefine(int dataType) {
		return _defines.get(dataType);
	}

	public Iterable<LogTypeDefine> getLogTypeDefines() {
		return _defines.values();
	}

	/**
	 * @return a new logical of that type, in this document but not added to it
	 */
	public Logical createLogical(int dataType) throws ReflectiveOperationException {
		Logical log = _defines.get(dataType).getLogClass().getDeclaredConstructor().newInstance();
		log.setDoc(_doc);
		return log;
	}

	/**
	 * @return a new logical of that type, not added, with the next ID of the type and the first
	 *         free name <code>base</code> + number from that ID on
	 */
	public Logical createLogical(int dataType, String base) throws ReflectiveOperationException {
		Logical log = createLogical(dataType);
		number(log, base);
		return log;
	}

	/**
	 * Numbers a logical about to be added: the next ID of its type when it has none (0), and, when
	 * it has no name, the first free name <code>base</code> + number from that ID on.
	 */
	public void number(Logical log, String base) {
		int dataType = log.getDataType();
		if (log.getLongProperty(Logical.PROP_ID) == 0) log.setProperty(Logical.PROP_ID, new CvtLong(getLastID(dataType) + 1));
		if (log.toString().isEmpty()) log.setProperty(Logical.PROP_NAME, findAvailableNamespace(base, dataType, log.getLongProperty(Logical.PROP_ID), null));
	}

	public void addLogical(Logical log) {
		log.setDoc(_doc);
		_logicals.computeIfAbsent(log.getDataType(), t -> new ArrayList<>()).add(log);
		new ArrayList<>(_listeners).forEach(l -> l.added(new LogEvent(log)));
	}

	public boolean removeLogical(Logical log) {
		List<Logical> logs = _logicals.get(log.getDataType());
		boolean removed = logs != null && logs.remove(log);
		if (removed) new ArrayList<>(_listeners).forEach(l -> l.removed(new LogEvent(log)));
		return removed;
	}

	public void addLogicalListener(LogicalListener l) {
		_listeners.add(l);
	}

	public void removeLogicalListener(LogicalListener l) {
		_listeners.remove(l);
	}

	/** before the change of a logical */
	public void willBeModified(LogEvent evt) {
		new ArrayList<>(_listeners).forEach(l -> l.willBeModified(evt));
	}

	public void modified(LogEvent evt) {
		new ArrayList<>(_listeners).forEach(l -> l.modified(evt));
	}

	public FormatLogsVerifyHelper getSyntaxVerifyHelper() {
		return new FormatLogsVerifyHelper();
	}

	/**
	 * @param types the data types, all types when empty
	 */
	public Iterator<? extends Logical> iterator(int... types) {
		return stream(Logical.class, types).iterator();
	}

	public <T> Stream<T> stream(Class<T> cls, int... types) {
		IntStream typeStream = types.length == 0 ? _logicals.keySet().stream().mapToInt(Integer::intValue) : IntStream.of(types);
		return typeStream.boxed().flatMap(t -> _logicals.getOrDefault(t, List.of()).stream()).filter(cls::isInstance).map(cls::cast);
	}

	/** @return the index of <code>log</code> among the logicals of its type, -1 when absent */
	public int indice(int dataType, Logical log) {
		return _logicals.getOrDefault(dataType, List.of()).indexOf(log);
	}

	public int size() {
		return _logicals.values().stream().mapToInt(List::size).sum();
	}

	public long getLastID(int dataType) {
		return stream(Logical.class, dataType).mapToLong(l -> l.getLongProperty(Logical.PROP_ID)).max().orElse(0);
	}

	/**
	 * @return the evaluator of the expressions typed in the document
	 */
	public EvaluateHelper getEvaluateHelper() {
		return _evaluateHelper;
	}

	/**
	 * A name must not be empty nor taken by another logical of the data type, and must match the
	 * name pattern of the type.
	 *
	 * @param msgs receives the reason of a refusal
	 * @return true when the name is accepted
	 */
	public boolean verifyName(GRIFMessages msgs, int dataType, String name) {
		LogTypeDefine define = getLogTypeDefine(dataType);
		if (name == null || name.isBlank()) msgs.addError(ResCvt.getString("ERR_NAME_EMPTY")); //$NON-NLS-1$
		else if (findByName(dataType, name) != null) msgs.addError(ResCvt.msgFormat("ERR_NAME_EXISTS_MF", name)); //$NON-NLS-1$
		else if (define != null && define.getNamePattern() != null && !define.getNamePattern().matcher(name).matches()) msgs.addError(ResCvt.msgFormat("ERR_NAME_PATTERN_MF", name)); //$NON-NLS-1$
		return !msgs.containsErrors();
	}

	public Logical findByName(int dataType, String name) {
		return stream(Logical.class, dataType).filter(l -> name.equals(l.getProperty(Logical.PROP_NAME))).findFirst().orElse(null);
	}

	/**
	 * @return the list of the logicals of these names, of any type, in their order; null when a name
	 *         is not found
	 */
	public FormatLogicals findAllByName(Stream<String> names) {
		List<Logical> logs = names.map(name -> stream(Logical.class).filter(l -> name.equals(l.toString())).findFirst().orElse(null)).toList();
		return logs.contains(null) ? null : new FormatLogicals(logs);
	}

	/**
	 * @return the value of type <code>type</code> written as <code>text</code> in a document
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object valueOf(Class<?> type, String text) {
		if (type == null || type == String.class) return text;
		if (type == CvtLong.class) return new CvtLong(Long.parseLong(text));
		if (type == CvtFloat.class) return new CvtFloat(Double.parseDouble(text));
		if (type == CvtBool.class) return new CvtBool(Boolean.parseBoolean(text));
		if (type == CvtColor.class) return new CvtColor(new Color(Integer.parseInt(text), true));
		if (type == FormatLogicals.class) return new FormatLogicals(text);
		if (type == List.class) return new ArrayList<>(Arrays.stream(text.replaceAll("^\\[|\\]$", "").split(", ")).filter(t -> !t.isBlank()).map(FormatLogicals::new).toList()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, text);
		try {
			return type.getMethod("valueOf", String.class).invoke(null, text);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(type.getName(), e);
		}
	}

	/**
	 * @return the managers of the parts of the model (each with its pages), null when none
	 */
	public List<DataManager> getSubManagers() {
		return _subManagers;
	}

	/**
	 * @return the manager of that type: this one or one of its sub-managers, null when none
	 */
	public DataManager getSubManager(int type) {
		if (_type == type) return this;
		return _subManagers == null ? null : _subManagers.stream().filter(m -> m.getType() == type).findFirst().orElse(null);
	}

	public void addSubManager(DataManager mng) {
		if (_subManagers == null) _subManagers = new ArrayList<>();
		_subManagers.add(mng);
	}

	/**
	 * @return the resource key of the name of the model this manager holds
	 */
	public String getModelName() {
		return "DATA_MANAGER_" + _type; //$NON-NLS-1$
	}

	/**
	 * @return the data types whose logicals have a name
	 */
	public int[] getRenamableLogTypes() {
		return _defines.values().stream().filter(d -> d.getProperty(Logical.PROP_NAME) != null).mapToInt(LogTypeDefine::getDataType).toArray();
	}

	/**
	 * @return the data types whose logicals have an ID
	 */
	public int[] getRenumberableLogTypes() {
		return _defines.values().stream().filter(d -> d.getProperty(Logical.PROP_ID) != null).mapToInt(LogTypeDefine::getDataType).toArray();
	}

	/**
	 * @return the data types whose logicals share their IDs with those of <code>dataType</code>:
	 *         each type numbers its logicals on its own
	 */
	public Set<Integer> getDataTypesOfSameIdspace(int dataType) {
		return Set.of(dataType);
	}

	/**
	 * Names are looked up by scanning the logicals, never through an index, so the lookups are
	 * right in every phase of a renaming: there is nothing to switch.
	 */
	public void setTreeRankAccessible(boolean accessible) {
	}

	/**
	 * @return true when the logical may take an automatic name: its type has a short name
	 */
	public boolean isAutonameAllowed(Logical log) {
		LogTypeDefine define = getLogTypeDefine(log.getDataType());
		return define != null && define.getShortName() != null;
	}

	/**
	 * @return true for a logical of a data type, false for a component of the model
	 */
	public boolean isData(Logical log) {
		LogTypeDefine define = getLogTypeDefine(log.getDataType());
		return define != null && define.isData();
	}

	/**
	 * @return the logical holding that name among those whose names must differ from the ones of
	 *         <code>dataType</code> (the logicals of that type), null when none
	 */
	public Logical findByNamespace(int dataType, String name) {
		return findByName(dataType, name);
	}

	/**
	 * @param taken names to avoid besides those of the logicals, null for none
	 * @return the first name <code>base</code> followed by a number from <code>startIndex</code>
	 *         that is free
	 */
	public String findAvailableNamespace(String base, int dataType, long startIndex, Set<String> taken) {
		for (long i = startIndex;; i++) {
			String name = base + i;
			if (findByNamespace(dataType, name) == null && (taken == null || !taken.contains(name))) return name;
		}
	}

	public String findAvailableName(String prefix, int dataType, int startIndex) {
		return findAvailableNamespace(prefix, dataType, startIndex, null);
	}

	/**
	 * @return the name of the data type shown to the user
	 */
	public String getTypeName(int dataType) {
		LogTypeDefine define = getLogTypeDefine(dataType);
		return define == null ? Integer.toString(dataType) : ResCvt.getString(define.getTypeNameKey());
	}
}
