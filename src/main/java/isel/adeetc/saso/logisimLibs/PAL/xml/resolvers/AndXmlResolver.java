package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

/**
 * An AND gate of a Logisim 2.7.1 circuit: x, y, number of inputs.
 */
public class AndXmlResolver extends AbstractComponentXmlResolver {

    @Override
    public String getParamString() {
        return "<comp lib=\"1\" loc=\"(?,?)\" name=\"AND Gate\">\n"
                + "  <a name=\"inputs\" val=\"?\"/>\n"
                + "</comp>";
    }
}
