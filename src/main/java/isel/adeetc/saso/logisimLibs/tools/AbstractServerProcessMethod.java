/*
 * Base for server commands: each subclass names the request type it handles and processes requests
 * against the shared server model and streams. reply answers with the request's own stamp, so the
 * sender can match it, then flushes; write failures are printed to stderr, not thrown.
 */
package isel.adeetc.saso.logisimLibs.tools;

import isel.adeetc.saso.logisimLibs.server.IServerModel;

import java.io.IOException;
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
	
	/**
	 * Answers a request on out, with its stamp
	 */
	protected void reply(DataTransferObject request, DataTransferObjectType type, int data, ObjectOutput out)
	{
		try
		{
			new DataTransferObject(request.stamp, type, data).writeExternal(out);
			out.flush();
		} catch (IOException e)
		{
			System.err.println(e.getMessage());
		}
	}
}
