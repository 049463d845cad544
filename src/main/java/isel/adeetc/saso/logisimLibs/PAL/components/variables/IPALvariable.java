package isel.adeetc.saso.logisimLibs.PAL.components.variables;

import isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.IPALexpression;

/**
 * A variable of a PAL: an input, a combinational output or a flip-flop, on a pin.
 */
public interface IPALvariable {

    IPALexpression getInputExpression();

    void setInputExpression(IPALexpression expression);

    int getPinNr();

    void setPinNr(int pin_nr);

    void setOutputEnable(IPALexpression oe);

    void setOutput(PALexpressionOutput value);

    PALexpressionOutput getOutput();

    /** The variable's name. */
    String getOutputVariable();

    PAL750cVariableType getType();
}
