package Cvt.TableLog;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogModifier;
import Cvt.Logical.LogTypeDefine;
import Cvt.Logical.Logical;

import Util.Exception.GrifException;

import com.total.grif.messages.GRIFMessages;

/**
 * Helpers of the tables of logicals.
 */
public class ModelTableLogUtils {

	private ModelTableLogUtils() {
	}

	/**
	 * @return the command renaming the logical, not yet done
	 * @throws GrifException when the name is refused by its logical manager
	 */
	public static CmdLogModifier getNodeNameModificationCommand(Object value, Logical log) throws GrifException {
		String name = value == null ? "" : value.toString().trim(); //$NON-NLS-1$
		GRIFMessages msgs = new GRIFMessages();
		if (!name.equals(log.getProperty(Logical.PROP_NAME)) && !log.getDoc().getLogicalManager().verifyName(msgs, log.getDataType(), name)) {
			throw new GrifException(msgs);
		}
		return new CmdLogChgDataProperty(log.getDoc(), log, Logical.PROP_NAME, name);
	}

	/**
	 * @return the table model the definition names, made with (Appl) or (Appl, int dataType);
	 *         null when it names none
	 */
	public static ModelTableLog createTableModel(Appl appl, LogTypeDefine define) throws ReflectiveOperationException {
		Class<? extends ModelTableLog> cls = define.getTableModel();
		if (cls == null) return null;
		try {
			return cls.getConstructor(Appl.class).newInstance(appl);
		} catch (NoSuchMethodException e) {
			return cls.getConstructor(Appl.class, int.class).newInstance(appl, define.getDataType());
		}
	}
}
