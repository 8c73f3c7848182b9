/*
 * Static helpers for comparing, converting, printing and copying collections and arrays; the class
 * is abstract and its constructor private, so it is never instantiated. The set-style helpers
 * compare with contains or equals. The conversion helpers copy values between primitive and boxed
 * forms. toString recurses through maps, collections and arrays. The shallowClone methods rebuild
 * Maps and Lists of a few known types, recursing into nested Maps and Lists while sharing every
 * other value.
 */
package Util.Collection;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class CvtCollections {




	private CvtCollections() {
		// This class is abstract and cannot be instantiated outside!
	}

	/**
	 * Keeps the order and duplicates of A, and membership is tested with B.contains. For example,
	 * A [1,2,2,3] and B [2] give [1,3].
	 */
	public static <T> Collection<T> leftJoin(Collection<T> A, Collection<T> B) {
	    ArrayList<T> result = new ArrayList<>();

	    // Add all elements of A except those that exist in B
	    for (Iterator<T> i = A.iterator(); i.hasNext(); ) {
	        T obj = i.next();
	        if (!B.contains(obj)) {
	            result.add(obj);
	        }
	    }

	    return result;
	}
	/**
	 * Returns the elements found in exactly one of the two collections, in a HashSet, so
	 * duplicates collapse and order is lost. For example, [1,2] and [2,3] give {1,3}.
	 */
	public static <T> Collection<T> fullOuterJoin(Collection<T> A, Collection<T> B) {
		Set<T> result = new HashSet<>();

		// Ajouter les éléments de A qui n'existent pas dans B
		A.forEach(e -> { if (!B.contains(e)) result.add(e); });

		B.forEach(e -> { if (!A.contains(e)) result.add(e); });

		return result;
	}

	/**
	 * Prints each entry on its own line between braces. A key or value that is the map itself
	 * prints as "(this Map)" instead of recursing forever.
	 */
	public static String toStringMap( Map m) {
				
			Iterator<Map.Entry> i = m.entrySet().iterator();
			if (! i.hasNext())
				return "{}";

			StringBuilder sb = new StringBuilder();
			sb.append("{\n");
			for (;;) {
				Map.Entry e = i.next();
				Object key = e.getKey();
				Object value = e.getValue();
				sb.append(key   == m ? "(this Map)" : key);
				sb.append('=');
				sb.append(value == m ? "(this Map)" : value);
				if (! i.hasNext())
					return sb.append("\n}").toString();
				sb.append("\n");
			}
	}
	
	/**
	 * Each element is unboxed, so a null element throws NullPointerException.
	 */
	public static int[] toIntTable(List<Integer> list)
	{
		int[] intTable = new  int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			intTable[i] = list.get(i);
		}
		return intTable;
	}
	
	public static int[] toIntTable(Collection<Integer> list)
	{
		int[] intTable = new  int[list.size()];
		int idx = 0;
		for (int iVal : list) {
			intTable[idx++] =iVal;
		}
		return intTable;
	}

	public static List<Integer> toIntergerList(int[] table)
	{
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < table.length; i++) {
			list.add(table[i]);
		}
		return list;
	}
	public static List<Double> toDoubleList(double[] table)
	{
		List<Double> list = new ArrayList<Double>();
		for (int i = 0; i < table.length; i++) {
			list.add(table[i]);
		}
		return list;
	}
	
	public static Integer[] toIntegerTable(int[] tab) {
		
		Integer[] tabI = new Integer[tab.length];
		for (int i = 0; i < tab.length; i++) {
			tabI[i] = tab[i];
		}
		return tabI;
	}
	public static Long[] toLongTable(long[] tab) {
		Long[] tabI = new Long[tab.length];
		for (int i = 0; i < tab.length; i++) {
			tabI[i] = tab[i];
		}
		return tabI;
	}
	
	public static String toString(Array array) {
		return "";
	}

	
	/**
	 * Recurses into elements, so a list holding 1 and an int array {2,3} prints as "[1,[2,3]]".
	 * Arrays, including primitive ones, are read through reflection, and maps use the toStringMap
	 * layout.
	 */
	public static String toString(Object object) {
		if (object == null)
			return "";
		StringBuilder sb = new StringBuilder();
		boolean list = false;

		if (object instanceof Map) {
		    sb.append(toStringMap((Map) object));
		} else if (object instanceof Collection) {
		    list = true;
		    boolean first = true;
		    for (Object element : (Collection) object) {
		        if (!first) {
		            sb.append(",");
		        }
		        first = false;
		        sb.append(toString(element));
		    }
		} else if (object.getClass().isArray()) {
		    list = true;
		    int length = Array.getLength(object);
		    for (int i = 0; i < length; i++) {
		        if (i > 0) {
		            sb.append(",");
		        }
		        sb.append(toString(Array.get(object, i)));
		    }
		} else {
		    sb.append(object);
		}

		if (list) {
		    sb.insert(0, "[");
		    sb.append("]");
		}

		return sb.toString();
	}
	
	public static Object[] concat(Object[] original, Object... more) {
	    // With nothing to add, the same array is returned; otherwise a longer copy is returned and
	    // the input is left unchanged.
	    if (more == null || more.length == 0) {
	        return original;
	    }
	    int l = original.length;
	    original = Arrays.copyOf(original, l + more.length);
	    for (int i = 0; i < more.length; i++) {
	        original[l + i] = more[i];
	    }
	    return original;
	}
	
	/**
	 * 
	 * @param src : Map to copy
	 * @param dest : Map which will contain the clone
	 */
	public static <K, V> void shallowCopy(Map<K, V> src, Map<K, V> dest) {
		// Tant que l'on ne réalise pas une copie en profondeur, on conserver les clé (potentiellement non modifiable)
		// et leur valeurs
		dest.clear();
		// dest is emptied first, so it ends up holding only src's entries, with nested Maps and
		// Lists rebuilt and other objects shared.
		dest.putAll(shallowClone(src));
	}

	/**
	 * Copy src list into dest
	 * @param src
	 * @param dest
	 */
	public static <T> void shallowCopy(List<T> src, List<T> dest) {
		dest.clear();
		dest.addAll(shallowClone(src));
	
	}

	/**
	 * Only Map and List values are rebuilt; any other object, including null, is returned as is.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T shallowClone(T src) {
		if  (src instanceof Map)
			return (T) shallowClone((Map)src);
		else 
			if (src instanceof List)
				return (T) shallowClone((List)src);
		
		return src;
	}
	
	

	@SuppressWarnings("unchecked")
	public static <K,V>  Map<K,V> shallowClone(Map<K,V> src) {
		Map<K,V> clone = createEmptyMap(src);
		
		for (Map.Entry<K, V> entry : src.entrySet()) {
			K key = entry.getKey();
			V value = entry.getValue();

			clone.put(shallowClone(key), shallowClone(value));
		}
		
		return clone;
	}
	@SuppressWarnings("unchecked")
	private static <K,V> Map<K, V> createEmptyMap(Map<K, V> src) {
		Map<K, V> clone;
		
		// On ne gère que quelques cas.
		if (src instanceof HashMap)
			clone = new HashMap<K, V>();
		else if (src instanceof TreeMap)
			clone = new TreeMap<K, V>();
		else if (src instanceof EnumMap) {
			// EnumMap has no no-argument constructor, so copying src and then clearing it is how
			// the clone gets the same key type.
			clone = (Map<K, V>) new EnumMap((EnumMap) src);
			clone.clear();
		}
		else {
			// Unsupported map types stop here only when assertions are enabled; otherwise they
			// fall back to a HashMap.
			assert (false);
			clone = new HashMap<K, V>();
		}
		
		return clone;
	}


	public static <T> List<T> shallowClone(List<T> src) {
		List<T> clone;
		
		// On ne gère que quelques cas.
		if (src instanceof ArrayList)
			clone = new ArrayList<T>();
		else {
			assert (false);
			clone = new ArrayList<T>();
		}
		
		for (T value : src) {
			clone.add(shallowClone(value));
		}
		
		return clone;
	}

	public static boolean containsAny(@SuppressWarnings("rawtypes") Collection collection1, @SuppressWarnings("rawtypes") Collection collection2) {
		for (Object object : collection2) {
			if (collection1.contains(object))
				return true;
		} 
		return false;
	}

	/**
	 * Compares with equals, and two nulls count as a match; the cost is the product of the two
	 * lengths.
	 */
	public static boolean containsAny(Object[] collection1, Object[] collection2) {
		for (Object object2 : collection2) {
			for (Object object1 : collection1) {
				if (object2 == null && object1 == null)
					return true;
				if (object2 != null && object2.equals(object1))
					return true;
			}
		} 
		return false;
	}

	public static double sumT(double[] values) {
		double sum=0;
		for (double v : values) {
			sum += v;
		}
		return sum;
	}

	// Ajoute les éléments de la liste si n'existent pas encore et préserve l'ordre.
	public static String[] addIfNotExist(String[] prev, List<String> toAdd) {
		// Order is kept and duplicates are dropped, including any already in prev: {a,b} plus
		// [b,c] gives {a,b,c}.
		LinkedHashSet<String> set = new LinkedHashSet<>(Arrays.asList(prev));
		set.addAll(toAdd);
		return set.toArray(new String[0]);

	}

	/**
	 * If the key is absent, the same map is returned; otherwise a new map is built and the
	 * original is left unchanged.
	 */
	public static <K, V> LinkedHashMap<K, V> moveKeyToIndex(LinkedHashMap<K, V> original, K keyToMove, int targetIndex) {
		if (!original.containsKey(keyToMove))
			return original;

		LinkedHashMap<K, V> result = new LinkedHashMap<>();
		// The index is applied after the moved entry is removed and is then clamped. On a four-key
		// map, 10 becomes 3 (last place) and -2 becomes 0.
		List<Map.Entry<K, V>> entries = new ArrayList<>(original.entrySet());

		// Extraire le couple à déplacer
		Map.Entry<K, V> entryToMove = null;
		Iterator<Map.Entry<K, V>> it = entries.iterator();
		while (it.hasNext()) {
			Map.Entry<K, V> entry = it.next();
			if (entry.getKey().equals(keyToMove)) {
				entryToMove = entry;
				it.remove();
				break;
			}
		}

		if (entryToMove == null) return original;

		// Ajuster l'index s'il est hors limites
		targetIndex = Math.max(0, Math.min(targetIndex, entries.size()));

		// Insérer le couple à la nouvelle position
		entries.add(targetIndex, entryToMove);

		// Reconstruire la LinkedHashMap
		for (Map.Entry<K, V> e : entries) {
			result.put(e.getKey(), e.getValue());
		}

		return result;
	}





}
