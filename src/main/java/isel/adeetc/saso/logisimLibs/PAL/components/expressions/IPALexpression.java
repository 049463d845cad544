package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;

import java.util.LinkedList;

/**
 * An expression of a PAL variable, evaluated on the values of its module's variables.
 */
public interface IPALexpression {

    PALexpressionOutput getOutput() throws ArithmeticException, NullPointerException;

    PAL750cExpressionType getType();

    LinkedList<String> getInputVars();
}
