/*
 * Matches RS=0, RW=0 with data 0000001x, where the last bit is ignored. It homes the cursor by
 * setting both the X and Y positions to 0.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class CursorHomeInstruction extends AbstractLcdInstructionInterpreter {

	public CursorHomeInstruction(ILcdInterface lcdInstance) {
		super(lcdInstance);
	}

	@Override
	public boolean runInstruction(String data) {
		lcdInstance.setXXposition(0);
		lcdInstance.setYYposition(0);
		return true;
	}

	@Override
	public String myEvaluationExpression() {
		return "0{8}1{1}[0-1]{1}";
	}
}
