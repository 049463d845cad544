/*
 * Handles READ requests by asking the server model for its current data and sending that back in
 * an OK reply. The data carried by the request itself is ignored.
 */
package isel.adeetc.saso.logisimLibs.server.methods;

import isel.adeetc.saso.logisimLibs.server.IServerModel;
import isel.adeetc.saso.logisimLibs.tools.AbstractServerProcessMethod;
import isel.adeetc.saso.logisimLibs.tools.DataTransferObject;
import isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType;

import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The READ command: replies OK with the last valid input of the component
 *
 */
public class ServerReadMethod extends AbstractServerProcessMethod {

	public ServerReadMethod(IServerModel server)
	{
		super(server);
	}

	@Override
	public DataTransferObjectType getMethodType() {
		return DataTransferObjectType.READ;
	}

	@Override
	public void processRequest(DataTransferObject request, ObjectOutput out, ObjectInput in) {
		// The model is queried afresh on every READ, and its result becomes the reply payload; the
		// request is passed along only so reply can answer it.
		reply(request, DataTransferObjectType.OK, server.read_data_to_client(), out);
	}
}
