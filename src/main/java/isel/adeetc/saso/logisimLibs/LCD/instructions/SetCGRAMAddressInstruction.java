/*
 * Matches RS=0, RW=0 with data 01AAAAAA and passes the six address bits, most significant first,
 * to setCGramAddress. For example, 0001000011 gives false, false, false, false, true, true.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class SetCGRAMAddressInstruction extends AbstractLcdInstructionInterpreter {

	public SetCGRAMAddressInstruction(ILcdInterface lcdInstance) {
		super(lcdInstance);
	}

	@Override
	public boolean runInstruction(String data) {
		lcdInstance.setCGramAddress(lastBits(data, 6));
		return true;
	}

	@Override
	public String myEvaluationExpression() {
		return "0{3}1{1}[0-1]{6}";
	}
}
