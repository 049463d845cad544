package isel.adeetc.saso.logisimLibs.PAL.components;

/**
 * The extensions of a variable in a .doc file (Q.d, Q.ck, ...).
 */
public enum PALvariableType {
	AR, SP, CKMUX, CK, OE, T, D;

	public static PALvariableType checkIfStringIsAValidPALexpressionType(String type) {
		for (PALvariableType t : values()) {
			if (t.name().equalsIgnoreCase(type))
				return t;
		}
		return null;
	}
}
