/*
 * Models a T flip-flop variable on top of the D flip-flop behaviour it inherits. Instead of
 * loading the input, each evaluation combines the held state with the input expression through
 * xor, so a TRUE input toggles the state and a FALSE input keeps it. It also reports T as an input
 * type, but only once an input expression has been set.
 */
package isel.adeetc.saso.logisimLibs.PAL.components.variables;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;
import isel.adeetc.saso.logisimLibs.PAL.components.PALvariableType;

public class PAL750cFlipFlopVariableTypeT extends PAL750cFlipFlopVariableTypeD {

    public PAL750cFlipFlopVariableTypeT(IPALmodule modulo, String var_name) {
        super(modulo, var_name);
    }

    @Override
    protected void evaluateInternalVariable() {

        if (input_expression == null) {
            throw new NullPointerException("Input expression for T variable can not be null");
        }
        // With the state TRUE and the input TRUE, xor gives FALSE, so the variable flips.
        internal_output = PALexpressionOutput.xor(internal_output, input_expression.getOutput());
    }

    @Override
    public boolean containsInputType(String input_type) {
        // Input types known to the parent class are answered first.
        if (super.containsInputType(input_type)) {
            return true;
        }
        PALvariableType type = PALvariableType.checkIfStringIsAValidPALexpressionType(input_type);
        if (type == PALvariableType.T) {
            return input_expression != null;
        }
        return false;
    }
}
