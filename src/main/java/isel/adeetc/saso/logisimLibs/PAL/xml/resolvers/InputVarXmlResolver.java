package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

/**
 * An input pin of a Logisim 2.7.1 circuit: x, y, label.
 */
public class InputVarXmlResolver extends AbstractComponentXmlResolver {

    @Override
    public String getParamString() {
        return "<comp lib=\"0\" loc=\"(?,?)\" name=\"Pin\">\n"
                + "  <a name=\"tristate\" val=\"false\"/>\n"
                + "  <a name=\"label\" val=\"?\"/>\n"
                + "</comp>";
    }
}
