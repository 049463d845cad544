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

    //pokes key '5' (line 1, column 1); the harness places the keyboard at (200,200), keys are 30 wide
    private static void pokeKey5(CircuitHarness harness, boolean pressed) {
        MatrixKeyboardPoker poker = new MatrixKeyboardPoker();
        MouseEvent e = new MouseEvent(new Canvas(), pressed ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_RELEASED,
                0, 0, 200 + 45, 200 + 45, 1, false, MouseEvent.BUTTON1);
        if (pressed)
            poker.mousePressed(harness.instanceState(), e);
        else
            poker.mouseReleased(harness.instanceState(), e);
        harness.propagate();
    }

    @Test
    public void pressedKeyDrivesItsLineFromItsColumnAndLeavesItFloatingOnRelease() {
        CircuitHarness harness = new CircuitHarness(new Keyboard4x4(), COLUMN_1);
        harness.set(COLUMN_1, 0);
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
    @SuppressWarnings("unchecked")
    public void withLinesInThePressedKeyDrivesItsColumnFromItsLine() {
        CircuitHarness harness = new CircuitHarness(new Keyboard4x4(), LINE_1);
        harness.component.getAttributeSet().setValue((Attribute<Object>) ISELLIC.IO_POS_ATTR, "lines in, columns out");
        harness.set(LINE_1, 0);

        pokeKey5(harness, true);
        assertEquals(Value.FALSE, harness.get(COLUMN_1));
    }
}
