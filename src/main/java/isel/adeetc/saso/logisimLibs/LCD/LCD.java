/*
 * Models a 16x2 character LCD as a Logisim component: fourteen one-bit pins along its bottom edge,
 * a dot-matrix face drawn from per-instance LCDState, and instruction handling driven by the
 * enable pin. propagate reads the pins and, when the powered device sees E fall, packs RS, R/W and
 * D7..D0 into a bit string for LCDState.processInstruction. On reads it drives the data pins from
 * the state's outputData. paintInstance reads the same state to draw the body, every dot, an
 * optional blinking character block and an optional underline cursor. Later layers overdraw
 * earlier ones.
 */
package isel.adeetc.saso.logisimLibs.LCD;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Direction;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.Instance;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.Port;
import com.cburch.logisim.instance.StdAttr;
import com.cburch.logisim.util.GraphicsUtil;
import com.cburch.logisim.util.StringGetter;

import isel.adeetc.saso.logisimLibs.ISELLIC;
import isel.adeetc.saso.logisimLibs.commons.TimedBlinkingTask;

import java.awt.Color;
import java.awt.Graphics;
import java.lang.reflect.Field;
import java.util.Timer;

public class LCD extends InstanceFactory {

    private final Color LED_ON_COLOR = Color.BLACK;
    private final Color LED_OFF_COLOR = new Color(15, 165, 15);
    private final Color LCD_BORDER_COLOR = new Color(25, 180, 25);
    private final Color LED_BLINK_COLOR = Color.LIGHT_GRAY;
    private final Color LED_CURSOR_COLOR = Color.DARK_GRAY;
    /**
     * Pixel side of one dot. Every x/y offset inside the face is a multiple of it, plus character
     * gaps.
     */
    private final int LED_SIZE = 5;
    /**
     * Extra pixels inserted at each character-cell boundary, both horizontally and vertically.
     */
    private final int CHAR_SEPARATION = 2;
    private final int DISTANCE_BETWEEN_PINS = 30;
    private final int HEIGHT = 150;
    private final int WIDTH = 480;
    /**
     * Indexed by port number for tooltips. Only the first 14 entries are reached, because only
     * NR_INPUTS ports are created.
     */
    private final String[] PIN_NAME_TABLE = {"GND", "+5V", "Contrast Control",
        "Register Select", "Read / (not) Write", "Enable", "Data 0 - LSB",
        "Data 1", "Data 2", "Data 3", "Data 4", "Data 5", "Data 6", "Data 7 - MSB",
        "NC", "NC"};
    private final int NR_INPUTS = 14;
    /**
     * Port index of D0. Ports 6..13 carry D0..D7, so data bit k is port k + BEGINING_OF_IO.
     */
    private final int BEGINING_OF_IO = 6;

    public LCD() {
        super("LCD 16x2");
        setAttributes(new Attribute[]{StdAttr.LABEL, ISELLIC.LCD_COMPONENT_COLORS,
            ISELLIC.LCD_BACKGROUND_COLORS, ISELLIC.LCD_CURSOR_COLORS,
            ISELLIC.LCD_BLINK_COLORS, ISELLIC.LCD_LED_COLORS},
                new Object[]{"", ISELLIC.COLORS_TEXT_ARRAY[0], ISELLIC.COLORS_TEXT_ARRAY[1],
                    ISELLIC.COLORS_TEXT_ARRAY[8], ISELLIC.COLORS_TEXT_ARRAY[7],
                    ISELLIC.COLORS_TEXT_ARRAY[4]});
        // All ports sit on the bottom edge (y = HEIGHT), so this box must stay tall enough to
        // reach them.
        setOffsetBounds(Bounds.create(0, 0, WIDTH, HEIGHT));
        setPorts(defineLCDPorts());
    }

    @Override
    protected void configureNewInstance(Instance instance) {
        instance.addAttributeListener();
        computeTextField(instance);
    }

    private void computeTextField(Instance instance) {
        Bounds bds = instance.getBounds();
        // Centers the label horizontally and puts its bottom 2 pixels above the body.
        int x = bds.getX() + (bds.getWidth() >> 1);
        int y = bds.getY() - 2;
        instance.setTextField(StdAttr.LABEL, StdAttr.LABEL_FONT, x, y, GraphicsUtil.H_CENTER, GraphicsUtil.V_BOTTOM);
    }

