/*
 * Models one PAL750c register output that latches its data input on a rising clock edge, or
 * toggles it when set up in T mode. It works in two phases. First, updateInternalVariable samples
 * the inputs into internal_output. Then updateOutputVariable copies that value into output_value,
 * so every register can sample before any visible output changes. getOutput applies the reset and
 * the output enable to the stored value. addExpression attaches expressions by input type, and
 * containsInputType reports which ones are set.
 */
package isel.adeetc.saso.logisimLibs.PAL.components.variables;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;
import isel.adeetc.saso.logisimLibs.PAL.components.PALvariableType;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.IPALexpression;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.NotNotPAL750cExpression;

import java.io.IOException;

public class PAL750cFlipFlopVariableTypeD extends AbstractPAL750cVariable {


    /**
     * Next state, computed at a clock edge; it is only visible after updateOutputVariable.
     */
    protected PALexpressionOutput internal_output = PALexpressionOutput.FALSE;
    protected IPALexpression _ar, _sp, _ck;
    /**
     * Starting as UNDEFINED means the first sampled clock can never count as a rising edge, since
     * an edge needs a previous FALSE.
     */
    protected PALexpressionOutput last_clock = PALexpressionOutput.UNDEFINED;
    /**
     * Set when the clock comes from CKMUX; _ckmux_valid then records that the pin check has
     * passed, so it runs only once.
     */
    private boolean _ckmux_var = false;
    private boolean _ckmux_valid = false;
    /**
     * When true, the data input is XORed with the current output instead of loaded directly.
     */
    private boolean _t_valid = false;

    public PAL750cFlipFlopVariableTypeD(IPALmodule modulo, String var_name) {
        this.var_name = var_name;
        this.modulo = modulo;
        output_value = PALexpressionOutput.FALSE;
    }

    @Override
    public PALexpressionOutput getOutput() {
        // Missing reset and enable expressions are created here on first call and kept for later
        // calls.
        if (_ar == null) {
            _ar = new NotNotPAL750cExpression("0", modulo);
        }

        // Reset writes FALSE into the stored output_value itself, not just the returned value, and
        // it does so even when the output is disabled.
        if (_ar.getOutput() == PALexpressionOutput.TRUE) {
            output_value = PALexpressionOutput.FALSE;
        }

        if (_oe == null) {
            _oe = new NotNotPAL750cExpression("1",modulo);
        }
        // Both FALSE and UNDEFINED count as disabled.
        if (_oe.getOutput() != PALexpressionOutput.TRUE) {
            return PALexpressionOutput.UNDEFINED;
        }

        return output_value;
    }

    public void updateInternalVariable() throws ArithmeticException, NullPointerException {
        PALexpressionOutput clock = PALexpressionOutput.UNDEFINED;
        // Reset clears only internal_output and returns before last_clock is updated, so the clock
        // history is frozen while reset holds.
        if (_ar != null) {
            if (_ar.getOutput() == PALexpressionOutput.TRUE) {
                internal_output = PALexpressionOutput.FALSE;
                return;
            }
        }
        if (_ck == null) {
            return;
        }

        if (_sp == null) {
            _sp = new NotNotPAL750cExpression("0", modulo);
        }


        // Each variable named in the clock expression that the module can resolve must be on pin
        // 1; names it cannot resolve are skipped.
        if (!_ckmux_valid && _ckmux_var) {
            for (String var_name: _ck.getInputVars()) {
                IPALvariable var = modulo.getVariableWithName(var_name);

                if (var != null) {
                    if (var.getPinNr() != 1) {
                        throw new ArithmeticException("CKMUX not associated with variables from pin 1.");
                    }
                }
            }
            _ckmux_valid = true;
        }

        clock = _ck.getOutput();

        // Example: last_clock FALSE and clock TRUE is an edge; UNDEFINED to TRUE or TRUE to FALSE
        // only records the new level.
        if (clock == last_clock) {
            return;
        }

        // rising clock edge
        if (clock == PALexpressionOutput.TRUE & last_clock == PALexpressionOutput.FALSE) {
            last_clock = clock;

            // A TRUE preset wins over the data input, which is then not evaluated.
            internal_output = _sp.getOutput();
            if (internal_output == PALexpressionOutput.TRUE) {
                return;
            }
            evaluateInternalVariable();
        } else {
            last_clock = clock;
        }
    }

    protected void evaluateInternalVariable() {
        if (input_expression == null) {
            throw new NullPointerException("Input expression for D variable can not be null");
        }
        if (_t_valid) {
            // Example: output TRUE and input TRUE gives FALSE, so a TRUE input toggles the output.
            internal_output = PALexpressionOutput.xor(output_value, input_expression.getOutput());
        } else {
            internal_output = input_expression.getOutput();
        }
    }

    public void updateOutputVariable() {
        output_value = internal_output;
    }

    @Override
    public PAL750cVariableType getType() {
        return PAL750cVariableType.FLIP_FLOP;
    }

    public void addExpression(String input_type, String expression) throws IOException {
        // Unrecognised type strings are silently ignored.
        PALvariableType type = PALvariableType.checkIfStringIsAValidPALexpressionType(input_type);
        if (type == null) {
            return;
        }
        IPALexpression exp = modulo.expressionResolver(expression);
        switch (type) {
            case AR:
                _ar = exp;
                break;
            case SP:
                _sp = exp;
                break;
            case CKMUX:
                _ckmux_var = true;
                // CKMUX also sets the clock expression
            case CK:
                _ck = exp;
                break;
            case OE:
                _oe = exp;
                break;
            case T:
                _t_valid = true;
                // T also sets the input expression
            case D:
                input_expression = exp;
                break;
            // Any other recognised type is treated as the data input.
            default:
                input_expression = exp;
                break;
        }
    }

    public boolean containsInputType(String input_type) {
        PALvariableType type = PALvariableType.checkIfStringIsAValidPALexpressionType(input_type);
        if (type == null) {
            return false;
        }
        switch (type) {
            case AR:
                return _ar != null;
            case SP:
                return _sp != null;
            // CKMUX and CK share _ck, so either one reports true if the other was set.
            case CKMUX:
            case CK:
                return _ck != null;
            case OE:
                return _oe != null;
            // T reports its flag rather than input_expression, so a plain D input alone returns
            // false here.
            case T:
                return _t_valid;
            case D:
                return input_expression != null;
            default:
                return false;
        }
    }
}
