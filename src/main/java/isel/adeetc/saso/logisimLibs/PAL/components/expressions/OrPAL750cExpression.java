/*
 * Evaluates a sum-of-products PAL equation: text split on "#" into terms that are constants, plain
 * or negated names, or "&" product terms. Product terms are built into AndPAL750cExpression
 * objects at construction and cached by their exact text, and getOutput looks them up by that same
 * string. The result is the OR of the terms, stopping at the first term that settles it.
 */
package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;

import java.util.HashMap;
import java.util.LinkedList;

public class OrPAL750cExpression extends AbstractPAL750cExpression {

    /**
     * Holds one entry per distinct term containing "&", so a repeated term shares a single AND
     * evaluator.
     */
    private HashMap<String, IPALexpression> _ANDs = new HashMap<>();

    public OrPAL750cExpression(String expression, IPALmodule modulo) {
        this.modulo = modulo;
        
        LinkedList<String> input_vars = new LinkedList<>();
        // For example, "A&B#!C" gives the terms "A&B" and "!C", and only "A&B" gets an AND
        // evaluator.
        String[] ORs = expression.split("#");
        for (String OR: ORs) {
            if (OR.contains("&")) {
                _ANDs.put(OR, new AndPAL750cExpression(OR, modulo));
            }
            input_vars.add(OR);
        }
        setInputVars(input_vars);
    }

    @Override
    public PALexpressionOutput getOutput() throws ArithmeticException, NullPointerException {
        for (String var: input_variables) {
            if (var.equalsIgnoreCase("0")) {
                continue;
            } else if (var.equalsIgnoreCase("1")) {
                return PALexpressionOutput.TRUE;
            }

            PALexpressionOutput output = PALexpressionOutput.UNDEFINED;
            // The "&" test comes before the "!" test because a product term such as "A&!B"
            // contains both characters and must go to its AND evaluator.
            if (var.contains("&")) {
                output = _ANDs.get(var).getOutput();
            } else if (var.contains("!")) {
                output = PALexpressionOutput.not(modulo.getValue(var.substring(var.lastIndexOf("!") + 1)));
            } else {
                output = modulo.getValue(var);
            }

            // A TRUE term decides the OR at once; a null or UNDEFINED term stops the scan as
            // UNDEFINED, even if a later term would be TRUE.
            if (output == PALexpressionOutput.TRUE) {
                return PALexpressionOutput.TRUE;
            } else if (output == null || output == PALexpressionOutput.UNDEFINED) {
                return PALexpressionOutput.UNDEFINED;
            }
        }

        return PALexpressionOutput.FALSE;
    }

    @Override
    public PAL750cExpressionType getType() {
        return PAL750cExpressionType.OR;
    }
}
