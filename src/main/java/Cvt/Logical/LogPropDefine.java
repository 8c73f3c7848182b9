package Cvt.Logical;

import Cvt.Cmd.CmdLogModifier;

import Cvt.Document;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Definition of one property of a logical type: key, value class, default value and
 * description key.
 */
@Builder
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class LogPropDefine {
	private String key;
	private Class<?> type;
	private Supplier<?> defaultValueSupplier;
	private String descKey;
	/** false for a property whose column is hidden until the user shows it */
	private boolean isDefault;
	/** the command that changes the property */
	private Class<? extends CmdLogModifier> cmdLogModifierClass;
	/** reads the value from the text a document file holds, for a type DataManager.valueOf can't read */
	private Function<String, ?> fromText;
	/** finds in a document the logical that a name chosen for the property stands for */
	private BiFunction<Document, String, Logical> stringToLogConverter;
}
