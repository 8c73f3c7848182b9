package Petro.Doc;

import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;

import Petri12.Doc.QLogDefineFactory;

import Util.Bean.CvtColor;
import Util.Math.TimeUnit;

import java.util.List;

/** Factory for the logicals of a Petro document: those of a Petri net, the blocks and the flows. */
public class OLogDefineFactory extends QLogDefineFactory {

	@Override
	protected List<LogTypeDefine> createDefines() {
		List<LogTypeDefine> defines = super.createDefines();
		defines.add(create(OLogBloc.TYPE, "MENU_PETRO_BLOCS", "bloc", OLogBloc.class, LogPropDefine.builder().key("Kind").type(String.class).defaultValueSupplier(() -> "").descKey("DLG_PETRO_KIND").build())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		defines.add(create(OLogFlow.TYPE, "MENU_PETRO_FLOWS", "flow", OLogFlow.class, LogPropDefine.builder().key("Type").type(OLogFlow.FlowType.class).defaultValueSupplier(() -> OLogFlow.FlowType.OIL).descKey("DLG_PETRO_FLOW_TYPE").build(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				LogPropDefine.builder().key("Rate").type(Double.class).defaultValueSupplier(() -> 0.0).descKey("DLG_PETRO_FLOW_RATE").build(), //$NON-NLS-1$ //$NON-NLS-2$
				LogPropDefine.builder().key("Color").type(CvtColor.class).build(), LogPropDefine.builder().key("VolUnit").type(String.class).build(), LogPropDefine.builder().key("TimeUnit").type(TimeUnit.class).build())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-1$ //$NON-NLS-2$
		return defines;
	}
}
