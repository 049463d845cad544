package isel.adeetc.saso.logisimLibs.PAL.xml.components;

import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.AbstractComponentXmlResolver;

import java.awt.Point;
import java.io.IOException;
import java.io.Writer;

/**
 * A component placed in a Logisim circuit file: its resolver writes its element
 * with the parameters the component gives.
 */
public abstract class AbstractXMLComponent {

    protected Point location;
    protected AbstractComponentXmlResolver resolver;

    protected AbstractXMLComponent(Point location, AbstractComponentXmlResolver resolver) {
        this.location = location;
        this.resolver = resolver;
    }

    protected abstract String[] getParams();

    public void writeComponent(Writer destiny) throws IOException {
        resolver.resolve(getParams(), destiny);
    }
}
