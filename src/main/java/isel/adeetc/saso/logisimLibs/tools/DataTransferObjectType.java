package isel.adeetc.saso.logisimLibs.tools;

public enum DataTransferObjectType {
	READ,	//command - read
	WRITE,	//command - write
	OK,
	ERROR,
	END;	//command - end
}
