/*
 * Carries one message made of a stamp, a request type and an int value, and writes or reads it as
 * a fixed binary layout: a long stamp, then the type's enum ordinal as an int, then the data int.
 * readExternal must read in the same order writeExternal writes. Since only the ordinal is sent,
 * both ends need the same constant order.
 */
package isel.adeetc.saso.logisimLibs.kitusb.tools;

import isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class provides a way to translate informations through the kit usb communication.
 * Provide way of transformation throw codified messages formated in: stamp:request:data
 *
 */
public class DataTransferObject implements Externalizable {

	public long stamp;
	public DataTransferObjectType request;
	public int data;
	
	/**
	 * Externalizable requires this public no-arg constructor to create the instance before
	 * readExternal fills it.
	 */
	public DataTransferObject()
	{
	}
	
	public DataTransferObject(long stamp, DataTransferObjectType request, int data)
	{
		this.stamp = stamp;
		this.request = request;
		this.data = data;
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		stamp = input.readLong();
		int ordinal = input.readInt();
		DataTransferObjectType[] types = DataTransferObjectType.values();
		// With five enum constants, ordinals 0 to 4 are accepted; 5 or -1 raises
		// InvalidObjectException.
		if(ordinal < 0 || ordinal >= types.length)
			throw new InvalidObjectException("Unknown request type [" + ordinal + "]");
		request = types[ordinal];
		data = input.readInt();
	}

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
