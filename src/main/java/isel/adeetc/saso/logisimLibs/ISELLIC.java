/*
 * Registers six components with Logisim as one library and defines the attributes they share. Each
 * component factory is wrapped in an AddTool so Logisim can place it. The attributes are static,
 * so every component that uses one of them refers to the same Attribute object.
 */
package isel.adeetc.saso.logisimLibs;

import com.cburch.logisim.data.Attribute;
import com.cburch.logisim.data.Attributes;
import com.cburch.logisim.tools.AddTool;
import com.cburch.logisim.tools.Library;
import com.cburch.logisim.tools.Tool;

import isel.adeetc.saso.logisimLibs.LCD.LCD;
import isel.adeetc.saso.logisimLibs.PAL.components.PAL750c;
import isel.adeetc.saso.logisimLibs.keyboard.Keyboard4x4;
import isel.adeetc.saso.logisimLibs.kitusb.KitUSBVirtual;

import java.util.Arrays;
import java.util.List;

/**
 * The library that Logisim loads from the jar (its manifest's Library-Class),
 * and the attributes that its components share.
 */
public class ISELLIC extends Library {

    public static final Attribute<String> SERVER_ADDR = Attributes.forString("server address");
    public static final Attribute<String> PORT_ADDR = Attributes.forString("label port");

    /**
     * This string is also the first of the two options of IO_POS_ATTR, so a default set from this
     * constant equals one of the option values.
     */
    public static final String IO_POS_DEFAULT_ATTR = "columns in, lines out";
    public static final Attribute<?> IO_POS_ATTR = Attributes.forOption("io position",
            new Object[]{IO_POS_DEFAULT_ATTR, "lines in, columns out"});

    // names of java.awt.Color fields, looked up by LCD
    public static final String[] COLORS_TEXT_ARRAY = {"GREEN", "green", "WHITE", "GRAY", "BLACK",
            "RED", "BLUE", "LIGHT_GRAY", "DARK_GRAY", "YELLOW", "ORANGE", "CYAN", "MAGENTA", "PINK"};
    /**
     * All five color attributes offer the same option strings, so a value that is valid for one of
     * them is valid for any other.
     */
    public static final Attribute<?> LCD_COMPONENT_COLORS = Attributes.forOption("component color", COLORS_TEXT_ARRAY);
    public static final Attribute<?> LCD_BACKGROUND_COLORS = Attributes.forOption("background color", COLORS_TEXT_ARRAY);
    public static final Attribute<?> LCD_CURSOR_COLORS = Attributes.forOption("cursor color", COLORS_TEXT_ARRAY);
    public static final Attribute<?> LCD_BLINK_COLORS = Attributes.forOption("blink color", COLORS_TEXT_ARRAY);
    public static final Attribute<?> LCD_LED_COLORS = Attributes.forOption("led color", COLORS_TEXT_ARRAY);

    /**
     * PAL750c starts this attribute as an empty string and rereads its module whenever the
     * attribute no longer matches the file it parsed.
     */
    public static final Attribute<String> PAL_DOC_FILE = Attributes.forString("doc file");

    /**
     * The list is built once for each library instance, and getTools returns this same list.
     * Arrays.asList gives a fixed-size list, so tools cannot be added or removed through it.
     */
    private final List<Tool> tools = Arrays.<Tool>asList(
            new AddTool(new uLICx()),
            new AddTool(new UsbPort()),
            new AddTool(new KitUSBVirtual()),
            new AddTool(new Keyboard4x4()),
            new AddTool(new LCD()),
            new AddTool(new PAL750c()));

    @Override
    public String getDisplayName() {
        return "ISEL LIC";
    }

    @Override
    public List<Tool> getTools() {
        return tools;
    }
}
