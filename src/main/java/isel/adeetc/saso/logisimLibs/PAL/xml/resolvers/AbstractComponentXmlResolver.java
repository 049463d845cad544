/*
 * Writes one line of XML by filling each "?" placeholder in a subclass-supplied template with the
 * given parameters, in order.
 */
package isel.adeetc.saso.logisimLibs.PAL.xml.resolvers;

import java.io.IOException;
import java.io.Writer;
import java.util.regex.Matcher;

public abstract class AbstractComponentXmlResolver {

    public abstract String getParamString();

    public String fillParamString(String param_str, String[] params) {
        String res = param_str;
        for (String p : params) {
            // Replacing the first remaining "?" fills placeholders left to right: "a=? b=?" with
            // ["1","2"] gives "a=1 b=2". quoteReplacement keeps "$" and "\" in a parameter
            // literal.
            res = res.replaceFirst("\\?", Matcher.quoteReplacement(p));
        }
        return res;
    }

    public void resolve(String[] params, Writer destiny) throws IOException {
        destiny.write(fillParamString(getParamString(), params));
        destiny.write("\n");
    }


}
