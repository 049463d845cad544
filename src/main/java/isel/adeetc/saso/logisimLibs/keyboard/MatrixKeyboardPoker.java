package isel.adeetc.saso.logisimLibs.keyboard;

import com.cburch.logisim.instance.InstanceDataSingleton;
import com.cburch.logisim.instance.InstancePoker;
import com.cburch.logisim.instance.InstanceState;

import java.awt.event.MouseEvent;
import java.util.AbstractMap;

/**
 * The poker of the matrix keyboard: communicates the mouse events to the circuit,
 * as <event,isPressed> (isPressed==false is isReleased)
 */
public class MatrixKeyboardPoker extends InstancePoker {

    private MouseEvent pressEvent;//the release is of the key that was pressed, wherever the mouse is released

    public void mousePressed(InstanceState state, MouseEvent e) {
        pressEvent = e;
        communicateEvent(state, e, true);
    }

    public void mouseReleased(InstanceState state, MouseEvent e) {
        communicateEvent(state, pressEvent, false);
    }

    //stores the event in the circuit data, then propagates and repaints the component
    private void communicateEvent(InstanceState state, MouseEvent e, boolean pressed) {
        state.setData(new InstanceDataSingleton(new AbstractMap.SimpleEntry<MouseEvent, Boolean>(e, pressed)));
        state.fireInvalidated();
    }
}
