package isel.adeetc.saso.logisimLibs.PAL.components;

/**
 * The value of a PAL expression or pin: UNDEFINED (or null) in gives UNDEFINED out.
 */
public enum PALexpressionOutput {
	TRUE, FALSE, UNDEFINED;

	public static PALexpressionOutput not(PALexpressionOutput value) {
		if (value == TRUE)
			return FALSE;
		if (value == FALSE)
			return TRUE;
		return UNDEFINED;
	}

	public static PALexpressionOutput xor(PALexpressionOutput a, PALexpressionOutput b) {
		if (a == null || b == null || a == UNDEFINED || b == UNDEFINED)
			return UNDEFINED;
		return a != b ? TRUE : FALSE;
	}
}
