/*
 * Matches RS=1, RW=0 with any 8 data bits and writes those bits, most significant first, through
 * writeData. For example, 1001000001 passes the byte 01000001 as a boolean array.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class WriteDataInstruction extends AbstractLcdInstructionInterpreter {

	public WriteDataInstruction(ILcdInterface lcdInstance) {
		super(lcdInstance);
	}

	@Override
	public boolean runInstruction(String data) {
		lcdInstance.writeData(lastBits(data, 8));
		return true;
	}

	@Override
	public String myEvaluationExpression() {
		return "1{1}0{1}[0-1]{8}";
	}
}
