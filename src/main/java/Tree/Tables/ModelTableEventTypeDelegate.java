/*
 * A batch-editable table column that shows and edits the "EventType" property of each row as an
 * EventType value.
 */
package Tree.Tables;

import Cvt.TableLog.Delegates.ModelTableLogPropEnum;
import Cvt.TableLog.ModelTableLogAbstract;

import Tree.Doc.EventType;

/**
 * The kind of the events.
 */
public class ModelTableEventTypeDelegate extends ModelTableLogPropEnum<EventType> {

	public ModelTableEventTypeDelegate(ModelTableLogAbstract baseTableModel) {
		super(baseTableModel, "DLG_EVENT_TYPE", "EventType", EventType.class, new EventType[0]);
		setBatchable(true);
	}
}
