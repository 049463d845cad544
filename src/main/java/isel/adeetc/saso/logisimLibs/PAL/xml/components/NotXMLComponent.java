/*
 * Describes a NOT gate for the exported circuit. It gives only its x and y, which fill the two
 * placeholders in NotXmlResolver's loc attribute.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.components;

import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.NotXmlResolver;

import java.awt.Point;

/**
 * A NOT gate, its output at the location.
 */
public class NotXMLComponent extends AbstractXMLComponent {

    public NotXMLComponent(Point location) {
        super(location, new NotXmlResolver());
    }

    @Override
    protected String[] getParams() {
        return new String[] { String.valueOf(location.x), String.valueOf(location.y) };
    }
}
