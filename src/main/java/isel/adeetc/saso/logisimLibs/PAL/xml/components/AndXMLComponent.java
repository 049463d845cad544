package isel.adeetc.saso.logisimLibs.PAL.xml.components;

import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.AndXmlResolver;

import java.awt.Point;

/**
 * An AND gate with the given number of inputs, its output at the location.
 */
public class AndXMLComponent extends AbstractXMLComponent {

    private Integer inputs;

    public AndXMLComponent(Point location, Integer inputs) {
        super(location, new AndXmlResolver());
        this.inputs = inputs;
    }

    @Override
    protected String[] getParams() {
        return new String[] { String.valueOf(location.x), String.valueOf(location.y), inputs.toString() };
    }
}
