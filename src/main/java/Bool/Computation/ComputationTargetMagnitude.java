package Bool.Computation;

/**
 * Magnitudes that a computation result can target; the attribute name
 * is the constant name suffixed with "_GRIF".
 */
public enum ComputationTargetMagnitude implements ComputationAttribute {

    PR, UFI, CFI, R, F;

    @Override
    public String getAttribute() {
        // For example, PR gives "PR_GRIF".
        return name() + "_GRIF" ;
    }

}
