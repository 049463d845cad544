package isel.adeetc.saso.logisimLibs;

import com.cburch.logisim.circuit.Circuit;
import com.cburch.logisim.circuit.CircuitMutation;
import com.cburch.logisim.circuit.CircuitState;
import com.cburch.logisim.comp.Component;
import com.cburch.logisim.comp.ComponentFactory;
import com.cburch.logisim.data.BitWidth;
import com.cburch.logisim.data.Bounds;
import com.cburch.logisim.data.Value;
import com.cburch.logisim.data.Location;
import com.cburch.logisim.file.LogisimFile;
import com.cburch.logisim.instance.InstanceDataSingleton;
import com.cburch.logisim.instance.InstanceFactory;
import com.cburch.logisim.instance.InstancePainter;
import com.cburch.logisim.instance.InstanceState;
import com.cburch.logisim.instance.Port;
import com.cburch.logisim.proj.Project;

import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: places one component in a real Logisim circuit, with a driver on each port
 * that a test asks for, and lets Logisim's own propagator settle it.
 */
public class CircuitHarness {
    public final Circuit circuit = new Circuit("main");
    public final Component component;
    public final CircuitState state;
    private final Map<Integer, Component> drivers = new HashMap<>();

    /** A one-port component that puts the value a test gives it on its port (UNKNOWN: not driven). */
    private static final InstanceFactory DRIVER = new InstanceFactory("driver") {
        {
            setOffsetBounds(Bounds.create(-5, -5, 10, 10));
            setPorts(new Port[]{new Port(0, 0, Port.OUTPUT, 1)});
        }

        @Override
        public void paintInstance(InstancePainter painter) {
        }

        @Override
        public void propagate(InstanceState state) {
            // Data stays null until set() is first called for this port, so a driver put UNKNOWN
            // on its net until then.
            InstanceDataSingleton value = (InstanceDataSingleton) state.getData();
            state.setPort(0, value == null ? Value.UNKNOWN : (Value) value.getValue(), 1);
        }
    };

    public CircuitHarness(ComponentFactory factory, int... driven_ports) {
        component = factory.createComponent(Location.create(200, 200), factory.createAttributeSet());
        CircuitMutation mutation = new CircuitMutation(circuit);
        mutation.add(component);
        for (int port : driven_ports) {
            // The driver sits on the port's own location, so its port 0 at offset (0,0) joins that
            // net without a wire.
            Component driver = DRIVER.createComponent(component.getEnd(port).getLocation(), DRIVER.createAttributeSet());
            drivers.put(port, driver);
            mutation.add(driver);
        }
        // The mutation must run before the CircuitState is built, so the state holds the component
        // and every driver.
        mutation.execute();
        state = new CircuitState(new Project(LogisimFile.createNew(null)), circuit);
        // The first settle lets the component compute its outputs with all driven ports still
        // UNKNOWN.
        state.getPropagator().propagate();
    }

    public InstanceState instanceState() {
        return state.getInstanceState(component);
    }

    /** Drives a port (Value.UNKNOWN leaves it undriven) and lets the circuit settle. */
    public void set(int port, Value value) {
        // Only ports listed in the constructor have a driver.
        InstanceState driver = state.getInstanceState(drivers.get(port));
        driver.setData(new InstanceDataSingleton(value));
        // Without the invalidation the propagator would not run the driver again and the new value
        // would never reach the net.
        driver.fireInvalidated();
        state.getPropagator().propagate();
    }

    public void set(int port, int bit) {
        set(port, Value.createKnown(BitWidth.ONE, bit));
    }

    /** Lets the circuit settle after the component changed by itself (a poke, a socket client). */
    public void propagate() {
        // The component changed outside a propagation, so it must be marked dirty or propagate()
        // would leave its outputs as they were.
        state.markComponentAsDirty(component);
        state.getPropagator().propagate();
    }

    public Value get(int port) {
        // This is the value of the net at the port, resolved over every source that drives it.
        return state.getValue(component.getEnd(port).getLocation());
    }
}
