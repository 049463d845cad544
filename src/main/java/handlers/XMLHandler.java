package handlers;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import models.LCDCharacters;

/**
 * Reads the LCD character map from its XML file.
 */
public class XMLHandler {

    public LCDCharacters readXMLfile(String file_w_path) throws JAXBException {
        // JAXB finds its implementation through the context class loader, which inside
        // Logisim is not the one that loaded this library (and the JAXB bundled in it)
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(XMLHandler.class.getClassLoader());
        try {
            JAXBContext context = JAXBContext.newInstance(LCDCharacters.class);
            return (LCDCharacters) context.createUnmarshaller().unmarshal(new File(file_w_path));
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