    private Port[] defineLCDPorts() {
        final Port[] ports = new Port[NR_INPUTS];
        // Pins are laid out right to left, each 30 px apart: port 0 at x=450 and port 13 at
        // x=480-14*30=60.
        int dist = WIDTH;
        for (int i = 0; i < NR_INPUTS; ++i) {
            // Power, contrast and control pins are input-only. Data pins are INOUT so propagate
            // can drive them while the device is being read.
            if (i < BEGINING_OF_IO) {
                dist -= DISTANCE_BETWEEN_PINS;
                ports[i] = new Port(dist, HEIGHT, Port.INPUT, 1);
            } else {
                dist -= DISTANCE_BETWEEN_PINS;
                ports[i] = new Port(dist, HEIGHT, Port.INOUT, 1);
            }
            // Final copy of the loop index, so each tooltip closure keeps its own port number.
            final int x = i;
            ports[i].setToolTip(new StringGetter() {

                @Override
                public String get() {
                    if (x >= 0 && x <= PIN_NAME_TABLE.length) {
                        return PIN_NAME_TABLE[x];
                    }
                    return "";
                }
            });
        }
        return ports;
    }

    private Color getColorFromAttributeString(String color) {
        Color res;
        try {
            // Looks up a public static Color field by its exact name, for example "RED". Any
            // failure, including a null name, yields null, so every caller falls back to its own
            // default color.
            Field field = Color.class.getField(color);
            res = (Color) field.get(null);
        } catch (Exception e) {
            res = null;
        }
        return res;
    }

    @Override
    public void paintInstance(InstancePainter painter) {
        final Graphics grphcs = painter.getGraphics();

        String back_color = (String) painter.getAttributeValue(ISELLIC.LCD_COMPONENT_COLORS);
        Color c = getColorFromAttributeString(back_color);
        grphcs.setColor(c != null ? c : LCD_BORDER_COLOR);
        grphcs.fillRect(painter.getBounds().getX(), painter.getBounds().getY(),
                painter.getBounds().getWidth(), painter.getBounds().getHeight());
        grphcs.setColor(Color.BLACK);

        // Order matters because each layer paints over the previous one: body, label, outline,
        // pins, dots, then the blink block and cursor on top.
        painter.drawLabel();
        painter.drawBounds();
        paintPorts(painter);
        paintLEDs(painter);
        paintBlinking(painter);
        paintCursor(painter);
    }

    private void paintCursor(InstancePainter painter) {
        final Graphics grphcs = painter.getGraphics();
        final Bounds bds = painter.getBounds();
        int x = bds.getX() + 15;
        int y = bds.getY() + 15;

        LCDState lcdState = LCDState.get(painter);
        // Only when both _D and _C are set. The cursor is a one-dot-tall bar under the current
        // character cell.
        if (lcdState._D && lcdState._C) {
            x += lcdState.getXXposition() * LED_SIZE;
            // Adds one CHAR_SEPARATION per character already passed. For example, position 10 with
            // 5-dot-wide cells gives 10*5 + round(10/5*2) = 54 px.
            x += Math.round((float) lcdState.getXXposition() / lcdState.getCharLedWidth() * CHAR_SEPARATION);
            y += lcdState.getYYposition() * LED_SIZE;
            y += lcdState.getYYposition() / lcdState.getCharLedHeight() * CHAR_SEPARATION;
            // Moves down to the bottom dot row of the cell: with 8-dot-tall cells that is 7*5 = 35
            // px further.
            y += (lcdState.getCharLedHeight() - 1) * LED_SIZE;
            String cursor_color = (String) painter.getAttributeValue(ISELLIC.LCD_CURSOR_COLORS);
            Color c = getColorFromAttributeString(cursor_color);
            grphcs.setColor(c != null ? c : LED_CURSOR_COLOR);
            grphcs.fillRect(x, y, lcdState.getCharLedWidth() * LED_SIZE, LED_SIZE);
        }
    }

