/*
 * Describes a labelled input pin for the exported circuit. x, y and the variable name fill
 * InputVarXmlResolver's three placeholders in order, so the name becomes the pin's label.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.components;

import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.InputVarXmlResolver;

import java.awt.Point;

/**
 * An input pin labelled with its variable's name.
 */
public class InputVarXMLComponent extends AbstractXMLComponent {

    private String name;

    public InputVarXMLComponent(String name, Point location) {
        super(location, new InputVarXmlResolver());
        this.name = name;
    }

    @Override
    protected String[] getParams() {
        return new String[] { String.valueOf(location.x), String.valueOf(location.y), name };
    }
}
