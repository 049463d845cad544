/*
 * A Logisim component exposing uLICx pins as eight one-bit outputs and eight one-bit inputs,
 * backed by per-instance uLICxVirtualData. Each propagate packs the inputs into a byte for the
 * virtual data and drives the outputs from the byte it returns, holding the data object's lock
 * throughout. The server address from that data is mirrored into a read-only attribute. Painting
 * draws the outline, the label, a status square above each pin and the pin names.
 */
package isel.adeetc.saso.logisimLibs;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.AttributeSet;
import com.cburch.logisim.data.BitWidth;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Direction;
import com.cburch.logisim.data.Location;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.Instance;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.Port;
import com.cburch.logisim.instance.StdAttr;
import com.cburch.logisim.util.GraphicsUtil;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Represents the component that emulates the uLICx pins of an KitUSB board
 */
public class uLICx extends InstanceFactory {

    private final int OUT_WIDTH = 8;
    private final int IN_WIDTH = 8;
    private final int SPACE_BETWEEN_PINS = 20;
    private final int HEIGHT = 40;
    private final int WIDTH = 360;

    public uLICx() {
        super("uLICx");

        setAttributes(new Attribute[] {StdAttr.FACING, StdAttr.LABEL, ISELLIC.SERVER_ADDR},
                new Object[] {Direction.EAST, "uLICx", "not connected"});

        // The box spans 18 spacings (360 px): 16 pins plus a blank slot between the groups and a
        // right-hand margin.
        setOffsetBounds(Bounds.create(0, 0, (OUT_WIDTH+IN_WIDTH+2)*SPACE_BETWEEN_PINS, HEIGHT));

        Port[] ps = new Port[OUT_WIDTH + IN_WIDTH];
        int pos = 0;
        // Outputs run from o7 at x=20 down to o0 at x=160, so the highest bit is leftmost.
        for (int i = OUT_WIDTH - 1; i >= 0; --i) {
            pos += SPACE_BETWEEN_PINS;
            ps[i] = new Port(pos,  0, Port.OUTPUT, 1);
        }

        // This gap puts i7 at x=200 and i0 at x=340.
        pos += SPACE_BETWEEN_PINS;

        for (int i = OUT_WIDTH + IN_WIDTH - 1; i >= OUT_WIDTH; --i) {
            pos += SPACE_BETWEEN_PINS;
            ps[i] = new Port(pos,  0, Port.INPUT, 1);
        }

        setPorts(ps);
    }

    @Override
    protected void configureNewInstance(Instance instance) {
        instance.addAttributeListener();
        computeTextField(instance);
    }

    private void computeTextField(Instance instance) {
        Bounds bds = instance.getBounds();
        int x = bds.getX() + bds.getWidth() / 2;
        int y = bds.getY() + bds.getHeight() / 2;
        int halign = GraphicsUtil.H_CENTER;
        int valign = GraphicsUtil.V_CENTER;
        // Unlike UsbPort, the text field here edits the label itself.
        instance.setTextField(StdAttr.LABEL, StdAttr.LABEL_FONT, x, y, halign, valign);
    }

    @Override
    public void paintInstance(InstancePainter painter) {
        painter.drawBounds();
        painter.drawLabel();
        drawKitUSBLeds(painter);

        for (int i = OUT_WIDTH - 1; i >= 0; --i) {
            painter.drawPort(i, String.format("      o%d", i), Direction.SOUTH);
        }
        for (int i = OUT_WIDTH + IN_WIDTH - 1; i >= OUT_WIDTH; --i) {
            painter.drawPort(i, String.format("      i%d", i-OUT_WIDTH), Direction.SOUTH);
        }
    }

    /**
     * Each 10 px square is offset by -5 to centre it on its pin. A zero reading is drawn red and
     * anything else green, and the previous colour is put back afterwards.
     */
    private void drawKitUSBLeds(InstancePainter painter) {
        int led_size = 10;
        Color yes = Color.RED;
        int yes_int = 0;
        Color no = Color.GREEN;

        Location component_location = painter.getLocation();
        int x = component_location.getX()-5;
        int y = component_location.getY()+ (led_size >> 1);

        Graphics gphcs = painter.getGraphics();
        Color deflt = gphcs.getColor();
        for (int i = OUT_WIDTH - 1; i >= 0; --i) {
            if (painter.getPort(i).toIntValue() == yes_int) {
                gphcs.setColor(yes);
            } else {
                gphcs.setColor(no);
            }
            x+=SPACE_BETWEEN_PINS;
            gphcs.fillRect(x, y, led_size, led_size);
        }
        x+=SPACE_BETWEEN_PINS;
        for (int i = OUT_WIDTH + IN_WIDTH - 1; i >= OUT_WIDTH; --i) {
            if (painter.getPort(i).toIntValue() == yes_int) {
                gphcs.setColor(yes);
            } else {
                gphcs.setColor(no);
            }
            x += SPACE_BETWEEN_PINS;
            gphcs.fillRect(x, y, led_size, led_size);
        }
        gphcs.setColor(deflt);
    }

    /**
     * Port OUT_WIDTH+k supplies bit k, and only a reading of exactly 1 sets it. The bits never
     * overlap, so XOR behaves as OR; for example, i1 and i2 high give 6.
     */
    private int getInputValue(InstanceState state) {
        int value = 0;
        for (int i = OUT_WIDTH; i < OUT_WIDTH + IN_WIDTH; ++i) {
            value ^= (state.getPort(i).toIntValue() == 1) ? (1 << (i-OUT_WIDTH)) : 0;
        }
        return value;
    }

    @Override
    public void propagate(InstanceState state) {
        uLICxVirtualData data = uLICxVirtualData.get(state);
        // Writing the input, reading the output and updating the address happen as one step for
        // any other code locking this data object.
        synchronized (data) {
            data.setLastInput(getInputValue(state));

            int value = data.getLastOutput();

            // Each output port takes bit i of the returned byte after a one-tick delay.
            for (int i = 0; i < OUT_WIDTH; ++i) {
                if (((value >> i) & 1) == 0)
                    state.setPort(i, Value.createKnown(BitWidth.ONE, 0), 1);
                else
                    state.setPort(i, Value.createKnown(BitWidth.ONE, 1), 1);
            }

            AttributeSet attrs = state.getAttributeSet();
            // The attribute is writable only during this assignment.
            attrs.setReadOnly(ISELLIC.SERVER_ADDR, false);
            attrs.setValue(ISELLIC.SERVER_ADDR, data.getAddress());
            attrs.setReadOnly(ISELLIC.SERVER_ADDR, true);
        }
    }
}
