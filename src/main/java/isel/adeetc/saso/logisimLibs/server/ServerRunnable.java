package isel.adeetc.saso.logisimLibs.server;

import com.cburch.logisim.instance.Instance;

import isel.adeetc.saso.logisimLibs.tools.AbstractServerProcessMethod;
import isel.adeetc.saso.logisimLibs.tools.DataTransferObject;
import isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType;
import isel.adeetc.saso.logisimLibs.server.methods.ServerErrorMethod;
import isel.adeetc.saso.logisimLibs.server.methods.ServerReadMethod;
import isel.adeetc.saso.logisimLibs.server.methods.ServerWriteMethod;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.StandardSocketOptions;
import java.net.UnknownHostException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.HashMap;

/**
 * Serves one client at a time over a socket; in SYNC mode each propagation waits until the Logisim
 * side has read the output.
 */
public class ServerRunnable implements Runnable, IServerModel {

	private final boolean blocking_communication; 	//the option if the server propagation is ASYNC(blocking_communication = false) or SYNC(blocking_communication = true)
	private long last_comm = 0L; 					//the last commumication time-stamp.
	private boolean read = false;					//the first read of a read-write interval
	private Object lock = new Object(); 			//to use as a lock for SYNC operation
	private Instance data;							//the instance data for propagation
	private ServerSocketChannel server_socket = null;
	
	public ServerRunnable(Instance data, boolean blocking)
	{
		this.data = data;
		this.blocking_communication = blocking;
		this.commands = setupCommands(); //communication table
	}
	
	private volatile int last_valid_input = 0; //The hold the last valid input
	
	/**
	 * This method provides input to be provided to outside communication
	 * @param input
	 */
	public void write_valid_data(int input)
	{
		last_valid_input = input;
	}
	
	@Override
	public int read_data_to_client() {
		return last_valid_input;
	}

	/**
	 * Stays -1 until a client writes.
	 */
	private volatile int last_valid_output = -1; //The last valid output
	private HashMap<DataTransferObjectType, AbstractServerProcessMethod> commands;
	
	/**
	 * This methods pulls output to the Instance logisim representation
	 * @return
	 */
	public int read_valid_data()
	{
		// Set before notifying so the waiting propagation sees it when it wakes.
		read = true;
		if(blocking_communication)
		{
			synchronized(lock)
			{
				lock.notify();
			}
		}
		return last_valid_output; 
	}
	
	@Override
	public void write_data_from_client(int input) {
		last_valid_output = input;
		
	}
	
	/**
	 * This method provides the way of propagation of data between usb and logisim
	 */
	@Override
	public void generatePropagation() {
		// Cleared before invalidating so that only a read made after this propagation starts
		// releases the wait below.
		read = false;
		data.fireInvalidated();
		if(blocking_communication)
		{
			// Rechecked under the lock so a notify sent before wait is not missed; an interrupt is
			// only printed and waiting resumes.
			while(!read)
				synchronized(lock)
				{
					try 
					{
						if(!read)
							lock.wait();
					} catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
		}
	}

	private HashMap<DataTransferObjectType, AbstractServerProcessMethod> setupCommands()
	{
		HashMap<DataTransferObjectType, AbstractServerProcessMethod> cmds = new HashMap<>();
		
		AbstractServerProcessMethod read = new ServerReadMethod(this);
		cmds.put(read.getMethodType(), read);
		
		AbstractServerProcessMethod write = new ServerWriteMethod(this);
		cmds.put(write.getMethodType(), write);
		
		AbstractServerProcessMethod error = new ServerErrorMethod(this);
		cmds.put(error.getMethodType(), error);
		return cmds;
	}
	
	public String getServerAddress()
	{
		try 
		{
			// Null until run has opened and bound the channel.
			return (server_socket != null && server_socket.getLocalAddress() != null) ?
					server_socket.getLocalAddress().toString() : null;
		} catch (IOException e) 
		{
			return null;
		}
	}
	
	private boolean serving(ObjectOutput out, ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Read new data from client
		DataTransferObject data_in = new DataTransferObject();
		data_in.readExternal(in);
		
		// Test time-stamp
		if(last_comm > data_in.stamp)
		{
			System.out.println("Usb communication overload");
			return true;
		}
		
		// Check end of current communication
		if(data_in.request.equals(DataTransferObjectType.ERROR) && data_in.data == 311)
		{
			// process the request and return false to stop the communication
			commands.get(data_in.request).processRequest(data_in, out, in);
			return false;
		}
		
		// Process next commands
		commands.get(data_in.request).processRequest(data_in, out, in);
		last_comm = data_in.stamp;
		return true;
	}
	
	private void setup()throws UnknownHostException, IOException {
		server_socket.configureBlocking(true);
		server_socket.setOption(StandardSocketOptions.SO_REUSEADDR, false);
		// Port 0 lets the system pick a free port; getServerAddress reports the bound address.
		server_socket.bind(new InetSocketAddress(InetAddress.getLocalHost(), 0));
	}
	
	@Override
	public void run() {
		try
		{
			server_socket = ServerSocketChannel.open();
			if(server_socket.isOpen())
			{
				setup();
				while(true)
				{
					// Start new connection to client
					SocketChannel client = server_socket.accept();
					try
					{
						// The output stream is built first because ObjectInputStream blocks until
						// the peer's header arrives, and this sends ours.
						ObjectOutput out = new ObjectOutputStream(client.socket().getOutputStream());
						ObjectInput in = new ObjectInputStream(client.socket().getInputStream());
						// Serving client
						while(serving(out,in));
					}catch(IOException | ClassNotFoundException e)
					{
						// a client that hangs up or sends bad data ends only its own connection
						System.err.println(e.getMessage());
					}finally
					{
						client.close();
					}
				}
			}
		}catch(IOException e)
		{
			System.err.println(e.getMessage());
		}
		
	}

	public void stop() {
		try {
			// A blocked accept then fails and run exits through its outer catch.
			server_socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
