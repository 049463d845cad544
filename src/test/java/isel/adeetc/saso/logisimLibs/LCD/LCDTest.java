/*
 * Drives a real LCD component through the harness as a microcontroller would, setting RS, R/W and
 * D7..D0, then pulsing E. It checks the resulting dot matrix, the state flags, the read-back on
 * the data pins and that the instruction patterns do not overlap. Each test first goes through the
 * wake-up sequence, with sleeps between the first instructions.
 */
package isel.adeetc.saso.logisimLibs.LCD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cburch.logisim.comp.EndData;
import com.cburch.logisim.data.Value;

import isel.adeetc.saso.logisimLibs.CircuitHarness;
import isel.adeetc.saso.logisimLibs.LCD.instructions.*;

import org.junit.Before;
import org.junit.Test;

public class LCDTest {
    /**
     * The data pins are D0 to D7 on ports 6 to 13.
     */
    private static final int RS = 3, RW = 4, E = 5, D0 = 6;
    // A00 ROM glyphs, one int a row, bit 4 the leftmost dot
    private static final int[] H = {17, 17, 17, 31, 17, 17, 17, 0};
    private static final int[] I = {4, 0, 12, 4, 4, 4, 14, 0};

    private CircuitHarness lcd;
    private CircuitHarness other; // another LCD of the same factory, propagating while E is high

    @Before
    public void setUp() {
        // Drivers sit on ports 0, 1 and 3 to 13. Ports 0 and 1 are set once here and are not
        // changed again.
        lcd = new CircuitHarness(new LCD(), 0, 1, RS, RW, E, 6, 7, 8, 9, 10, 11, 12, 13);
        lcd.set(0, 0);
        lcd.set(1, 1);
    }

    // latches RS, R/W and D7..D0 on the falling edge of E
    private void send(int rs, int rw, int data) {
        lcd.set(RS, rs);
        lcd.set(RW, rw);
        // Bit i of data goes to port D0 + i, so 'H' (0x48) sets ports 9 and 12 only.
        for (int i = 0; i < 8; ++i) {
            lcd.set(D0 + i, (data >> i) & 1);
        }
        lcd.set(E, 1);
        // Settling a second instance while E is high checks that the falling edge is detected per
        // instance.
        if (other != null) {
            other.propagate();
        }
        lcd.set(E, 0);
    }

    private void init8Bits() throws InterruptedException {
        init8Bits(0x38);
    }

    /**
     * Sends three 0x30 wake-ups, then function set, display off (0x08), clear (0x01), increment
     * without shift (0x06) and display, cursor and blink on (0x0F).
     */
    private void init8Bits(int function_set) throws InterruptedException {
        for (int i = 0; i < 3; ++i) {
            Thread.sleep(20); // the 15 ms and 5 ms waits of the initialization
            send(0, 0, 0x30);
        }
        for (int inst : new int[]{function_set, 0x08, 0x01, 0x06, 0x0F}) {
            send(0, 0, inst);
        }
    }

    /**
     * Column col of a glyph row is bit 4 - col. For example, row 3 of H is 31, so all five dots of
     * that row are set, at dot line line * 8 + 3.
     */
    private void assertGlyphAt(int[] glyph, int line, int column) {
        boolean[][] dots = LCDState.get(lcd.instanceState()).getDotMatrix();
        for (int row = 0; row < 8; ++row) {
            for (int col = 0; col < 5; ++col) {
                assertEquals("row " + row + " col " + col, (glyph[row] & (16 >> col)) != 0,
                        dots[line * 8 + row][column * 5 + col]);
            }
        }
    }

    @Test
    public void eightBitInitWritesRomGlyphsAndMovesToLine2() throws InterruptedException {
        init8Bits();
        send(1, 0, 'H');
        send(1, 0, 'i');
        // 0xC0 sets DDRAM address 0x40, the start of the second line.
        send(0, 0, 0xC0);
        send(1, 0, 'H');
        LCDState state = LCDState.get(lcd.instanceState());
        // These are the display, cursor and blink flags turned on by the final 0x0F.
        assertTrue(state._D && state._C && state._B);
        assertGlyphAt(H, 0, 0);
        assertGlyphAt(I, 0, 1);
        assertGlyphAt(H, 1, 0);
    }

    @Test
    public void eachLcdLatchesOnItsOwnEnable() throws InterruptedException {
        other = new CircuitHarness(lcd.component.getFactory());
        init8Bits();
        send(1, 0, 'H');
        assertGlyphAt(H, 0, 0);
    }

    @Test
    public void entryModeShiftMovesTheDisplayLeftWhenIncrementing() throws InterruptedException {
        init8Bits();
        // 0x07 is an entry mode with increment and shift, so the write moves the display and the
        // glyph is found in the last of the 40 columns.
        send(0, 0, 0x07);
        send(1, 0, 'H');
        assertGlyphAt(H, 0, 39);
    }

