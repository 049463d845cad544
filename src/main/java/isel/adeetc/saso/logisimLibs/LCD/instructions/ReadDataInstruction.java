/*
 * Matches RS=1, RW=1 with any 8 data bits. The bits are not passed on: it calls readData on the
 * LCD and always reports success.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class ReadDataInstruction extends AbstractLcdInstructionInterpreter {

	public ReadDataInstruction(ILcdInterface lcdInstance) {
		super(lcdInstance);
	}

	@Override
	public boolean runInstruction(String data) {
		lcdInstance.readData();
		return true;
	}

	@Override
	public String myEvaluationExpression() {
		return "1{2}[0-1]{8}";
	}
}
