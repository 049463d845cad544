/*
 * Handles RS=0, RW=1 with any 8 data bits. It passes those last 8 bits, most significant first, to
 * readBusyFlagAndAddress and always reports success.
 */
package isel.adeetc.saso.logisimLibs.LCD.instructions;

import isel.adeetc.saso.logisimLibs.LCD.AbstractLcdInstructionInterpreter;
import isel.adeetc.saso.logisimLibs.LCD.ILcdInterface;

public class BusyFlagAddress extends AbstractLcdInstructionInterpreter {

	public BusyFlagAddress(ILcdInterface lcdInstance) {
		super(lcdInstance);
	}

	@Override
	public boolean runInstruction(String data) {
		lcdInstance.readBusyFlagAndAddress(lastBits(data, 8));
		return true;
	}

	@Override
	public String myEvaluationExpression() {
		return "0{1}1{1}[0-1]{8}";
	}
}
