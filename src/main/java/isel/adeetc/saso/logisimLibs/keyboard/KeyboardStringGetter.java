package isel.adeetc.saso.logisimLibs.keyboard;

import com.cburch.logisim.util.StringGetter;

/**
 * The StringGetter of a fixed string, used for the pins tooltips
 */
public class KeyboardStringGetter implements StringGetter {

    private final String text;

    public KeyboardStringGetter(String text) {
        this.text = text;
    }

    public String get() {
        return text;
    }
}
