/*
 * Handles the LCD function-set command by reading three flag bits from a matching string and
 * setting data length, line count and font from them.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class FunctionSetInstruction extends AbstractLcdInstructionInterpreter {

	public FunctionSetInstruction(ILcdInterface lcdInstance) {
		super(lcdInstance);
	}

	@Override
	public boolean runInstruction(String data) {
		// Index 5 is inverted, so "0000100000" passes true and "0000110000" false; index 8 is
		// never read.
		lcdInstance.setInterfaceDataLength(data.charAt(data.length()-5) != '1');
		boolean display_lines = data.charAt(data.length()-4) == '1';
		lcdInstance.setNumberOfDisplayLines(display_lines);
		// the font bit only counts with a single display line
		lcdInstance.setFont(!display_lines && data.charAt(data.length()-3) == '1');
		return true;
	}

	@Override
	public String myEvaluationExpression() {
		return "0{4}1{1}[0-1]{4}0{1}";
	}

}
