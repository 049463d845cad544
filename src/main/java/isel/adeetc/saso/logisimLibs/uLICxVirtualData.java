/*
 * Per-instance state for the uLICx component that relays pin values through a ServerRunnable on
 * its own thread. get creates the state lazily the first time a component state lacks it and
 * stores it there. Input writes and output reads pass straight to the runner, and the server
 * address is captured once at construction.
 */
package isel.adeetc.saso.logisimLibs;

import com.cburch.logisim.instance.Instance;
import com.cburch.logisim.instance.InstanceData;
import com.cburch.logisim.instance.InstanceState;

import isel.adeetc.saso.logisimLibs.server.ServerRunnable;

/**
 * Virtual get an input value and produce a new output value
 */
public class uLICxVirtualData implements InstanceData, Cloneable {

    private String srv_addr = null;
    private ServerRunnable runner;

    /**
     * This blocks the caller, polling every 100 ms, until the server reports an address or its
     * thread ends; in the second case srv_addr stays null.
     */
    private uLICxVirtualData(Instance data) {
        runner = new ServerRunnable(data, false);
        Thread server = new Thread(runner);
        server.start();
        // wait until the server has published its address, or has ended without one
        while (runner.getServerAddress() == null && server.isAlive()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        srv_addr = runner.getServerAddress();
    }

    /**
     * Only the first call for a given state builds the data and starts a server; later calls
     * return the stored object.
     */
    public static uLICxVirtualData get(InstanceState state) {
        uLICxVirtualData kit_data = (state == null || state.getData() == null) ? null :
                (uLICxVirtualData) state.getData();
        if (kit_data == null) {
            kit_data = new uLICxVirtualData(state.getInstance());
            state.setData(kit_data);
        }
        return kit_data;
    }

    public void setLastInput(int inputValue) {
        runner.write_valid_data(inputValue);
    }

    public String getAddress() {
        return srv_addr;
    }

    public int getLastOutput() {
        return runner.read_valid_data();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

}
