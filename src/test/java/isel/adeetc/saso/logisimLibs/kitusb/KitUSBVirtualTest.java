/*
 * Drives the KitUSBVirtual board over its socket server and checks that it inverts both ways. A
 * WRITE stays unanswered until the harness propagates the new outputs. A READ returns the
 * complement of the input byte. An ERROR 311 request gets END back and lets a new client connect.
 */
package isel.adeetc.saso.logisimLibs.kitusb;

import isel.adeetc.saso.logisimLibs.CircuitHarness;
import isel.adeetc.saso.logisimLibs.ISELLIC;
import isel.adeetc.saso.logisimLibs.server.BoardClient;
import isel.adeetc.saso.logisimLibs.tools.DataTransferObject;

import org.junit.Test;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType.END;
import static isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType.ERROR;
import static isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType.OK;
import static isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType.READ;
import static isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType.WRITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class KitUSBVirtualTest {

    @Test
    public void clientWritesAndReadsTheBoardInvertedWaitingForLogisimThenReconnectsAfterError311() throws Exception {
        CircuitHarness harness = new CircuitHarness(new KitUSBVirtual(), 8, 9, 10, 11, 12, 13, 14, 15);
        for (int i = 0; i < 8; i++)
            harness.set(8 + i, (0xA5 >> i) & 1);
        String address = harness.component.getAttributeSet().getValue(ISELLIC.SERVER_ADDR);
        BoardClient client = new BoardClient(address);

        client.send(WRITE, 0x5A);
        // the blocking server answers only once Logisim has propagated the new output
        Future<DataTransferObject> reply = Executors.newSingleThreadExecutor().submit(client::reply);
        // After 200 ms with no propagate, the reply must still be pending.
        Thread.sleep(200);
        assertFalse(reply.isDone());
        // The loop keeps propagating every 10 ms until the server's reply arrives on the other
        // thread.
        while (!reply.isDone()) {
            harness.propagate();
            Thread.sleep(10);
        }
        assertEquals(OK, reply.get().request);
        for (int i = 0; i < 8; i++)
            assertEquals("o" + i, (~0x5A >> i) & 1, harness.get(i).toIntValue());

        client.send(READ, 0);
        DataTransferObject read = client.reply();
        assertEquals(OK, read.request);
        // Only the low 8 bits are compared: ~0xA5 & 0xFF is 0x5A.
        assertEquals(~0xA5 & 0xFF, read.data & 0xFF);

        // ERROR with data 311 ends the connection, and the server answers END instead of OK.
        client.send(ERROR, 311);
        assertEquals(END, client.reply().request);
        BoardClient next = new BoardClient(address);
        next.send(READ, 0);
        assertEquals(~0xA5 & 0xFF, next.reply().data & 0xFF);
    }
}
