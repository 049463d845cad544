package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

/**
 * A NOT gate of a Logisim 2.7.1 circuit: x, y.
 */
public class NotXmlResolver extends AbstractComponentXmlResolver {

    @Override
    public String getParamString() {
        return "<comp lib=\"1\" loc=\"(?,?)\" name=\"NOT Gate\"/>";
    }
}
