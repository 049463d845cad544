package isel.adeetc.saso.logisimLibs.commons;

/**
 * Bit conversions.
 */
public class BitwiseUtils {

    /** The 8 low bits of value, most significant first. */
    public static boolean[] fromIntToBooleanArray(int value) {
        boolean[] bits = new boolean[8];
        for (int i = 0; i < bits.length; ++i) {
            bits[i] = (value & (1 << (7 - i))) != 0;
        }
        return bits;
    }
}
