/*
 * Tests the PAL750c component, whose behaviour comes from the doc file named in its PAL_DOC_FILE
 * attribute, through a CircuitHarness. The harness helper sets that attribute, drives every input
 * low and then enables the outputs. One test checks the combinational Y and the clocked Q; the
 * other checks that a doc path naming no file leaves every output unknown.
 */
package isel.adeetc.saso.logisimLibs.PAL.components;

import com.cburch.logisim.data.Value;

import isel.adeetc.saso.logisimLibs.CircuitHarness;
import isel.adeetc.saso.logisimLibs.ISELLIC;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PAL750cTest {

    // ports are pins - 1
    private static final int CLK = 0, A = 1, B = 2, C = 3, D = 4, R = 5, S = 6, E = 7, Q = 21, Y = 22;

    private static CircuitHarness harness(String doc) {
        CircuitHarness h = new CircuitHarness(new PAL750c(), CLK, A, B, C, D, R, S, E);
        h.component.getAttributeSet().setValue(ISELLIC.PAL_DOC_FILE, doc);
        for (int port : new int[]{CLK, A, B, C, D, R, S, E}) {
            h.set(port, 0);
        }
        // E is the output enable: with it low, Q reads UNKNOWN, as the end of the first test
        // shows.
        h.set(E, 1);
        return h;
    }

    @Test
    public void drivesOutputsFromTheDocFile() {
        CircuitHarness h = harness(PAL750cModuleTest.DOC);
        assertEquals(Value.FALSE, h.get(Y));       // !(0 & 0 # !0)
        h.set(C, 1);
        assertEquals(Value.TRUE, h.get(Y));
        h.set(A, 1);
        h.set(B, 1);
        assertEquals(Value.FALSE, h.get(Y));

        h.set(D, 1);
        assertEquals(Value.FALSE, h.get(Q));
        // Raising CLK while D is 1 loads 1 into Q.
        h.set(CLK, 1);
        assertEquals(Value.TRUE, h.get(Q));
        h.set(E, 0);
        assertEquals(Value.UNKNOWN, h.get(Q));
    }

    @Test
    public void docNamingNoFileLeavesItWithoutOutputs() {
        CircuitHarness h = harness("/nonexistent/x.doc");
        // Ports 13 to 22 span every output port, including Q at 21 and Y at 22.
        for (int port = 13; port < 23; port++) {
            assertEquals(Value.UNKNOWN, h.get(port));
        }
    }
}
