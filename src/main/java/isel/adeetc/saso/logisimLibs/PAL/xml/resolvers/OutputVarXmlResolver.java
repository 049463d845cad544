/*
 * Supplies the Logisim XML text for an output pin, leaving '?' marks for its position and label.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

/**
 * An output pin of a Logisim 2.7.1 circuit: x, y, label.
 */
public class OutputVarXmlResolver extends AbstractComponentXmlResolver {

    @Override
    public String getParamString() {
        // The three '?' marks appear in the order x, y, label; the pin faces west and its label
        // sits east.
        return "<comp lib=\"0\" loc=\"(?,?)\" name=\"Pin\">\n"
                + "  <a name=\"facing\" val=\"west\"/>\n"
                + "  <a name=\"output\" val=\"true\"/>\n"
                + "  <a name=\"label\" val=\"?\"/>\n"
                + "  <a name=\"labelloc\" val=\"east\"/>\n"
                + "</comp>";
    }
}
