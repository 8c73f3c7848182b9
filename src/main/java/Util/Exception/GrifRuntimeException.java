package Util.Exception;

/**
 * Unchecked application error.
 */
public class GrifRuntimeException extends RuntimeException {
}
