/*
 * Evaluates the identity expression. Its single input name is either the constant 0 or 1, or a
 * variable name whose value is read through the module.
 */
package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;

import java.util.LinkedList;

/**
 * The identity: the value of one variable, or of the constant 0 or 1.
 */
public class NotNotPAL750cExpression extends AbstractPAL750cExpression {

    /**
     * The whole expression text becomes the only input name. No parsing or trimming is done here.
     */
    public NotNotPAL750cExpression(String expression, IPALmodule modulo) {
        this.modulo = modulo;
        LinkedList<String> input_vars = new LinkedList<>();
        input_vars.add(expression);
        setInputVars(input_vars);
    }

    @Override
    public PALexpressionOutput getOutput() throws ArithmeticException, NullPointerException {
        String var = input_variables.peekFirst();
        // Constants are checked first, so a variable literally named 1 or 0 is never looked up.
        if (var.equals("1")) {
            return PALexpressionOutput.TRUE;
        } else if (var.equals("0")) {
            return PALexpressionOutput.FALSE;
        }

        PALexpressionOutput output = modulo.getValue(var);
        // A null from the module counts as UNDEFINED, just as PALexpressionOutput treats null
        // input.
        return output == null ? PALexpressionOutput.UNDEFINED : output;
    }

    @Override
    public PAL750cExpressionType getType() {
        return PAL750cExpressionType.NOT_NOT;
    }
}
