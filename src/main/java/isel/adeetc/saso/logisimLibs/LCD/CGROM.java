/*
 * Builds a 256-entry table of dot-matrix glyphs for an LCD character ROM. The constructor fills
 * the public rom array once from an XML character map kept in the working directory, and copies
 * the bundled map there on first use. If loading fails for any reason, every slot gets the same
 * fixed 5x8 glyph instead.
 */
package isel.adeetc.saso.logisimLibs.LCD;

import handlers.XMLHandler;

import isel.adeetc.saso.logisimLibs.ISELLIC;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import models.LCDChar;
import models.LCDCharacters;

public class CGROM {
    public DotPixelChar[] rom;

    public CGROM() {
        rom = generate_CGROM(null);
    }


    /**
     * The argument is not read, because the path is fixed to the working directory. On success,
     * slots whose id has no entry in the map stay null.
     */
    private DotPixelChar[] generate_CGROM(String file_w_path) {
        DotPixelChar[] ram = new DotPixelChar[256];

        try {
            XMLHandler xml_handler = new XMLHandler();

            // extract the bundled character map to the working directory if it is not there yet
            File char_map = new File(System.getProperty("user.dir")+"/char_map_jaxb.xml");
            if (!char_map.exists()) {
                try (InputStream source = ISELLIC.class.getResourceAsStream("/isel/adeetc/saso/logisimLibs/LCD/char_map_jaxb.xml")) {
                    Files.copy(source, Paths.get(System.getProperty("user.dir")+"/char_map_jaxb.xml"), StandardCopyOption.REPLACE_EXISTING);
                }
            }

            LCDCharacters chars = xml_handler.readXMLfile(System.getProperty("user.dir")+"/char_map_jaxb.xml");

            for (LCDChar ch : chars.getCharsOrderedById()) {
                // An id outside 0..255 throws here, which sends the whole table to the fallback
                // below.
                ram[ch.id.identifier]= new DotPixelChar(ch.getWidth(), ch.getHeight(), ch.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This overwrites every slot, including any that were filled before the failure.
            for (int idx = 0; idx < ram.length; ++idx) {
                ram[idx]= new DotPixelChar(5,8, new long[]{0x11,0x11,0xA,0x4,0x4,0xA,0x11,0x11});
            }
        }

        return ram;
    }

}
