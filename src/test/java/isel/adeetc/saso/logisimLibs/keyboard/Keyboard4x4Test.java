/*
 * Drives a Keyboard4x4 through a CircuitHarness and a MatrixKeyboardPoker. Simulated mouse presses
 * and releases are sent in order, and the harness propagates after each one. One test checks that
 * a pressed key copies its column's value onto its line and floats it again on release. Another
 * checks that a release anywhere, even over another key or outside the keyboard, frees the pressed
 * key. The last checks that with "lines in, columns out" the direction is reversed.
 */
package isel.adeetc.saso.logisimLibs.keyboard;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.Value;

import isel.adeetc.saso.logisimLibs.CircuitHarness;
import isel.adeetc.saso.logisimLibs.ISELLIC;

import org.junit.Test;

import java.awt.Canvas;
import java.awt.event.MouseEvent;

import static org.junit.Assert.assertEquals;

public class Keyboard4x4Test {
    private static final int LINE_1 = 1, COLUMN_1 = 5;

    //as Logisim's poke tool, one poker from a press to its release
    private final MatrixKeyboardPoker poker = new MatrixKeyboardPoker();

    //pokes at (x,y) inside the keyboard; the harness places it at (200,200), keys are 30 wide
    private void poke(CircuitHarness harness, boolean pressed, int x, int y) {
        MouseEvent e = new MouseEvent(new Canvas(), pressed ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_RELEASED,
                0, 0, 200 + x, 200 + y, 1, false, MouseEvent.BUTTON1);
        // The press and the release must reach the same poker instance, since it is the poker that
        // links a release back to its press.
        if (pressed)
            poker.mousePressed(harness.instanceState(), e);
        else
            poker.mouseReleased(harness.instanceState(), e);
        // Outputs reflect a poke only after this propagate.
        harness.propagate();
    }

    //key '5' is line 1, column 1
    private void pokeKey5(CircuitHarness harness, boolean pressed) {
        // With 30-wide keys, 45 falls in index 1 on both axes, which is the second row and the
        // second column.
        poke(harness, pressed, 45, 45);
    }

    @Test
    public void pressedKeyDrivesItsLineFromItsColumnAndLeavesItFloatingOnRelease() {
        CircuitHarness harness = new CircuitHarness(new Keyboard4x4(), COLUMN_1);
        harness.set(COLUMN_1, 0);
        // With no key pressed the line is not driven, so it reads UNKNOWN even though the column
        // is 0.
        assertEquals(Value.UNKNOWN, harness.get(LINE_1));

        pokeKey5(harness, true);
        assertEquals(Value.FALSE, harness.get(LINE_1));
        harness.set(COLUMN_1, 1);
        assertEquals(Value.TRUE, harness.get(LINE_1));
        assertEquals(Value.UNKNOWN, harness.get(0));

        pokeKey5(harness, false);
        assertEquals(Value.UNKNOWN, harness.get(LINE_1));
    }

    @Test
    public void releaseAwayFromThePressedKeyReleasesIt() {
        CircuitHarness harness = new CircuitHarness(new Keyboard4x4(), COLUMN_1);
        harness.set(COLUMN_1, 0);
        poke(harness, true, 45, 15);//key '2', line 0, column 1
        assertEquals(Value.FALSE, harness.get(0));
        // The release is over key '6', yet key '2' is released anyway.
        poke(harness, false, 75, 45);//over key '6'
        assertEquals(Value.UNKNOWN, harness.get(0));
        harness.set(COLUMN_1, 1);
        assertEquals(Value.UNKNOWN, harness.get(0));

        poke(harness, true, 45, 15);
        poke(harness, false, 500, 500);//outside the keyboard
        assertEquals(Value.UNKNOWN, harness.get(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withLinesInThePressedKeyDrivesItsColumnFromItsLine() {
        CircuitHarness harness = new CircuitHarness(new Keyboard4x4(), LINE_1);
        // The raw cast lets the direction option be set by its text.
        harness.component.getAttributeSet().setValue((Attribute<Object>) ISELLIC.IO_POS_ATTR, "lines in, columns out");
        harness.set(LINE_1, 0);

        pokeKey5(harness, true);
        assertEquals(Value.FALSE, harness.get(COLUMN_1));
    }
}
