/*
 * Declares the state a simulated PAL keeps and the calls that drive it. Variables are saved from
 * the parsed .doc input and mapped to pins. During each propagate, PAL750c sets each input pin
 * with setValue, then calls updateModule, then reads the output pins with getValue, in that order.
 * As InstanceData, one module is stored for each component instance in Logisim's circuit state.
 */
package isel.adeetc.saso.logisimLibs.PAL.components;

import isel.adeetc.saso.logisimLibs.PAL.components.expressions.IPALexpression;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.IPALvariable;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.PAL750cFlipFlopVariableTypeD;

import com.cburch.logisim.instance.InstanceData;

import java.io.IOException;
import java.util.Map;

/**
 * A PAL read from a WinCUPL documentation (.doc) file, simulated pin by pin;
 * it is the instance data of the PAL component in Logisim.
 */
public interface IPALmodule extends InstanceData, Cloneable {

	public void saveVariableFromInputString(int token, String input) throws IOException;

	public void saveVar(String variable, String expression) throws IOException;

	public void saveFlipFlopVar(String variable_with_type, String expression);

	public IPALvariable getVariableWithName(String var_name);

	public void setPinInVariable(String input) throws NullPointerException, IOException;

	/**
	 * Pin numbers here are the chip's pin numbers starting at 1, not port indexes; PAL750c passes
	 * pin and reads port pin - 1.
	 */
	public void setValue(int pin_number, PALexpressionOutput value) throws IllegalArgumentException;

	public boolean isOutput(int pin_nr);

	public void updateModule();

	public void updateFlipFlopsInternalVars();

	public void updateFlipFlopsOutputVars();

	public PALexpressionOutput getValue(int pin_number) throws IllegalArgumentException;

	/**
	 * Looks up a value by variable name. NotNotPAL750cExpression calls this and treats a null
	 * result as UNDEFINED.
	 */
	public PALexpressionOutput getValue(String output_variable) throws IllegalArgumentException;

	public Iterable<String> getVariablesNames();

	public Map<String, IPALvariable> getVariables();

	public Map<String, PAL750cFlipFlopVariableTypeD> getFlipFlops();

	public Map<Integer, IPALvariable> getPinVariables();

	public IPALexpression expressionResolver(String var_expression);

	public IPALvariable getVariableInPin(int pin_nr);

	public Map<Integer, PALexpressionOutput> getShadowState();

	public void saveShadowState(Map<Integer, PALexpressionOutput> new_shadow_state);
}
