/*
 * Matches only 0000000001 (RS=0, RW=0, data 00000001) and clears the display through the LCD
 * interface. It ignores the data and always returns true.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class ClearDisplayInstruction extends AbstractLcdInstructionInterpreter {

	public ClearDisplayInstruction(ILcdInterface lcdInstance) {
		super(lcdInstance);
	}

	@Override
	public boolean runInstruction(String data) {
		lcdInstance.clearDisplay();
		return true;
	}

	@Override
	public String myEvaluationExpression() {
		return "0{9}1{1}";
	}
}
