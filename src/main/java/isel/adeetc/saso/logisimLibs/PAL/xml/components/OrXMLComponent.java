package isel.adeetc.saso.logisimLibs.PAL.xml.components;

import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.OrXmlResolver;

import java.awt.Point;

/**
 * An OR gate with the given number of inputs, its output at the location.
 */
public class OrXMLComponent extends AbstractXMLComponent {

    private Integer inputs;

    public OrXMLComponent(Point location, Integer inputs) {
        super(location, new OrXmlResolver());
        this.inputs = inputs;
    }

    @Override
    protected String[] getParams() {
        return new String[] { String.valueOf(location.x), String.valueOf(location.y), inputs.toString() };
    }
}
