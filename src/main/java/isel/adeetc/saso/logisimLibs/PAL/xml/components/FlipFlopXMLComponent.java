/*
 * Describes a D flip-flop for the exported circuit. Its two parameters, x then y, fill the two
 * placeholders of FlipFlopXmlResolver's element in that order.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.components;

import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.FlipFlopXmlResolver;

import java.awt.Point;

/**
 * A D flip-flop at the location.
 */
public class FlipFlopXMLComponent extends AbstractXMLComponent {

    public FlipFlopXMLComponent(Point location) {
        super(location, new FlipFlopXmlResolver());
    }

    @Override
    protected String[] getParams() {
        return new String[] { String.valueOf(location.x), String.valueOf(location.y) };
    }
}
