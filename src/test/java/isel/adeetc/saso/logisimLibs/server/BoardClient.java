package isel.adeetc.saso.logisimLibs.server;

import isel.adeetc.saso.logisimLibs.tools.DataTransferObject;
import isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import static org.junit.Assert.assertEquals;

/**
 * Test helper: a client of a board's server, speaking the socket protocol of the README.
 */
public class BoardClient {
    private final ObjectOutputStream out;
    private final ObjectInputStream in;
    private long stamp;

    /** Connects to the address that the board shows, as host/ip:port. */
    public BoardClient(String address) throws IOException {
        int colon = address.lastIndexOf(':');
        Socket socket = new Socket(address.substring(address.indexOf('/') + 1, colon), Integer.parseInt(address.substring(colon + 1)));
        // A missing reply fails the test after five seconds instead of hanging.
        socket.setSoTimeout(5000);
        out = new ObjectOutputStream(socket.getOutputStream());
        // The header must be flushed before the input stream is built, because that constructor
        // blocks until it reads the server's header, and the server may be waiting for ours.
        out.flush();
        in = new ObjectInputStream(socket.getInputStream());
    }

    public void send(DataTransferObjectType request, int data) throws IOException {
        // stamps are time stamps: the server ignores one older than the last, from any client
        stamp = System.currentTimeMillis();
        new DataTransferObject(stamp, request, data).writeExternal(out);
        out.flush();
    }

    /** Hangs up, without the ERROR 311 that ends a connection. */
    public void close() throws IOException {
        out.close();
    }

    /** Reads the reply to the last request, which carries its stamp. */
    public DataTransferObject reply() throws IOException, ClassNotFoundException {
        DataTransferObject reply = new DataTransferObject();
        reply.readExternal(in);
        assertEquals(stamp, reply.stamp);
        return reply;
    }
}
