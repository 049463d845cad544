package isel.adeetc.saso.logisimLibs.LCD;

/**
 * An LCD instruction: recognizes its "RS RW D7..D0" pattern and runs it on the LCD.
 */
public abstract class AbstractLcdInstructionInterpreter {

	protected ILcdInterface lcdInstance;

	public AbstractLcdInstructionInterpreter(ILcdInterface lcdInstance) {
		this.lcdInstance = lcdInstance;
	}

	public abstract boolean runInstruction(String data);

	public abstract String myEvaluationExpression();

	public boolean isItMe(String data) {
		return data.matches(myEvaluationExpression());
	}

	// the last nr_bits of data, most significant first
	protected static boolean[] lastBits(String data, int nr_bits) {
		boolean[] res = new boolean[nr_bits];
		for (int i = 0; i < nr_bits; ++i) {
			res[i] = data.charAt(data.length()-nr_bits+i) == '1';
		}
		return res;
	}
}
