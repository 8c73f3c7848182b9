package Util;

import java.util.function.Supplier;

/**
 * Supplies the current number formatter (the document options are one).
 */
public interface DigitsFormaterProvider extends Supplier<DigitsFormater> {
}
