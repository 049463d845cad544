/*
 * Handles ERROR requests by answering each one with an END reply that echoes the request's own
 * data back. The server model is handed to the base class but never used here.
 */
package isel.adeetc.saso.logisimLibs.server.methods;

import isel.adeetc.saso.logisimLibs.server.IServerModel;
import isel.adeetc.saso.logisimLibs.tools.AbstractServerProcessMethod;
import isel.adeetc.saso.logisimLibs.tools.DataTransferObject;
import isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType;

import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The ERROR command: replies END, ending the communication with the client
 *
 */
public class ServerErrorMethod extends AbstractServerProcessMethod {

	public ServerErrorMethod(IServerModel server)
	{
		super(server);
	}

	@Override
	public DataTransferObjectType getMethodType() {
		return DataTransferObjectType.ERROR;
	}

	@Override
	public void processRequest(DataTransferObject request, ObjectOutput out, ObjectInput in) {
		// The payload is request.data unchanged, so the client gets back exactly what it sent,
		// tagged END rather than OK.
		reply(request, DataTransferObjectType.END, request.data, out);
	}
}