    private void paintBlinking(InstancePainter painter) {
        Graphics grphcs = painter.getGraphics();
        Bounds bds = painter.getBounds();
        int x = bds.getX() + 15;
        int y = bds.getY() + 15;

        LCDState lcdState = LCDState.get(painter);
        if (lcdState._D && (lcdState._B)) {
            // The Timer is created lazily once per state and kept there. It schedules a
            // TimedBlinkingTask for the project immediately and then every 700 ms.
            if (lcdState.blinkingTimer == null) {
                lcdState.blinkingTimer = new Timer();
                lcdState.blinkingTimer.schedule(
                        new TimedBlinkingTask(painter.getProject()), 0, 700);
            }

            long current = System.currentTimeMillis();
            long diference = current - lcdState.blink_last_on_at;

            x += lcdState.getXXposition() * LED_SIZE;
            x += lcdState.getXXposition() / lcdState.getCharLedWidth() * CHAR_SEPARATION;
            y += lcdState.getYYposition() * LED_SIZE;
            y += lcdState.getYYposition() / lcdState.getCharLedHeight() * CHAR_SEPARATION;
            // The visible phase flips only when more than 700 ms have passed since the last flip,
            // so repaints in between keep the same phase.
            if (diference > 700) {
                lcdState.blinkingState = !lcdState.blinkingState;
                lcdState.blink_last_on_at = current;
            }
            // In the on phase the whole current character cell is filled, covering the dots drawn
            // by paintLEDs.
            if (lcdState.blinkingState) {
                String blink_color = (String) painter.getAttributeValue(ISELLIC.LCD_BLINK_COLORS);
                Color c = getColorFromAttributeString(blink_color);
                grphcs.setColor(c != null ? c : LED_BLINK_COLOR);
                grphcs.fillRect(x, y, lcdState.getCharLedWidth() * LED_SIZE,
                        lcdState.getCharLedHeight() * LED_SIZE);
            }
        }
    }

    private void paintLEDs(InstancePainter painter) {
        Graphics grphcs = painter.getGraphics();
        Bounds bds = painter.getBounds();
        int horizontal_space, vertical_space, line, column;
        int x = bds.getX() + 15;
        int y = bds.getY() + 15;

        LCDState lcdState = LCDState.get(painter);

        // These hold the next dot column and dot line at which a new character cell starts. They
        // are advanced as the loops cross each boundary.
        vertical_space = lcdState.getCharLedWidth();
        horizontal_space = lcdState.getCharLedHeight();
        String led_off_color = (String) painter.getAttributeValue(ISELLIC.LCD_BACKGROUND_COLORS);
        Color c = getColorFromAttributeString(led_off_color);
        grphcs.setColor(c != null ? c : LED_OFF_COLOR);
        // When _F is set, a one-dot-tall strip of off-colored bars, one per visible character, is
        // drawn above the matrix. Everything below then shifts down by LED_SIZE. For example, 80
        // visible dot columns with 5-dot cells gives 16 bars.
        if (lcdState._F) {
            int max_cols = lcdState.getVisibleDotColumns() / lcdState.getCharLedWidth();
            for (int i = 0; i < max_cols; ++i) {
                grphcs.fillRect(x, y, lcdState.getCharLedWidth() * LED_SIZE, LED_SIZE);
                x += lcdState.getCharLedWidth() * LED_SIZE + CHAR_SEPARATION;
            }
            y += LED_SIZE;
        }
        x = bds.getX() + 15;
        // Stops at whichever is smaller, the matrix height or the visible line count.
        for (line = 0; line < lcdState.getDotMatrix().length && line < lcdState.getVisibleDotLines(); line++) {
            // Without _N only the first character row is drawn. The method returns on reaching it,
            // which also skips the lower _F strip.
            if (line >= horizontal_space && !lcdState._N) {
                return;
            }
            if (line >= horizontal_space) {
                horizontal_space += lcdState.getCharLedHeight();
                y += CHAR_SEPARATION;
            }
            vertical_space = lcdState.getCharLedWidth();
            for (column = 0; column < lcdState.getDotMatrix()[line].length && column < lcdState.getVisibleDotColumns(); column++) {
                // Crossing a cell boundary inserts the gap. With 5-dot cells, column 5 starts at
                // 15 + 25 + 2 = 42 px from the left.
                if (column >= vertical_space) {
                    vertical_space += lcdState.getCharLedWidth();
                    x += CHAR_SEPARATION;
                }
                // A dot uses the LED color only if it is set and _D is set. Otherwise it is drawn
                // in the background color, so clearing _D blanks the face without touching the
                // matrix.
                if (lcdState._D && lcdState.getDotMatrix()[line][column]) {
                    String led_color = (String) painter.getAttributeValue(ISELLIC.LCD_LED_COLORS);
                    c = getColorFromAttributeString(led_color);
                    grphcs.setColor(c != null ? c : LED_ON_COLOR);
                } else {
                    c = getColorFromAttributeString(led_off_color);
                    grphcs.setColor(c != null ? c : LED_OFF_COLOR);
                }
                grphcs.fillRect(x, y, LED_SIZE, LED_SIZE);
                x += LED_SIZE;
            }
            y += LED_SIZE;
            x = bds.getX() + 15;
        }
        c = getColorFromAttributeString(led_off_color);
        grphcs.setColor(c != null ? c : LED_OFF_COLOR);
        // Matching strip below the matrix. x was reset after the last line, so the strip starts at
        // the left margin.
        if (lcdState._F) {
            int max_cols = lcdState.getVisibleDotColumns() / lcdState.getCharLedWidth();
            for (int i = 0; i < max_cols; ++i) {
                grphcs.fillRect(x, y, lcdState.getCharLedWidth() * LED_SIZE, LED_SIZE);
                x += lcdState.getCharLedWidth() * LED_SIZE + CHAR_SEPARATION;
            }
        }
    }

