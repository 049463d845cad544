package isel.adeetc.saso.logisimLibs.tools;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class provides a way to translate informations through the server client communication.
 * Provide way of transformation throw codified messages formated in: stamp:request:data
 *
 */
public class DataTransferObject implements Externalizable {

	public long stamp; 					//stamp for time-stamping
	public DataTransferObjectType request; //the command codified
	public int data;					//data
	
	public DataTransferObject()
	{
	}
	
	/**
	 * The constructor hat populate the message with stamp, request and data
	 * @param stamp
	 * @param request
	 * @param data
	 */
	public DataTransferObject(long stamp, DataTransferObjectType request, int data)
	{
		this.stamp = stamp;
		this.request = request;
		this.data = data;
	}

	/**
	 * This method is used to read from communication channel the object DataTransferObject populated with
	 * stamp, request and data
	 */
	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		stamp = input.readLong();
		int ordinal = input.readInt();
		DataTransferObjectType[] types = DataTransferObjectType.values();
		if(ordinal < 0 || ordinal >= types.length)
			throw new InvalidObjectException("Unknown request type [" + ordinal + "]");
		request = types[ordinal];
		data = input.readInt();
	}

	/**
	 * This method writes the stamp, the request and the data of this object
	 * into the communication channel
	 */
	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(stamp);
		output.writeInt(request.ordinal());
		output.writeInt(data);
	}
	
	@Override
	public String toString()
	{
		return "stamp ["+stamp+"] request type ["+request+"] data ["+data+"]";
	}
}
