package isel.adeetc.saso.logisimLibs.keyboard;

import com.cburch.logisim.data.Location;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.util.GraphicsUtil;

import isel.adeetc.saso.logisimLibs.ISELLIC;

import java.awt.Color;
import java.awt.Graphics;

/**
 * One key of the matrix keyboard: it connects its column pin and its line pin while pressed
 */
public class MatrixKeyboardCell {

    private final String text;//key character
    private final int column;//column port index
    private final int line;//line port index
    private final int x, y;//offset of the key inside the component
    private final int side;//key side size

    public MatrixKeyboardCell(String text, int column, int line, int x, int y, int side) {
        this.text = text;
        this.column = column;
        this.line = line;
        this.x = x;
        this.y = y;
        this.side = side;
    }

    public void paintPressedButton(InstancePainter painter, Color color) {
        paintButton(painter, color);
    }

    public void paintReleasedButton(InstancePainter painter, Color color) {
        paintButton(painter, color);
    }

    //draws the key with its character, at its place in the component
    private void paintButton(InstancePainter painter, Color color) {
        Location loc = painter.getLocation();
        Graphics g = painter.getGraphics();
        Color deflt = g.getColor();
        g.setColor(color);
        g.fillRect(loc.getX() + x, loc.getY() + y, side, side);
        g.setColor(Color.BLACK);
        g.drawRect(loc.getX() + x, loc.getY() + y, side, side);
        GraphicsUtil.drawCenteredText(g, text, loc.getX() + x + side / 2, loc.getY() + y + side / 2);
        g.setColor(deflt);
    }

    //while pressed the input pin drives the output pin, once released the output pin floats
    public void processMouseEventToCircuit(boolean pressed, InstanceState state) {
        boolean columns_in = ISELLIC.IO_POS_DEFAULT_ATTR.equals(state.getAttributeValue(ISELLIC.IO_POS_ATTR));
        int in = columns_in ? column : line;
        int out = columns_in ? line : column;
        state.setPort(out, pressed ? state.getPort(in) : Value.UNKNOWN, 1);
    }
}
