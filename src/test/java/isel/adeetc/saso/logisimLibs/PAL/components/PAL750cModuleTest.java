/*
 * Loads the test750c.doc description into a PAL750cModule and checks its outputs. It covers the
 * combinational equations, the D flip-flop with asynchronous reset, preset and output enable, the
 * expression resolver on constants and names, the propagation of undefined values and a missing
 * file. Each change goes through set, which updates the module once after writing every pin.
 */
package isel.adeetc.saso.logisimLibs.PAL.components;

import org.junit.Before;
import org.junit.Test;

import static isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput.FALSE;
import static isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput.TRUE;
import static isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput.UNDEFINED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * test750c.doc: W(20) = A & B, Y(23) = !(A & B # !C), Z(21) = !A,
 * Q(22): D flip-flop, d = D, ck = CLK(1), ar = R, sp = S, oe = E.
 */
public class PAL750cModuleTest {

    static final String DOC = PAL750cModuleTest.class.getResource("test750c.doc").getPath();
    /**
     * These are pin numbers as passed to setValue and getValue. Q is output pin 22.
     */
    static final int CLK = 1, A = 2, B = 3, C = 4, D = 5, R = 6, S = 7, E = 8, Q = 22;

    private PAL750cModule module;

    @Before
    public void setUp() {
        // The test starts with the flip-flop inputs low, the output enabled and the clock low.
        module = new PAL750cModule(DOC);
        set(D, 0, R, 0, S, 0, E, 1, CLK, 0);
    }

    /**
     * Arguments come in pairs of pin and 0 or 1.
     */
    private void set(int... pins_values) {
        for (int i = 0; i < pins_values.length; i += 2) {
            module.setValue(pins_values[i], pins_values[i + 1] == 1 ? TRUE : FALSE);
        }
        module.updateModule();
    }

    private static PALexpressionOutput of(boolean b) {
        return b ? TRUE : FALSE;
    }

    @Test
    public void andOrNotOutputsWithNegativePolarity() {
        // Bits 0 to 2 of v give A, B and C. For example, v = 5 gives W = 0, Z = 0 and Y = !(0 # 0)
        // = 1.
        for (int v = 0; v < 8; v++) {
            boolean a = (v & 1) != 0, b = (v & 2) != 0, c = (v & 4) != 0;
            set(A, a ? 1 : 0, B, b ? 1 : 0, C, c ? 1 : 0);
            assertEquals(of(a && b), module.getValue(20));
            assertEquals(of(!a), module.getValue(21));
            assertEquals(of(!(a && b || !c)), module.getValue(23));
        }
        // An input pin does not count as an output.
        assertFalse(module.isOutput(A));
    }

    @Test
    public void flipFlopChangesOnlyOnRisingClockEdge() {
        assertEquals(FALSE, module.getValue(Q));
        set(D, 1);
        // Changing D alone leaves Q as it is. Only a 0-to-1 change of CLK loads D.
        assertEquals(FALSE, module.getValue(Q));
        set(CLK, 1);
        assertEquals(TRUE, module.getValue(Q));
        set(D, 0);
        set(CLK, 0);
        assertEquals(TRUE, module.getValue(Q));
        set(CLK, 1);
        assertEquals(FALSE, module.getValue(Q));
    }

    @Test
    public void asynchronousResetAndSynchronousPreset() {
        set(D, 1, CLK, 1);
        set(R, 1);
        // Reset clears Q with CLK still high and no new edge.
        assertEquals(FALSE, module.getValue(Q));
        set(R, 0, CLK, 0, S, 1);
        // Preset waits for the next rising edge and wins over D = 0 there.
        assertEquals(FALSE, module.getValue(Q));
        set(D, 0, CLK, 1);
        assertEquals(TRUE, module.getValue(Q));
    }

    @Test
    public void outputEnableLowLeavesThePinUndefined() {
        set(D, 1, CLK, 1, E, 0);
        // With E low the pin reads UNDEFINED, but the stored TRUE shows again once E is high.
        assertEquals(UNDEFINED, module.getValue(Q));
        set(E, 1);
        assertEquals(TRUE, module.getValue(Q));
    }

    @Test
    public void identityOfAVariableOrAConstant() {
        assertEquals(TRUE, module.expressionResolver("1").getOutput());
        assertEquals(FALSE, module.expressionResolver("0").getOutput());
        module.setValue(A, UNDEFINED);
        assertEquals(UNDEFINED, module.expressionResolver("A").getOutput());
        // A name that is not a variable of the module yields UNDEFINED.
        assertEquals(UNDEFINED, module.expressionResolver("NOPE").getOutput());
    }

    @Test
    public void undefinedInGivesUndefinedOut() {
        assertEquals(UNDEFINED, module.getValue(23));    // A, B, C never set
        assertEquals(UNDEFINED, PALexpressionOutput.not(null));
        assertEquals(UNDEFINED, PALexpressionOutput.xor(TRUE, UNDEFINED));
        assertEquals(UNDEFINED, PALexpressionOutput.xor(null, FALSE));
        assertEquals(TRUE, PALexpressionOutput.xor(TRUE, FALSE));
    }

    @Test
    public void missingDocFileHasNoOutputs() {
        // Both ways of loading a missing file leave the module with no output on any of its 24
        // pins.
        PAL750cModule empty = new PAL750cModule();
        empty.readInputFromDOCfile("/nonexistent/x.doc");
        empty.updateModule();
        PAL750cModule missing = new PAL750cModule("/nonexistent/x.doc");
        for (int pin = 1; pin <= 24; pin++) {
            assertFalse(empty.isOutput(pin));
            assertFalse(missing.isOutput(pin));
        }
    }
}
