/*
 * Holds the per-instance state for the virtual kit. It owns a ServerRunnable running on its own
 * thread and passes values between the circuit and that runner. The constructor blocks until the
 * runner reports an address or its thread ends.
 */
package isel.adeetc.saso.logisimLibs.kitusb;

import com.cburch.logisim.instance.Instance;
import com.cburch.logisim.instance.InstanceData;
import com.cburch.logisim.instance.InstanceState;

import isel.adeetc.saso.logisimLibs.server.ServerRunnable;

public class KitUSBVirtualData implements InstanceData, Cloneable {

    private String srv_addr = null;
    private ServerRunnable runner;


    /**
     * Blocks the calling thread, polling every 100 ms.
     */
    private KitUSBVirtualData(Instance data) {
        runner = new ServerRunnable(data, true);
        Thread server = new Thread(runner);
        server.start();
        System.out.println("Connecting");
        // a server that could not open its socket has ended, and has no address
        while (runner.getServerAddress() == null && server.isAlive()) {
            try {
                Thread.sleep(100);
                System.out.println(".");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // This stays null when the runner stopped before reporting an address.
        srv_addr = runner.getServerAddress();
    }

    @SuppressWarnings("Duplicates")
    public static KitUSBVirtualData get(InstanceState state) {
        // Creates one data object per component state on first use and stores it there, so later
        // calls reuse it and its server.
        KitUSBVirtualData kit_data = state == null ? null : (state.getData() == null ? null : (KitUSBVirtualData) state.getData());
        if (kit_data == null) {
            kit_data = new KitUSBVirtualData(state.getInstance());
            state.setData(kit_data);
        }
        return kit_data;
    }

    public void setLastInput(int inputValue) {
        // Values pass through the runner inverted: input 5 is written as ~5, and getLastOutput
        // inverts what it reads back.
        runner.write_valid_data(~inputValue);
    }

    public String getAddress() {
        return srv_addr;
    }

    public int getLastOutput() {
        return ~(runner.read_valid_data());
    }

    @Override
    public Object clone() {
        try {
            // The copy is shallow, so it shares the same runner and address.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
