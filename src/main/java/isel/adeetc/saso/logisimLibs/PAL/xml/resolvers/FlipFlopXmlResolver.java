package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

/**
 * A D flip-flop of a Logisim 2.7.1 circuit: x, y.
 */
public class FlipFlopXmlResolver extends AbstractComponentXmlResolver {

    @Override
    public String getParamString() {
        return "<comp lib=\"4\" loc=\"(?,?)\" name=\"D Flip-Flop\"/>";
    }
}
