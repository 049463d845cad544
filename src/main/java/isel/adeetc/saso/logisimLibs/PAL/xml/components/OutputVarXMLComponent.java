/*
 * Describes a labelled output pin for the exported circuit. x, y and the variable name are passed
 * in that order to OutputVarXmlResolver, which writes the element.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.components;

import isel.adeetc.saso.logisimLibs.PAL.xml.resolvers.OutputVarXmlResolver;

import java.awt.Point;

/**
 * An output pin labelled with its variable's name.
 */
public class OutputVarXMLComponent extends AbstractXMLComponent {

    private String name;

    public OutputVarXMLComponent(String name, Point location) {
        super(location, new OutputVarXmlResolver());
        this.name = name;
    }

    @Override
    protected String[] getParams() {
        return new String[] { String.valueOf(location.x), String.valueOf(location.y), name };
    }
}
