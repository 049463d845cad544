/*
 * Describes a wire for the exported circuit. The start point is stored as the base location, and
 * getParams returns four values in order: start x, start y, end x, end y.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.components;

import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.WireXmlResolver;

import java.awt.Point;

/**
 * A wire from one point to another (horizontal or vertical).
 */
public class WireXMLComponent extends AbstractXMLComponent {

    private Point to;

    public WireXMLComponent(Point from, Point to) {
        super(from, new WireXmlResolver());
        this.to = to;
    }

    @Override
    protected String[] getParams() {
        return new String[] { String.valueOf(location.x), String.valueOf(location.y),
                String.valueOf(to.x), String.valueOf(to.y) };
    }
}
