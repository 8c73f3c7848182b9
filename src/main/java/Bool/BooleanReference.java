package Bool;

/**
 * A logical that others may refer to for their boolean content.
 */
public interface BooleanReference {
}
