/*
 * Declares the operations that the instruction interpreters call on the LCD controller. They cover
 * queries on the geometry of characters and of the dot matrix, the cursor position, the flags set
 * by the entry mode, display control and function set instructions, and the address, data and
 * busy-flag operations. An interpreter receives the controller in its constructor and calls it
 * from runInstruction.
 */
package isel.adeetc.saso.logisimLibs.LCD;

/**
 * Operations of the LCD controller, called by the instruction interpreters.
 */
public interface ILcdInterface {

    int getCharLedWidth();

    int getCharLedHeight();

    int getDotColumns();

    int getVisibleDotColumns();

    int getDotLines();

    int getVisibleDotLines();

    /**
     * LCDTest indexes the returned matrix as [dot line][dot column].
     */
    boolean[][] getDotMatrix();

    void createNewDotMatrix();

    int getXXposition();

    void setXXposition(int x);

    int getYYposition();

    void setYYposition(int y);

    void setIncrement(boolean increment);

    void setShift(boolean shift);

    void clearDisplay();

    void setCursor(boolean on);

    void setDisplay(boolean on);

    void setBlinking(boolean on);

    void setFont(boolean font);

    void setInterfaceDataLength(boolean four_bits);

    void setNumberOfDisplayLines(boolean two);

    void setCGramAddress(boolean[] addressBits);

    void cursorOrDisplayShift(boolean shift, boolean direction);

    void setDDramAddress(boolean[] addressBits);

    void writeData(boolean[] data);

    void readData();

    void readBusyFlagAndAddress(boolean[] args);
}