    private void paintPorts(InstancePainter painter) {
        int i = 0;
        // The leading spaces shift each label so it lines up with its pin.
        painter.drawPort(i++, "         GND", Direction.NORTH);
        painter.drawPort(i++, "         Vdd", Direction.NORTH);
        painter.drawPort(i++, "        Vo", Direction.NORTH);
        painter.drawPort(i++, "       RS", Direction.NORTH);
        painter.drawPort(i++, "    R/~W", Direction.NORTH);
        painter.drawPort(i++, "      E", Direction.NORTH);
        for (; i < NR_INPUTS; ++i) {
            // D index is port index minus 6, so port 6 is D0 and port 13 is D7.
            painter.drawPort(i, "      D" + (i - BEGINING_OF_IO), Direction.NORTH);
        }
    }

    @Override
    public void propagate(InstanceState state) {
        int gnd = state.getPort(0).toIntValue();
        int vcc = state.getPort(1).toIntValue();
        int rs = state.getPort(3).toIntValue();
        int rw = state.getPort(4).toIntValue();
        int en = state.getPort(5).toIntValue();
        LCDState lcd = LCDState.get(state);

        // an instruction is latched on the falling edge of the enable pin
        if (vcc == 1 && gnd == 0) {
            // Acts only when this call sees E at 0 and the previous call saw it at 1, so holding E
            // at either level processes nothing.
            if (en == 0 && lcd.last_en == 1) {
                StringBuffer str_buff = new StringBuffer(10);
                str_buff.append(rs >= 1 ? '1' : '0');
                str_buff.append(rw >= 1 ? '1' : '0');
                // Data bits are appended from port 13 down to port 6, so the string is RS, R/W,
                // then D7..D0. For example, RS=0, R/W=0, D=0x01 gives "0000000001".
                for (int i = 13; i >= BEGINING_OF_IO; --i) {
                    str_buff.append(state.getPort(i).toIntValue() >= 1 ? '1' : '0');
                }
                // Processes the instruction while holding the LCDState monitor, so other code
                // synchronizing on the same state object cannot interleave with it.
                synchronized (lcd) {
                    lcd.processInstruction(str_buff.toString());
                }
            }
        }
        // Updated on every call, even when unpowered. An edge therefore needs E to have been 1 on
        // the immediately preceding propagation.
        lcd.last_en = en;

        // while reading (R/W at 1), the LCD drives D7..D0 with what it has to output
        for (int i = 13; i >= BEGINING_OF_IO; --i) {
            // outputData is read MSB first: port 13 (D7) takes outputData[0] and port 6 (D0) takes
            // outputData[7]. In all other cases the pins are released to UNKNOWN so other drivers
            // can use the bus.
            if (rw == 1 && lcd.toOutput && lcd.outputData != null) {
                state.setPort(i, lcd.outputData[13 - i] ? Value.TRUE : Value.FALSE, 1);
            } else {
                state.setPort(i, Value.UNKNOWN, 1);
            }
        }
    }
}
