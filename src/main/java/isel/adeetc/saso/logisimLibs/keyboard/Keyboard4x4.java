package isel.adeetc.saso.logisimLibs.keyboard;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Direction;
import com.cburch.logisim.instance.Instance;
import com.cburch.logisim.instance.InstanceDataSingleton;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.Port;
import com.cburch.logisim.instance.StdAttr;
import com.cburch.logisim.util.GraphicsUtil;

import isel.adeetc.saso.logisimLibs.ISELLIC;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Map;

/**
 * A 4x4 matrix keyboard drawn as a 120x120 grid of 30-pixel keys. A mouse event stored by the
 * poker selects the key that gets painted and passed to the circuit.
 */
public class Keyboard4x4 extends InstanceFactory {

    //CONSTANTS FOR ALL KEYBOARDS
    private final int WIRE_OFFSET = 25;

    //CONSTANTS FOR MATRIX KEYBOARD
    private final int KEY_SIDE_SIZE = 30;//key sides
    private final int MATRIX_SIDE = 4;//side is 4, creating a 4x4 matrix
    private final int COMPONENT_SIDE_SIZE = KEY_SIDE_SIZE * MATRIX_SIDE;//side of the whole component
    //it is a 2d array of matrix_cells
    private final MatrixKeyboardCell[][] matrix_cell = new MatrixKeyboardCell[MATRIX_SIDE][MATRIX_SIDE];

    public Keyboard4x4() {
        super("4x4 Matrix Keyboard");
        setKeyboardCharacteristics();
    }

    protected void configureNewInstance(Instance instance) {
        instance.addAttributeListener();
        computeTextField(instance);
    }

    private void computeTextField(Instance instance) {
        Bounds bds = instance.getBounds();
        int x = bds.getX() + (bds.getWidth() >> 1);
        int y = bds.getY() - 2;
        instance.setTextField(StdAttr.LABEL, StdAttr.LABEL_FONT, x, y, GraphicsUtil.H_CENTER, GraphicsUtil.V_BOTTOM);
    }

    //used to set the character of each key
    private static final char[] keyMap = {'1', '2', '3', 'A',
            '4', '5', '6', 'B',
            '7', '8', '9', 'C',
            '*', '0', '#', 'D'};

    //inicialize the matrix 4x4
    private void setMatrix() {
        // c is the row-major index into keyMap, so c == i * MATRIX_SIDE + j, the same index that
        // discoverWhichKeyByCoordinates computes.
        for (int i = 0, c = 0; i < MATRIX_SIDE; i++) {
            for (int j = 0; j < MATRIX_SIDE; j++) {
                // j + MATRIX_SIDE is the column port index (4..7) and i is the line port index
                // (0..3), matching the order in setKeyboardPorts.
                matrix_cell[i][j] = new MatrixKeyboardCell(String.valueOf(keyMap[c++]), j + MATRIX_SIDE, i, j * KEY_SIDE_SIZE, i * KEY_SIDE_SIZE, KEY_SIDE_SIZE);
            }
        }
    }

    private void setKeyboardPorts() {
        // Ports 0..3 are the lines and ports 4..7 are the columns; setMatrix and paintInstance
        // rely on this order.
        Port[] ports = new Port[8];

        //Column pins
        //One for each column, for scanning, and use in input signal at the same time.
        for (int i = MATRIX_SIDE, c = -20; i < 2 * MATRIX_SIDE; i++) {
            // Starting from -20, the column pins land at x = 10, 40, 70, 100 on the bottom edge (y
            // = 120).
            c += KEY_SIDE_SIZE;
            ports[i] = new Port(c, COMPONENT_SIDE_SIZE, Port.INOUT, 1);
            ports[i].setToolTip(new KeyboardStringGetter("column " + (i - MATRIX_SIDE)));
        }

        //Line pins
        //One pin for each line, for scanning column, and in the output signal at the same time.
        for (int i = 0, c = -20; i < MATRIX_SIDE; i++) {
            // The line pins land at y = 10, 40, 70, 100 on the right edge (x = 120).
            c += KEY_SIDE_SIZE;
            ports[i] = new Port(COMPONENT_SIDE_SIZE, c, Port.INOUT, 1);
            ports[i].setToolTip(new KeyboardStringGetter("line " + i));
        }
        setPorts(ports);
    }

    private void setKeyboardCharacteristics() {
        setAttributes(new Attribute[]{StdAttr.LABEL, ISELLIC.IO_POS_ATTR}, new Object[]{"", ISELLIC.IO_POS_DEFAULT_ATTR});
        setFacingAttribute(StdAttr.FACING);
        // The bounds start at the instance location, so key coordinates are taken relative to the
        // location, as discoverWhichKeyByCoordinates does.
        setOffsetBounds(Bounds.create(0, 0, COMPONENT_SIDE_SIZE, COMPONENT_SIDE_SIZE));//to draw and get mouse events
        setMatrix();
        setKeyboardPorts();
        setInstancePoker(MatrixKeyboardPoker.class);
    }

