package isel.adeetc.saso.logisimLibs.tools;

import isel.adeetc.saso.logisimLibs.server.IServerModel;

import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The base class for command definition
 *
 */
public abstract class AbstractServerProcessMethod {
	
	protected IServerModel server;
	
	public AbstractServerProcessMethod(IServerModel server)
	{
		this.server = server;
	}
	
	public abstract DataTransferObjectType getMethodType();
	
	public abstract void processRequest(DataTransferObject request,ObjectOutput out, ObjectInput in);
}
