package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

/**
 * A wire of a Logisim 2.7.1 circuit: x, y of one end, x, y of the other.
 */
public class WireXmlResolver extends AbstractComponentXmlResolver {

    @Override
    public String getParamString() {
        return "<wire from=\"(?,?)\" to=\"(?,?)\"/>";
    }
}
