/*
 * Matches RS=0, RW=0 with data 000001IS. The second-last character sets increment and the last
 * sets shift, so 0000000110 enables increment and leaves shift off.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class EntryModeSetInstruction extends AbstractLcdInstructionInterpreter {

	public EntryModeSetInstruction(ILcdInterface lcdInstance) {
		super(lcdInstance);
	}

	@Override
	public boolean runInstruction(String data) {
		lcdInstance.setIncrement(data.charAt(data.length()-2) == '1');
		lcdInstance.setShift(data.charAt(data.length()-1) == '1');
		return true;
	}

	@Override
	public String myEvaluationExpression() {
		return "0{7}1{1}[0-1]{2}";
	}
}
