/*
 * Handles WRITE requests: the client's data is stored in the server model, a propagation is
 * started, and an OK reply echoes the same data back.
 */
package isel.adeetc.saso.logisimLibs.server.methods;

import isel.adeetc.saso.logisimLibs.server.IServerModel;
import isel.adeetc.saso.logisimLibs.tools.AbstractServerProcessMethod;
import isel.adeetc.saso.logisimLibs.tools.DataTransferObject;
import isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType;

import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The WRITE command: gives the data to the component, has logisim propagate it and replies OK
 *
 */
public class ServerWriteMethod extends AbstractServerProcessMethod {

	public ServerWriteMethod(IServerModel server)
	{
		super(server);
	}

	@Override
	public DataTransferObjectType getMethodType() {
		return DataTransferObjectType.WRITE;
	}

	@Override
	public void processRequest(DataTransferObject request, ObjectOutput out, ObjectInput in) {
		server.write_data_from_client(request.data);
		// Called after the write, so the propagation works from the newly stored data rather than
		// the previous one.
		server.generatePropagation();
		// The OK goes out only after both model calls return, and it carries the request's data,
		// not anything read back from the model.
		reply(request, DataTransferObjectType.OK, request.data, out);
	}
}
