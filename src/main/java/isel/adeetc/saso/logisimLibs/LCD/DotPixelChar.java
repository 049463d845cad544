/*
 * Stores a dot-matrix glyph as one long per row, filled in row by row through the write cursor
 * complete. fillChar appends a row, isComplete reports when every row is set, and
 * setDotCharAddress moves the cursor.
 */
package isel.adeetc.saso.logisimLibs.LCD;

public class DotPixelChar {
    private int height_in_dots = 0;
    public int getCharHeight() {return height_in_dots;}
    private int width_in_dots = 0;
    private char original_value;
    private long[] dot_value;

    public int getCharWidth() { return width_in_dots;}
    public char getValue() { return original_value;}
    public long[] getDotValue() {return dot_value;}
    /**
     * Count of rows written so far, which is also the index fillChar writes next.
     */
    private int complete = 0;

    public DotPixelChar() {
        width_in_dots = 5;
        height_in_dots = 8;
        dot_value = new long[height_in_dots];

    }

    /**
     * A non-null row array counts as already complete, while null gets an empty array with one
     * entry per row of height.
     */
    public DotPixelChar(int width_in_dots, int height_in_dots, long[] input_dot_value) {
        this.width_in_dots=width_in_dots;
        this.height_in_dots=height_in_dots;
        if (input_dot_value!=null) {
            this.dot_value = input_dot_value;
            complete = input_dot_value.length;
        } else {
            this.dot_value = new long[height_in_dots];
        }
    }

    /**
     * Returns true once the last row is written, and calls after that change nothing.
     */
    public boolean fillChar(int partial_dot_value) {
        if (isComplete()) return true;

        dot_value[complete++] = partial_dot_value;

        return isComplete();
    }

    public void setCharOriginalValue(char value) {
        original_value = value;
    }

    public boolean isComplete() {
        return complete == dot_value.length;
    }

    @Override
    public String toString() {
        StringBuffer res = new StringBuffer(8);
        for (long i : dot_value) {
            res.append(Long.toHexString(i)+" ");
        }

        return  "{ " +
                original_value +
                ":" + res.toString() +
                "}";
    }

    /**
     * Positions beyond the row count clamp to full, so a following fillChar writes nothing.
     */
    public void setDotCharAddress(int dot_addr) {
        if (dot_addr>dot_value.length) {
            complete = dot_value.length;
        } else {
            complete = dot_addr;
        }
    }
}
