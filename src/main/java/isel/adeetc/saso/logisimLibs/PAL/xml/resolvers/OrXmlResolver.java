package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

/**
 * An OR gate of a Logisim 2.7.1 circuit: x, y, number of inputs.
 */
public class OrXmlResolver extends AbstractComponentXmlResolver {

    @Override
    public String getParamString() {
        return "<comp lib=\"1\" loc=\"(?,?)\" name=\"OR Gate\">\n"
                + "  <a name=\"inputs\" val=\"?\"/>\n"
                + "</comp>";
    }
}