    public void paintInstance(InstancePainter painter) {
        //Process MouseEvent to paint the components key
        InstanceDataSingleton data = (InstanceDataSingleton) painter.getData();//gets circuit data
        // The entry is null until the poker has stored an event; the cast is unchecked.
        Map.Entry<MouseEvent, Boolean> event = data != null ?
                (Map.Entry<MouseEvent, Boolean>) data.getValue() : null;//gets event communicated to circuit:<component,isPressed> (isPressed==false is isReleased)

        int[] keys = null;//[index,line,column]
        if (event != null)
            keys = discoverWhichKeyByCoordinates(event.getKey().getX(), event.getKey().getY(), painter.getLocation().getX(), painter.getLocation().getY());

        //paint keys
        //PRESSED COLOR IS RED
        //RELEASED COLOR IS GREY
        for (int i = 0, c = 0; i < MATRIX_SIDE; i++) {
            for (int j = 0; j < MATRIX_SIDE; j++) {
                // keys is non-null whenever event is, so keys[0] is safe here. Only a left-button
                // press paints red; any other event paints grey.
                if (event != null && c == keys[0] && event.getKey().getButton() == MouseEvent.BUTTON1 && event.getValue())
                    matrix_cell[i][j].paintPressedButton(painter, Color.RED);
                else if (event != null && c == keys[0] && event.getKey().getButton() == MouseEvent.BUTTON1 && !event.getValue())
                    matrix_cell[i][j].paintReleasedButton(painter, Color.LIGHT_GRAY);
                else
                    matrix_cell[i][j].paintReleasedButton(painter, Color.LIGHT_GRAY);
                c++;
            }
        }
        painter.drawBounds();
        painter.drawLabel();

        // This only changes the labels: the default labels lines as outputs and columns as inputs,
        // and any other value swaps them. All pins stay INOUT.
        String pos = (String) painter.getAttributeValue(ISELLIC.IO_POS_ATTR);


        //lines sides
        for (int i = 0; i < MATRIX_SIDE; i++) {
            if (pos.equals(ISELLIC.IO_POS_DEFAULT_ATTR))
                painter.drawPort(i, "out " + i, Direction.EAST);
            else
                painter.drawPort(i, "in " + i, Direction.EAST);
        }

        //columns lower
        for (int i = MATRIX_SIDE; i < 2 * MATRIX_SIDE; i++) {
            if (pos.equals(ISELLIC.IO_POS_DEFAULT_ATTR))
                painter.drawPort(i, "        in " + (i - MATRIX_SIDE), Direction.NORTH);
            else
                painter.drawPort(i, "        out " + (i - MATRIX_SIDE), Direction.NORTH);
        }
    }

    public void propagate(InstanceState state) {
        InstanceDataSingleton data = (InstanceDataSingleton) state.getData();//gets circuit data
        Map.Entry<MouseEvent, Boolean> event = data != null ?
                (Map.Entry<MouseEvent, Boolean>) data.getValue() : null;//gets event communicated to circuit:<component,isPressed> (isPressed==false is isReleased)
        int[] keys = null;//[index,line,column]
        if (event != null) {
            keys = discoverWhichKeyByCoordinates(event.getKey().getX(), event.getKey().getY(), state.getInstance().getLocation().getX(), state.getInstance().getLocation().getY());
        }

        if (keys != null) {//there was a mouse event
            // Any button other than BUTTON1 is treated as a release.
            boolean pressed = event.getKey().getButton() == MouseEvent.BUTTON1 && event.getValue();
            // A click beyond the grid gives a line or column outside 0..3, and the ports are then
            // left untouched.
            if (keys[1] >= matrix_cell.length || keys[1] < 0) return;//if outside of component
            if (keys[2] >= matrix_cell[keys[1]].length || keys[2] < 0) return;//if outside of component
            matrix_cell[keys[1]][keys[2]].processMouseEventToCircuit(pressed, state);
        }
    }

    //discover which key was pressed, as [index,line,column]
    private int[] discoverWhichKeyByCoordinates(int x, int y, int component_x, int component_y) {
        // Example: a click 75 px right of and 40 px below the location gives dx = 2 and dy = 1, so
        // index 6, which is key '6'.
        int dx = (x - component_x) / KEY_SIDE_SIZE, dy = (y - component_y) / KEY_SIDE_SIZE;
        try {
            return new int[]{dy * MATRIX_SIDE + dx, dy, dx};
        } catch (Exception e) {
            return new int[]{-1, dy, dx};
        }
    }
}
