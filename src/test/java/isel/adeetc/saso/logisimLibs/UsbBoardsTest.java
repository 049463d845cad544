/*
 * Drives the uLICx board over its socket server with BoardClient. A WRITE is answered OK at once,
 * and the outputs show the written byte after one propagate. A READ returns the byte on the
 * inputs. A hang-up without ERROR 311 lets a new client be served. A second test checks that
 * UsbPort's PORT_ADDR label ends with the port of its server address.
 */
package isel.adeetc.saso.logisimLibs;

import com.cburch.logisim.data.AttributeSet;

import isel.adeetc.saso.logisimLibs.server.BoardClient;
import isel.adeetc.saso.logisimLibs.tools.DataTransferObject;

import org.junit.Test;

import static isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType.OK;
import static isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType.READ;
import static isel.adeetc.saso.logisimLibs.tools.DataTransferObjectType.WRITE;
import static org.junit.Assert.assertEquals;

public class UsbBoardsTest {

    @Test
    public void uLICxAnswersAWriteAtOnceAndKeepsTheDataAsIsThenServesTheNextClientAfterAHangUp() throws Exception {
        // Ports 8 to 15 are inputs; ports 0 to 7 are read as outputs.
        CircuitHarness harness = new CircuitHarness(new uLICx(), 8, 9, 10, 11, 12, 13, 14, 15);
        for (int i = 0; i < 8; i++)
            harness.set(8 + i, (0xA5 >> i) & 1);
        String address = harness.component.getAttributeSet().getValue(ISELLIC.SERVER_ADDR);
        BoardClient client = new BoardClient(address);

        client.send(WRITE, 0x5A);
        assertEquals(OK, client.reply().request);
        // The OK arrived before this propagate; the outputs only change once it runs.
        harness.propagate();
        for (int i = 0; i < 8; i++)
            assertEquals("o" + i, (0x5A >> i) & 1, harness.get(i).toIntValue());

        client.send(READ, 0);
        DataTransferObject read = client.reply();
        assertEquals(OK, read.request);
        // READ returns the input byte unchanged, not inverted as on KitUSBVirtual.
        assertEquals(0xA5, read.data);

        client.close();
        // The first client closed only its output stream, and the server still accepts a new
        // connection.
        BoardClient next = new BoardClient(address);
        next.send(READ, 0);
        assertEquals(0xA5, next.reply().data);
    }

    @Test
    public void usbPortShowsItsLabelAndServerPort() {
        AttributeSet attrs = new CircuitHarness(new UsbPort()).component.getAttributeSet();
        String address = attrs.getValue(ISELLIC.SERVER_ADDR);
        // The port is the text after the last colon, so an address ending in ":5000" gives
        // "UsbPort 5000".
        assertEquals("UsbPort " + address.substring(address.lastIndexOf(':') + 1), attrs.getValue(ISELLIC.PORT_ADDR));
    }
}