    @Test
    public void fourBitInitTakesNibblesOnD7toD4() throws InterruptedException {
        for (int i = 0; i < 3; ++i) {
            Thread.sleep(20);
            send(0, 0, 0x30);
        }
        // 0x20 switches to 4 bits while the LCD still reads 8, so it is sent whole.
        send(0, 0, 0x20);
        for (int inst : new int[]{0x28, 0x08, 0x01, 0x06, 0x0F}) {
            // Each byte goes as two writes of its high nibble on D7..D4. For example, 0x28 is sent
            // as 0x20 and then 0x80.
            send(0, 0, inst & 0xF0);
            send(0, 0, (inst & 0x0F) << 4);
        }
        send(1, 0, 'H' & 0xF0);
        send(1, 0, ('H' & 0x0F) << 4);
        assertGlyphAt(H, 0, 0);
    }

    @Test
    public void cgramGlyphsShowForCodes0And1() throws InterruptedException {
        int[] glyph = {1, 2, 4, 8, 16, 8, 4, 31};
        init8Bits();
        // CGRAM address 0: sixteen rows fill the glyphs of codes 0 and 1.
        send(0, 0, 0x40);
        for (int i = 0; i < 2; ++i) {
            for (int row : glyph) {
                send(1, 0, row);
            }
        }
        send(0, 0, 0x80);
        send(1, 0, 0);
        send(1, 0, 1);
        assertGlyphAt(glyph, 0, 0);
        assertGlyphAt(glyph, 0, 1);
    }

    @Test
    public void fiveByTenFontDrawsRomGlyphs() throws InterruptedException {
        init8Bits();
        // Function set with 8 bits, one line and the 5x10 font.
        send(0, 0, 0x34);
        send(1, 0, 'H');
        assertGlyphAt(H, 0, 0);
    }

    @Test
    public void functionSetOfTheInitializationSetsTheGeometry() throws InterruptedException {
        init8Bits(0x34);
        LCDState state = LCDState.get(lcd.instanceState());
        // A 5x10 font on one line gives 10-dot characters and 8 visible dot lines.
        assertEquals(10, state.getCharLedHeight());
        assertEquals(8, state.getVisibleDotLines());
    }

    @Test
    public void busyFlagAndAddressDrivenOnlyWhileReading() throws InterruptedException {
        init8Bits();
        send(0, 0, 0xC0);
        send(1, 0, 'H');
        // The data pins are released so the LCD can drive them. RS = 0 with R/W = 1 reads the busy
        // flag and the address.
        for (int i = 0; i < 8; ++i) {
            lcd.set(D0 + i, Value.UNKNOWN);
        }
        lcd.set(RS, 0);
        lcd.set(RW, 1);
        lcd.set(E, 1);
        lcd.set(E, 0);
        assertEquals(EndData.INPUT_OUTPUT, lcd.component.getEnd(D0).getType());
        boolean[] expected = LCDState.get(lcd.instanceState()).outputData;
        // The array is most significant first. After writing 'H' at 0x40 the address is 0x41 and
        // the busy flag is clear.
        assertArrayEquals(new boolean[]{false, true, false, false, false, false, false, true}, expected);//0x41
        for (int i = 0; i < 8; ++i) {
            assertEquals(expected[7 - i] ? Value.TRUE : Value.FALSE, lcd.get(D0 + i));
        }
        // Once R/W returns to write, the LCD stops driving and the pins read UNKNOWN.
        lcd.set(RW, 0);
        for (int i = 0; i < 8; ++i) {
            assertEquals(Value.UNKNOWN, lcd.get(D0 + i));
        }
    }

    @Test
    public void everyInstructionMatchesAtMostOnePattern() {
        AbstractLcdInstructionInterpreter[] all = {new NopInstruction(null), new ClearDisplayInstruction(null),
            new CursorHomeInstruction(null), new EntryModeSetInstruction(null), new DisplayControlInstruction(null),
            new CursorShiftInstruction(null), new FunctionSetInstruction(null), new SetCGRAMAddressInstruction(null),
            new SetDDRAMAddress(null), new BusyFlagAddress(null), new ReadDataInstruction(null),
            new WriteDataInstruction(null)};
        for (int code = 0; code < 1024; ++code) {
            // Each code becomes a 10-character "RS RW D7..D0" string, padded with zeros. For
            // example, 5 gives "0000000101".
            String data = String.format("%10s", Integer.toBinaryString(code)).replace(' ', '0');
            int matches = 0;
            for (AbstractLcdInstructionInterpreter inst : all) {
                matches += inst.isItMe(data) ? 1 : 0;
            }
            assertTrue(data, matches <= 1);
        }
    }
}
