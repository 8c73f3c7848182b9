package Wind.Ui.Tables.Delegate;

import Cvt.Appl;
import Cvt.Att.Tables.ModelTableAttValuesDelegate;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.LogPropDefine;
import Cvt.Logical.Logical;
import Cvt.TableLog.Delegates.ModelTableLogBasic;
import Cvt.TableLog.Delegates.ModelTableLogProp;
import Cvt.TableLog.ModelTableLogWithDelegates;

import Wind.Cmd.CmdChgTemplate;
import Wind.Doc.WLogDefineFactory;

import java.util.Set;

/** The table of a Wind data type: its basic columns, then one a property its definition describes. */
public class WModelTableLogFromDefine extends ModelTableLogWithDelegates {

	private static final Set<String> BASIC = Set.of(Logical.PROP_ID, Logical.PROP_NAME, Logical.PROP_DESC, Logical.PROP_ATTRIBUTS);

	public WModelTableLogFromDefine(Appl appl, int dataType) {
		super(appl, dataType);
	}

	@Override
	protected void addDelegates() {
		addDelegate("BasicTableModel", new ModelTableLogBasic(this)); //$NON-NLS-1$
		for (LogPropDefine p : WLogDefineFactory.getDefine(15, getDataTypes()[0]).getProperties()) {
			if (p.getDescKey() != null && !BASIC.contains(p.getKey())) addDelegate(new ModelTableLogProp(this, p.getDescKey(), p.getKey()) {
				/** A change of template keeps the templates' lists in step. */
				@Override
				public CmdLogModifier getModificationCommand(Object item, Logical log, int column) {
					CmdLogModifier cmd = super.getModificationCommand(item, log, column);
					return p.getKey().equals("template") ? new CmdChgTemplate(cmd, log) : cmd; //$NON-NLS-1$
				}
			});
		}
		addDelegate(new ModelTableAttValuesDelegate(this));
	}
}
