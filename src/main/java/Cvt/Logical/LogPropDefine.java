package Cvt.Logical;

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
}
