/*
 * Evaluates logical negation in a PAL equation, either of a single named literal or constant taken
 * from text, or of another expression object. The text constructor fills the inherited
 * input-variable list, while the expression constructor only stores the wrapped expression.
 * getOutput and toString check the wrapped expression first and fall back to the variable list
 * when it is absent.
 */
package isel.adeetc.saso.logisimLibs.PAL.components.expressions;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PAL750cModule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;

import java.util.LinkedList;

public class NotPAL750cExpression extends AbstractPAL750cExpression {

    /**
     * Set only by the second constructor; when non-null it takes priority over input_variables in
     * getOutput and toString.
     */
    private IPALexpression inputExpression;

    public NotPAL750cExpression(String expression, IPALmodule modulo) {
        this.modulo = modulo;
        LinkedList<String> input_vars = new LinkedList<>();
        if (expression.startsWith("!")) {
            // Everything up to the last "!" is dropped, so "!A" is stored as "A" and the negation
            // is applied later in getOutput.
            expression = expression.substring(expression.lastIndexOf("!") + 1);
        }
        input_vars.add(expression);
        setInputVars(input_vars);
    }

    public NotPAL750cExpression(IPALexpression inputExpression, PAL750cModule modulo) {
        this.modulo = modulo;
        this.inputExpression = inputExpression;
    }

    @Override
    public PALexpressionOutput getOutput() throws ArithmeticException, NullPointerException {
        if (inputExpression != null){
            return PALexpressionOutput.not(inputExpression.getOutput());
        }

        // The text form must hold exactly one literal; an empty list or a list of two or more is
        // rejected here.
        if (input_variables.isEmpty()) {
            throw new NullPointerException("There are no input variables.");
        } else if (input_variables.size() > 1) {
            throw new ArithmeticException("There are too many input variables.");
        }

        String var = input_variables.peekFirst();
        if (!var.equals("1") && !var.equals("0")) {
            return PALexpressionOutput.not(modulo.getValue(var));
        } else {
            // Constants are inverted directly without asking the module: "0" gives TRUE and "1"
            // gives FALSE.
            return var.equals("0") ? PALexpressionOutput.TRUE : PALexpressionOutput.FALSE;
        }
    }

    @Override
    public PAL750cExpressionType getType() {
        return PAL750cExpressionType.NOT;
    }

    @Override
    public String toString() {
        if (inputExpression != null){
            return "not[ " + inputExpression + " ] ";
        }
        return super.toString();
    }
}
