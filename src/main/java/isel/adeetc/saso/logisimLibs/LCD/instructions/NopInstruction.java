/*
 * Matches only ten zeros (RS=0, RW=0, data 00000000). It accepts the word without touching the
 * LCD, so an all-zero word still counts as a recognized instruction.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class NopInstruction extends AbstractLcdInstructionInterpreter {

	public NopInstruction(ILcdInterface lcdInstance) {
		super(lcdInstance);
	}

	@Override
	public boolean runInstruction(String data) {
		// all zeros: nothing to do
		return true;
	}

	@Override
	public String myEvaluationExpression() {
		return "0{10}";
	}
}
