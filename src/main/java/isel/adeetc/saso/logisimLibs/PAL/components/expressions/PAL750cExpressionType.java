package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

/**
 * The kinds of expression: NOT_NOT is the identity (one variable or a constant).
 */
public enum PAL750cExpressionType {
    AND, OR, NOT, NOT_NOT
}
