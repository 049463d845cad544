/*
 * Evaluates a product term of a PAL equation, i.e. the AND of literals written as text joined by
 * "&". The constructor splits the text into literal strings once, and getOutput resolves each
 * literal through the owning module's getValue on every call, so the result tracks the module's
 * current signal values.
 */
package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;

import java.util.LinkedList;

public class AndPAL750cExpression extends AbstractPAL750cExpression {

    public AndPAL750cExpression(String expression, IPALmodule modulo) {
        this.modulo = modulo;
        LinkedList<String> input_vars = new LinkedList<>();
        // Each piece is kept verbatim, negation included: "A&!B" becomes the literals "A" and
        // "!B".
        String[] ANDs = expression.split("&");
        for (String AND: ANDs) {
            input_vars.add(AND);
        }
        setInputVars(input_vars);
    }

    @Override
    public PALexpressionOutput getOutput() throws ArithmeticException, NullPointerException {
        // Terms are checked left to right and the first FALSE or undefined term decides the
        // result, so with X undefined "X&0" yields UNDEFINED rather than FALSE.
        for (String var: input_variables) {
            if (var.equals("1")) {
                continue;
            } else if (var.equals("0")) {
                return PALexpressionOutput.FALSE;
            }

            PALexpressionOutput output = PALexpressionOutput.UNDEFINED;
            if (var.contains("!")) {
                // The name is taken after the last "!", so the literal is negated once before
                // lookup.
                output = PALexpressionOutput.not( modulo.getValue( var.substring(var.lastIndexOf("!") + 1) ) );
            } else {
                output = modulo.getValue(var);
            }

            if (output == PALexpressionOutput.FALSE) {
                return PALexpressionOutput.FALSE;
            } else if (output == null || output == PALexpressionOutput.UNDEFINED) {
                return PALexpressionOutput.UNDEFINED;
            }
        }

        // Reached only when every term was the constant "1" or resolved to TRUE.
        return PALexpressionOutput.TRUE;
    }

    @Override
    public PAL750cExpressionType getType() {
        return PAL750cExpressionType.AND;
    }
}
