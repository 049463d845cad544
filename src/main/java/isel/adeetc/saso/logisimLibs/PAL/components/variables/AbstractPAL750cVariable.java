/*
 * Holds what every PAL variable keeps: its name, owning module, stored value, the expression that
 * computes it, an optional output-enable expression and a pin number. Each subclass decides in
 * getOutput how these combine.
 */
package isel.adeetc.saso.logisimLibs.PAL.components.variables;

import isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule;
import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.IPALexpression;

/**
 * The name, pin, expressions and value that every variable keeps.
 */
public abstract class AbstractPAL750cVariable implements IPALvariable {

    protected String var_name;
    protected IPALmodule modulo;
    /**
     * Starts as UNDEFINED, so a value read before any setOutput is UNDEFINED, never null.
     */
    protected PALexpressionOutput output_value = PALexpressionOutput.UNDEFINED;
    protected IPALexpression input_expression;
    protected IPALexpression _oe;
    /**
     * Stays -1 until setPinNr is called, which sets it apart from the 1-24 pin numbers PAL750c
     * uses.
     */
    private int pin_nr = -1;

    @Override
    public IPALexpression getInputExpression() {
        return input_expression;
    }

    @Override
    public void setInputExpression(IPALexpression expression) {
        this.input_expression = expression;
    }

    @Override
    public int getPinNr() {
        return pin_nr;
    }

    @Override
    public void setPinNr(int pin_nr) {
        this.pin_nr = pin_nr;
    }

    @Override
    public void setOutputEnable(IPALexpression oe) {
        // PAL750cNormalVariable treats a null enable as always enabled and any non-TRUE enable as
        // an UNDEFINED output.
        this._oe = oe;
    }

    @Override
    public void setOutput(PALexpressionOutput value) {
        this.output_value = value;
    }

    @Override
    public String getOutputVariable() {
        return var_name;
    }

    @Override
    public String toString() {
        // For example, Q on pin 14 with the identity of A prints Q (pin 14) = not_not[A] followed
        // by a space.
        return var_name + " (pin " + pin_nr + ") = " + input_expression;
    }
}
