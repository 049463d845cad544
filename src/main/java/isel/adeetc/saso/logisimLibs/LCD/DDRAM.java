package isel.adeetc.saso.logisimLibs.LCD;

/**
 * Display data RAM, kept as dots: 2 lines of 40 characters of 5x8 dots.
 */
public class DDRAM {
    public final int DOT_COLUMNS = 40 * 5;
    public final int DOT_LINES = 2 * 8;

    public int VISIBLE_DOT_COLUMNS = 16 * 5;
    public int VISIBLE_DOT_LINES = 16;

    public boolean[][] ram;

    public DDRAM() {
        newRam();
    }

    public void newRam() {
        ram = new boolean[DOT_LINES][DOT_COLUMNS];
    }
}
