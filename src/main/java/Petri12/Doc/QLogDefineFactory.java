/*
 * Declares the data types of a Petri-net document on top of the inherited ones: places,
 * transitions, scalar and table variables, profile tables, and the macro, function and test-case
 * expressions. Each type goes through create. It gives the type ID, name and description
 * properties, marks it renamable and renumberable with attributes, and shows it in a QModelTable.
 * Its own properties are then appended in the order given. The descKey set here is what
 * QModelTable filters on to choose its extra columns.
 */
package Petri12.Doc;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogDefineFactory;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.LogTypeDefine;

import Util.Bean.CvtLong;

import java.util.ArrayList;
import java.util.List;

/** Factory for the logicals of a Petri-net document. */
public class QLogDefineFactory extends LogDefineFactory {

	@Override
	public int getDataManagerType() {
		return 100;
	}

	@Override
	protected List<LogTypeDefine> createDefines() {
		// Appends to the inherited list, so the inherited types come first.
		List<LogTypeDefine> defines = super.createDefines();
		defines.add(create(QLogPlace.TYPE, "MENU_NET_PLACE", "place", QLogPlace.class, LogPropDefine.builder().key("Marking").type(CvtLong.class).defaultValueSupplier(() -> new CvtLong(0)).descKey("DLG_PETRI_MARKING").build())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		defines.add(create(QLogTransition.TYPE, "MENU_NET_TRANSITION", "transition", QLogTransition.class, LogPropDefine.builder().key("Delay").type(Double.class).defaultValueSupplier(() -> 1.0).descKey("DLG_PETRI_DELAY").build())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// profile, colcount and args are built once and shared by the types below that list them.
		LogPropDefine profile = LogPropDefine.builder().key("Profile").type(FormatLogicals.class).descKey("DLG_PETRI_PROFILE").build(); //$NON-NLS-1$ //$NON-NLS-2$
		// For a TIME_VALUE profile table, the default of 2 columns makes rows of one time and one
		// value: getVectorSize gives 2 - 1 = 1.
		LogPropDefine colcount = LogPropDefine.builder().key("colcount").type(CvtLong.class).defaultValueSupplier(() -> new CvtLong(2)).descKey("DLG_PETRI_COLCOUNT").build(); //$NON-NLS-1$ //$NON-NLS-2$
		LogPropDefine args = LogPropDefine.builder().key("Args").type(List.class).defaultValueSupplier(ArrayList::new).descKey("DLG_PETRI_ARGS").build(); //$NON-NLS-1$ //$NON-NLS-2$
		defines.add(create(QLogVar.TYPE, "MENU_NET_VARIABLE", "var", QLogVar.class, LogPropDefine.builder().key("Value").type(Double.class).defaultValueSupplier(() -> 0.0).descKey("DLG_PETRI_VALUE").build(), profile)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		defines.add(create(QLogTab.TYPE, "MENU_NET_TAB", "tab", QLogTab.class, colcount, args, profile)); //$NON-NLS-1$ //$NON-NLS-2$
		// Type has no descKey, so QModelTable shows no column for it; new profile tables default
		// to TIME_VALUE.
		defines.add(create(QLogTabProfils.TYPE, "MENU_NET_PROFILES", "Profile", QLogTabProfils.class, colcount, args, LogPropDefine.builder().key("Type").type(ProfilsType.class).defaultValueSupplier(() -> ProfilsType.TIME_VALUE).build())); //$NON-NLS-1$ //$NON-NLS-1$ //$NON-NLS-2$
		LogPropDefine expr = LogPropDefine.builder().key("Expression").type(String.class).defaultValueSupplier(() -> "").descKey("DLG_PETRI_EXPRESSION").build(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		defines.add(create(QLogSimulData.MACRO, "MENU_NET_MACRO", "macro", QLogSimulData.Macro.class, expr)); //$NON-NLS-1$ //$NON-NLS-2$
		defines.add(create(QLogSimulData.FUNCTION, "MENU_NET_FUNCTION", "function", QLogSimulData.Function.class, expr)); //$NON-NLS-1$ //$NON-NLS-2$
		defines.add(create(QLogSimulData.TEST_CASE, "DLG_SIMUL_TESTCASES", "testCase", QLogSimulData.TestCase.class, expr)); //$NON-NLS-1$ //$NON-NLS-2$
		// The attribute type goes last, after every Petri-net type.
		defines.add(createAttribut());
		return defines;
	}

	protected LogTypeDefine create(int type, String nameKey, String shortName, Class<? extends Cvt.Logical.Logical> cls, LogPropDefine... props) {
		LogTypeDefine.LogTypeDefineBuilder b = LogTypeDefine.builder().dataType(type).propNameDefined(true).withAttribut(true).isRenumberable(true).isRenamable(true).typeNameKey(nameKey).shortName(shortName).logClass(cls)
				.tableModel(QModelTable.class)
				.property(getPropertyFactory().createID().build())
				.property(getPropertyFactory().createName().build())
				.property(getPropertyFactory().createDesc().build());
		// Type-specific properties follow the shared ID, name and description, in argument order.
		for (LogPropDefine p : props) b.property(p);
		return b.build();
	}
}
