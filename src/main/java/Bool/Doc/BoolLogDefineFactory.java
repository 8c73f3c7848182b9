package Bool.Doc;

import Cvt.Logical.LogDefineFactory;
import Cvt.Logical.LogTypeDefine;
import Cvt.TableLog.ModelTableLogWithDelegates;

import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;

import java.util.List;

/**
 * Factory of the logical types of boolean-model documents.
 */
public class BoolLogDefineFactory extends LogDefineFactory {

	@Override
	public int getDataManagerType() {
		return 1;
	}

	@Override
	protected List<LogTypeDefine> createDefines() {
		List<LogTypeDefine> defines = super.createDefines();
		defines.add(createLogEvt());
		defines.add(createLogGate());
		return defines;
	}

	/** Basic events of fault trees, data type 10. */
	protected LogTypeDefine createLogEvt() {
		return LogTypeDefine.builder()
				.dataType(10)
				.typeNameKey("MENU_NET_EVENT") //$NON-NLS-1$
				.shortName("event") //$NON-NLS-1$
				.logClass(LogEvt.class)
				.tableModel(ModelTableLogWithDelegates.class)
				.property(getPropertyFactory().createID().build())
				.property(getPropertyFactory().createName().build())
				.property(getPropertyFactory().createDesc().build())
				.build();
	}

	/** Gates of fault trees, data type 11. */
	protected LogTypeDefine createLogGate() {
		return LogTypeDefine.builder()
				.dataType(11)
				.typeNameKey("MENU_NET_GATE") //$NON-NLS-1$
				.shortName("gate") //$NON-NLS-1$
				.logClass(LogGate.class)
				.tableModel(ModelTableLogWithDelegates.class)
				.property(getPropertyFactory().createID().build())
				.property(getPropertyFactory().createName().build())
				.property(getPropertyFactory().createDesc().build())
				.build();
	}
}
