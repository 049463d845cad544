/*
 * Handles the LCD cursor-or-display shift command: for a bit string matching the pattern, its two
 * shift-control bits are passed to the LCD.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class CursorShiftInstruction extends AbstractLcdInstructionInterpreter {
	
	public CursorShiftInstruction(ILcdInterface lcdInstance) {
		super(lcdInstance);
	}

	@Override
	public boolean runInstruction(String data) {
		// The two bits are at indices 6 and 7 of the ten-character string, so "0000011000" gives
		// (true, false).
		lcdInstance.cursorOrDisplayShift(data.charAt(data.length()-4) == '1' , data.charAt(data.length()-3) == '1');
		return true;
	}

	@Override
	public String myEvaluationExpression() {
		return "0{5}1{1}[0-1]{2}0{2}";
	}
}
