package isel.adeetc.saso.logisimLibs.server;

/**
 * The server side model that the commands work on
 *
 */
public interface IServerModel {
	
	/**
	 * This method provides the last valid input, to be sent to the client
	 * @return
	 */
	int read_data_to_client();
	
	/**
	 * This method stores the data received from the client, to be pulled by logisim
	 * @param input
	 */
	void write_data_from_client(int input);
	
	/**
	 * This method has logisim propagate the data received from the client
	 */
	void generatePropagation();
}
