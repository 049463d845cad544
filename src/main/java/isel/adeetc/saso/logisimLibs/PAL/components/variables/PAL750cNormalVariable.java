package isel.adeetc.saso.logisimLibs.PAL.components.variables;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;

/**
 * An input pin (no expression: its value is the one set on its pin),
 * or a combinational output (its expression, gated by its output enable).
 */
public class PAL750cNormalVariable extends AbstractPAL750cVariable {

    public PAL750cNormalVariable(IPALmodule modulo, String var_name, String expression) {
        this.modulo = modulo;
        this.var_name = var_name;
        if (expression != null) {
            input_expression = modulo.expressionResolver(expression);
        }
    }

    @Override
    public PALexpressionOutput getOutput() {
        if (input_expression == null) {
            return output_value;
        }
        if (_oe != null && _oe.getOutput() != PALexpressionOutput.TRUE) {
            return PALexpressionOutput.UNDEFINED;
        }
        return input_expression.getOutput();
    }

    @Override
    public PAL750cVariableType getType() {
        return PAL750cVariableType.NORMAL;
    }
}
