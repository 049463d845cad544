/*
 * Holds a table of DotPixelChar glyphs indexed by a public address cursor, which callers set
 * before reading or writing a slot.
 */
package isel.adeetc.saso.logisimLibs.LCD;

public class CGRAM {
    public static int SIZE = 8;

    public DotPixelChar[] ram = new DotPixelChar[SIZE];

    public CGRAM(int nr_chars) {
        if (nr_chars<=0) {
            this.ram = new DotPixelChar[SIZE];
        } else {
            this.ram = new DotPixelChar[nr_chars];
        }
    }

    public int address = 0;

    /**
     * A null slot gets a blank 5x8 glyph stored in it, so later reads return that same object.
     */
    public DotPixelChar getCharAtCurrentAddress() {
        if (ram[address]==null) ram[address]= new DotPixelChar();
        return ram[address];
    }

    public void setCharAtCurrentAddress(DotPixelChar ch) {
        ram[address] = ch;
    }
}
