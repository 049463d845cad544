/*
 * Matches RS=0, RW=0 with data 1AAAAAAA and passes the seven address bits, most significant first,
 * to setDDramAddress. For example, 0011000000 gives true followed by six false.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class SetDDRAMAddress extends AbstractLcdInstructionInterpreter {

	public SetDDRAMAddress(ILcdInterface lcdInstance) {
		super(lcdInstance);
	}

	@Override
	public boolean runInstruction(String data) {
		lcdInstance.setDDramAddress(lastBits(data, 7));
		return true;
	}

	@Override
	public String myEvaluationExpression() {
		return "0{2}1{1}[0-1]{7}";
	}
}
