/*
 * Connects a circuit to a server through a component with eight one-bit output pins and eight
 * one-bit input pins along its top edge, an LED per pin and a read-only server address attribute.
 * On each propagate, the input pins are packed into one integer and handed to the per-instance
 * KitUSBVirtualData. The last value that object holds from its server is then unpacked onto the
 * output pins. The address the data object reports is copied into the attribute. Painting draws
 * one LED over each pin and labels the pins o0..o7 and i0..i7.
 */
package isel.adeetc.saso.logisimLibs.kitusb;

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

import isel.adeetc.saso.logisimLibs.ISELLIC;

import java.awt.Color;
import java.awt.Graphics;

public class KitUSBVirtual extends InstanceFactory {
    /**
     * Output pins take port indexes 0 to 7 and input pins 8 to 15, and every loop below relies on
     * this split.
     */
    private final int OUT_WIDTH = 8;
    private final int IN_WIDTH = 8;
    /**
     * The same spacing separates adjacent pins and adjacent LEDs, so each LED lines up with its
     * port.
     */
    private final int SPACE_BETWEEN_PINS = 20;
    private final int HEIGHT = 40;
    private final int WIDTH = 360;

    public KitUSBVirtual() {
        super("Kit USB Virtual");
        // SERVER_ADDR starts as "not set" and is overwritten in propagate with the address the
        // data object reports.
        setAttributes(new Attribute[]{
                        StdAttr.FACING,
                        StdAttr.LABEL,
                        ISELLIC.SERVER_ADDR},
                new Object[]{
                        Direction.EAST,
                        "",
                        "not set"});
        setOffsetBounds(Bounds.create(0, 0, WIDTH, HEIGHT));
        //one port per bit
        Port[] ps = new Port[OUT_WIDTH + IN_WIDTH];
        // Pins are placed right to left by index along the top edge: output 7 at x=20 down to
        // output 0 at x=160, then one skipped slot, then input 15 at x=200 down to input 8 at
        // x=340.
        int pos = 0;
        for (int i = OUT_WIDTH - 1; i >= 0; i--) {
            pos += SPACE_BETWEEN_PINS;
            ps[i] = new Port(pos, 0, Port.OUTPUT, 1);
        }
        // Leaves the empty slot at x=180 between the output group and the input group.
        pos += SPACE_BETWEEN_PINS;
        for (int i = OUT_WIDTH + IN_WIDTH - 1; i >= OUT_WIDTH; i--) {
            pos += SPACE_BETWEEN_PINS;
            ps[i] = new Port(pos, 0, Port.INPUT, 1);
        }
        setPorts(ps);
    }

    protected void configureNewInstance(Instance instance) {
        instance.addAttributeListener();
        computeTextField(instance);
    }

    private void computeTextField(Instance instance) {
        Bounds bds = instance.getBounds();
        int x = bds.getX() + (bds.getWidth() >> 1);
        // The label is centred inside the box rather than placed above it.
        int y = bds.getY() + (bds.getHeight() >> 1);
        int halign = GraphicsUtil.H_CENTER;
        int valign = GraphicsUtil.V_CENTER;
        instance.setTextField(StdAttr.LABEL, StdAttr.LABEL_FONT, x, y, halign, valign);
    }


    public void paintInstance(InstancePainter painter) {
        painter.drawBounds();
        painter.drawLabel();
        drawKitUSBLeds(painter);
        //draw output labels; all are SOUTH
        for (int i = OUT_WIDTH - 1; i >= 0; i--)
            painter.drawPort(i, String.format("      o%d", i), Direction.SOUTH);
        //draw input labels; all are SOUTH
        for (int i = OUT_WIDTH * 2 - 1; i >= OUT_WIDTH; i--)
            painter.drawPort(i, String.format("      i%d", (i - OUT_WIDTH)), Direction.SOUTH);
    }

    /**
     * The start is five pixels left of the component, and each pin steps x by 20, so every
     * 10-pixel LED is centred on its port. For example, the first LED spans x+15 to x+25 around
     * port 7 at x+20.
     */
    private void drawKitUSBLeds(InstancePainter painter) {
        // Draw leds
        int led_size = SPACE_BETWEEN_PINS / 2;
        Color yes = Color.RED,
                no = Color.BLACK;
        int yes_int = 0;
        Location component_location = painter.getLocation();
        int x = component_location.getX() - 5,
                y = component_location.getY() + (led_size >> 1);
        Graphics gphcs = painter.getGraphics();
        Color deflt = gphcs.getColor();
        //output leds
        for (int i = OUT_WIDTH - 1; i >= 0; i--) {
            // A pin is drawn red only when its value reads as 0, and any other reading is drawn
            // black.
            if (painter.getPort(i).toIntValue() == yes_int)
                gphcs.setColor(yes);
            else
                gphcs.setColor(no);
            x += SPACE_BETWEEN_PINS;
            gphcs.fillRect(x, y, led_size, led_size);
        }
        //input leds
        x += SPACE_BETWEEN_PINS;
        for (int i = OUT_WIDTH + IN_WIDTH - 1; i >= OUT_WIDTH; i--) {
            if (painter.getPort(i).toIntValue() == yes_int)
                gphcs.setColor(yes);
            else
                gphcs.setColor(no);
            x += SPACE_BETWEEN_PINS;
            gphcs.fillRect(x, y, led_size, led_size);
        }
        // Restores the caller's colour so that later drawing is unaffected.
        gphcs.setColor(deflt);
    }

    /**
     * Packs input pins 8..15 into bits 0..7. The bits are distinct, so XOR acts as OR, and a pin
     * that is not exactly 1 adds nothing. For example, pins 8 and 10 high give 5.
     */
    private int getInputValue(InstanceState state) {
        int value = 0;
        for (int i = OUT_WIDTH, j = 0; i < OUT_WIDTH + IN_WIDTH; i++, j++)
            value ^= (state.getPort(i).toIntValue() == 1) ? (1 << j) : 0;
        return value;
    }


    public void propagate(InstanceState state) {
        KitUSBVirtualData data = KitUSBVirtualData.get(state);
        // Runs under the data object's lock, so passing inputs, setting outputs and copying the
        // address happen as one step for any code that locks the same object.
        synchronized (data) {
            //retrieve aux_in propagated values
            data.setLastInput(getInputValue(state));

            //update output pins with values received from app
            int value = data.getLastOutput();
            // Bit i of the received value drives output port i after a delay of one. For example,
            // a value of 3 sets ports 0 and 1 high and the rest low.
            for (int i = 0; i < OUT_WIDTH; i++)
                if (((value >> i) & 1) == 0) state.setPort(i, Value.createKnown(BitWidth.ONE, 0), 1);
                else state.setPort(i, Value.createKnown(BitWidth.ONE, 1), 1);

            //update address
            AttributeSet attrs = state.getAttributeSet();
            // The attribute is unlocked only long enough to write the current address, and stays
            // read-only to the user otherwise.
            attrs.setReadOnly(ISELLIC.SERVER_ADDR, false);
            attrs.setValue(ISELLIC.SERVER_ADDR, data.getAddress());
            attrs.setReadOnly(ISELLIC.SERVER_ADDR, true);
        }
    }
}
