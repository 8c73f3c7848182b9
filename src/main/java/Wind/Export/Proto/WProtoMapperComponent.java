package Wind.Export.Proto;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogPropParent;
import Cvt.Logical.Logical;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps the components of a Wind model to those of the exported model.
 */
public class WProtoMapperComponent {

	private WProtoMapperComponent() {
	}

	/**
	 * @return the quantities of the rows of a list property summed by their type, in the order of
	 *         the rows; a row without type is left out
	 */
	public static <E, L extends Logical> Map<L, Integer> mapCountLogFromLst(Logical log, String listProperty, Class<E> entryClass, Class<L> typeClass, String typeProperty, String quantityProperty) {
		Map<L, Integer> map = new LinkedHashMap<>();
		List<E> rows = log.getLstProperty(listProperty, entryClass);
		for (E e : rows == null ? List.<E>of() : rows) {
			LogPropParent row = (LogPropParent) e;
			if (row.getProperty(typeProperty) instanceof FormatLogicals fl && typeClass.isInstance(fl.getFirstLogical())) {
				map.merge(typeClass.cast(fl.getFirstLogical()), row.getProperty(quantityProperty) instanceof Number n ? n.intValue() : 0, Integer::sum);
			}
		}
		return map;
	}
}
