/*
 * Loads the packaged character map through XMLHandler.readXMLfile while the context class loader
 * is one that cannot see the application classpath, and checks the result.
 */
package handlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import models.LCDChar;
import models.LCDCharacters;

import org.junit.Test;

public class XMLHandlerTest {

    // inside Logisim the context class loader does not see the JAXB bundled in the plug-in
    @Test
    public void readsTheCharacterMapWhateverTheContextClassLoader() throws Exception {
        String path = new File(getClass().getResource("/isel/adeetc/saso/logisimLibs/LCD/char_map_jaxb.xml").toURI()).getPath();
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        // The parent of the system class loader sees only platform classes, so JAXB resolves only
        // if readXMLfile switches the loader itself.
        thread.setContextClassLoader(ClassLoader.getSystemClassLoader().getParent());
        LCDCharacters chars;
        try {
            chars = new XMLHandler().readXMLfile(path);
        } finally {
            // Restoring the loader in finally keeps later tests on the thread unaffected, even if
            // reading throws.
            thread.setContextClassLoader(previous);
        }
        // The map holds 256 characters, and 'A' in the 5x10 font has ten rows of data.
        assertEquals(256, chars.getCharsOrderedById().size());
        LCDChar a = chars.getChar('A', 5, 10);
        assertArrayEquals(new long[]{14, 17, 17, 31, 17, 17, 17, 0, 0, 0}, a.getData());
    }
}
