package isel.adeetc.saso.logisimLibs.PAL.components.variables;

/**
 * The kinds of variable: a pin or a combinational output, or a flip-flop.
 */
public enum PAL750cVariableType {
    NORMAL, FLIP_FLOP
}
