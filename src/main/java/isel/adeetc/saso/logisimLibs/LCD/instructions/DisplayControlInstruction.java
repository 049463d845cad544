/*
 * Matches RS=0, RW=0 with data 00001DCB and sets display, cursor and blinking from the last three
 * characters. For example, 0000001101 turns the display on, the cursor off and blinking on.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class DisplayControlInstruction extends AbstractLcdInstructionInterpreter {

	public DisplayControlInstruction(ILcdInterface lcdInstance) {
		super(lcdInstance);
	}

	@Override
	public boolean runInstruction(String data) {
		lcdInstance.setDisplay(data.charAt(data.length()-3) == '1');
		lcdInstance.setCursor(data.charAt(data.length()-2) == '1');
		lcdInstance.setBlinking(data.charAt(data.length()-1) == '1');
		return true;
	}

	@Override
	public String myEvaluationExpression() {
		return "0{6}1{1}[0-1]{3}";
	}
}
