/*
 * Builds a simulated PAL device from a text description and evaluates it pin by pin. PALlexer
 * tokens first become normal variables (name => expression) and D flip-flop parts (name.type =>
 * expression), then symbol-table entries bind each name to a pin. A flip-flop that also appeared
 * as a normal variable takes over that variable's expression and pin. pin_nr_variable drives
 * setValue, getValue and isOutput, and the flip-flop map drives updateModule, which updates the
 * internal values of all flip-flops before their outputs, and only if the last parse succeeded.
 */
package isel.adeetc.saso.logisimLibs.PAL.components;

import isel.adeetc.saso.logisimLibs.PAL.components.expressions.AndPAL750cExpression;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.IPALexpression;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.NotNotPAL750cExpression;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.NotPAL750cExpression;
import isel.adeetc.saso.logisimLibs.PAL.components.expressions.OrPAL750cExpression;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.IPALvariable;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.PAL750cFlipFlopVariableTypeD;
import isel.adeetc.saso.logisimLibs.PAL.components.variables.PAL750cNormalVariable;
import isel.adeetc.saso.logisimLibs.PALlexer;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PAL750cModule implements IPALmodule{
	
	/**
	 * Set only by readInputFromDOCfile; while false, updateModule skips evaluation.
	 */
	private boolean ok_to_simulate = false;
	
	/**
	 * Stored and returned unchanged by saveShadowState and getShadowState; nothing else here reads
	 * it.
	 */
	private Map<Integer,PALexpressionOutput> shadow_var;
	
	/**
	 * Normal variables by name; after parsing it holds no name that was merged into a flip-flop.
	 */
	private Map<String, IPALvariable> variables;
	
	/**
	 * Normal variables without an input expression, filled at the end of parsing.
	 */
	private Map<String, IPALvariable> in_variables;
	
	/**
	 * Normal variables that have an input expression; isOutput checks membership here.
	 */
	private Map<String, IPALvariable> out_variables;
	
	/**
	 * D flip-flops by name, each built up from one or more name.type lines.
	 */
	private Map<String, PAL750cFlipFlopVariableTypeD> flip_flops;
	
	
	/**
	 * A later binding for the same pin replaces the earlier one.
	 */
	private Map<Integer, IPALvariable> pin_nr_variable;
	
	/**
	 * Each map is replaced by a new empty one, so a new parse keeps nothing from the previous one.
	 */
	private void createMaps(){
		this.shadow_var			= new HashMap<Integer,PALexpressionOutput>();
		this.variables			= new HashMap<String,IPALvariable>();
		this.in_variables 		= new HashMap<String,IPALvariable>();
		this.out_variables		= new HashMap<String,IPALvariable>();
		this.flip_flops 		= new HashMap<String,PAL750cFlipFlopVariableTypeD>();
		this.pin_nr_variable 	= new HashMap<Integer, IPALvariable>();
	}
	
	public PAL750cModule(){
		//logisim constructor
		createMaps();
	}
	
	/**
	 * Parses the file, forces every flip-flop output to FALSE, then runs one update so derived
	 * values start from that reset state.
	 */
	public PAL750cModule(String file){
		
		//Lexer generator constructor
		createMaps();
		this.readInputFromDOCfile(file);
		
		if(this.flip_flops != null)
			//in case there is any variable of type 'D' present, in the begining its output should be 0
			for(String var_name: this.flip_flops.keySet()){
				this.flip_flops.get(var_name).setOutput(PALexpressionOutput.FALSE);
			}
		
		updateModule();
	}
	
	/**
	 * A missing or unreadable file leaves the module unable to simulate; otherwise the file is
	 * read as US-ASCII and the parse result sets ok_to_simulate.
	 */
	public void readInputFromDOCfile(String file){
		File f = new File(file);
		
			if(!f.exists() || !f.canRead()){
				ok_to_simulate	= false;
				return;
			}
			
			PALlexer lexer		= null;
			InputStreamReader reader	= null;
			
			try{
				reader = new InputStreamReader(new FileInputStream(f),"US-ASCII");
				lexer  = new PALlexer(reader);
			} catch (FileNotFoundException | UnsupportedEncodingException e) {
				ok_to_simulate = false;
			}
			
			this.ok_to_simulate = parseLexerOutput(lexer);
			// A close failure is only printed and does not change ok_to_simulate.
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * Returns true only after definitions, a symbol table, the merge and the classification all
	 * succeed; any IOException, including input that ends before the symbol table, gives false.
	 */
	private boolean parseLexerOutput(PALlexer lexer){
		if(lexer != null){
			createMaps();
			int token = -1;
			try{
				// Tokens 0 and 1 become normal variables and 2 to 7 flip-flop parts; the first
				// token of 8 or more ends the definitions.
				while( (token = lexer.yylex() ) != -1 && token < 8)
					saveVariableFromInputString(token,lexer.yytext());
				
				if(token == -1 ){
					throw new EOFException("DOC file input ended before reading the Symbol Table");
				}
				
				// The token that stopped the first loop is already the first symbol-table entry,
				// so its text is handled before the next yylex call.
				do{
					setPinInVariable(lexer.yytext());
				}while((token = lexer.yylex()) != -1);
				
				//verificar se existem variaveis para duplicar : settar expresso com a variavel correcta
				
				LinkedList<String> to_remove = new LinkedList<String>();
				// A name in both maps was declared as a normal line and as flip-flop parts: with Q
				// => A&B, Q.clk => C and pin 14, flip-flop Q gets A&B, pin 14 and the pin 14
				// entry.
				for(String var_name : variables.keySet()){
					if(flip_flops.containsKey(var_name)){
						flip_flops.get(var_name).setInputExpression(variables.get(var_name).getInputExpression());
						int pin = variables.get(var_name).getPinNr();
						flip_flops.get(var_name).setPinNr(pin);
						to_remove.add(var_name);
						// The pin entry pointed to the normal variable and must now point to the
						// flip-flop.
						pin_nr_variable.remove(pin);
						pin_nr_variable.put(pin, flip_flops.get(var_name));
					}
				}
				
				// Removal waits until after the loop, because removing from the key set being
				// iterated would throw ConcurrentModificationException.
				for(String var_name: to_remove){
					variables.remove(var_name);
				}
				
				//Dentro das 'variables' estariam as de expressao(pois para flip_flops foi criado uma var. nova)
				for(String var_name : variables.keySet()){
					if(variables.get(var_name).getInputExpression() != null){
						out_variables.put(var_name, variables.get(var_name));
					}
					else{
						in_variables.put(var_name, variables.get(var_name));
					}
				}
				
				return true;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		else{
			System.out.println("Lexer is null !!");
		}
		
		return false ;
	}
	
	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#saveVariableFromInputString(int, java.lang.String)
	 */
	@Override
	public void saveVariableFromInputString(int token, String input) throws IOException{
		
		if(input.isEmpty())
			throw new IOException("Input string is empty, with token = " + token);
		
		// All whitespace is stripped, so "Q . d => A & B" becomes "Q.d=>A&B" before the split.
		input = input.replaceAll("(\\r|\\n|\\t| )+","");
		
		// The text must contain =>; the expression is the part between the first and any second
		// =>.
		String[] var_and_expression = input.split("=>");
		
		// Tokens above 1 carry a name.type left side.
		if(token > 1){
			//input string has pattern like :<String> '.' <String>
			saveFlipFlopVar(var_and_expression[0],var_and_expression[1]);
		}
		else{
			saveVar(var_and_expression[0],var_and_expression[1]);
		}
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#saveVar(java.lang.String, java.lang.String)
	 */
	@Override
	public void saveVar(String variable, String expression) throws IOException{
		// A duplicate normal name is rejected with an IOException.
		if(variables.containsKey(variable))
			throw new IOException("Variable " + variable + " is already present.");
		
		PAL750cNormalVariable var = new PAL750cNormalVariable(this, variable,expression);
		variables.put(variable, var);
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#saveFlipFlopVar(java.lang.String, java.lang.String)
	 */
	@Override
	public void saveFlipFlopVar(String variable_with_type, String expression) {
		
		// Splits at the last dot, so "Q.oe" gives name "Q" and type "oe".
		String var_name = variable_with_type.substring(0,variable_with_type.lastIndexOf("."));
		String var_type = variable_with_type.substring(variable_with_type.lastIndexOf(".")+1);
		
		
		PAL750cFlipFlopVariableTypeD ff_var = flip_flops.get(var_name);
		
		if(ff_var == null){//First time creation of flip_flop_var
			
				if(var_type.equals("oe")){
					
					if(variables.containsKey(var_name)){//an existing normal variable only gets its output enable
						variables.get(var_name).setOutputEnable(expressionResolver(expression));
						return;
					}
					else{//there can exist in input file statement: F.oe => 0, the phrase won't need an expression
						if(expression.equals("0"))//the var doesn't need to be appended to flipflops hashmap 
							return;
					}
				}
				
				// Reached for any type other than oe, or for a non-zero oe expression on a name
				// with no normal variable.
				ff_var = new PAL750cFlipFlopVariableTypeD(this,var_name);
		}
		
		try {
			// If the flip-flop rejects this part, the error is printed and a newly created
			// flip-flop is not stored.
			ff_var.addExpression(var_type, expression);
		} catch (IOException e) {
			System.err.println(e.getMessage());
			return;
		}
		
		flip_flops.put(var_name, ff_var);
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getVariableWithName(java.lang.String)
	 */
	@Override
	public IPALvariable getVariableWithName(String var_name) {
		// A normal variable takes precedence over a flip-flop of the same name; null when neither
		// exists.
		return variables.containsKey(var_name) ? variables.get(var_name) : flip_flops.get(var_name);
	}
	
	
	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#setPinInVariable(java.lang.String)
	 */
	@Override
	public void setPinInVariable(String input) throws NullPointerException, IOException{
		
		// Runs of whitespace collapse to one space, so "! Q d 15" splits into [!, Q, d, 15] and "A
		// 2" into [A, 2].
		String[] token =  input.trim().replaceAll("(\\r|\\n|\\t| )+"," ").split(" ");
		
		boolean negative_var = false;
		
		int pin_nr = -1;
		
		String var_name = token[0];
		
		
		// A leading ! shifts the name and pin one position to the right.
		if(var_name.equals("!")){
			var_name = token[1];			// '!' <String_Variable> <...>
			negative_var = true;
		}
		
		IPALvariable var = variables.get(var_name);
		PAL750cFlipFlopVariableTypeD ff_var = null;
		
		if(var == null){
			ff_var = flip_flops.get(var_name);
		}
		
		// The pin is the token after the name, or the one after a d marker; any other token makes
		// the whole line be ignored.
		if(negative_var){
			if(token[2].matches("[0-9]+")){
				pin_nr= Integer.parseInt(token[2]);
			}
			else if(token[2].equalsIgnoreCase("d"))	
				pin_nr = Integer.parseInt(token[3]);
			else
				return;
		}
		else{
			if(token[1].matches("[0-9]+"))
				pin_nr = Integer.parseInt(token[1]);
			else if(token[1].equalsIgnoreCase("d"))
				pin_nr = Integer.parseInt(token[2]);
			else
				return;
		}
		
		// An unknown name becomes a normal variable with no expression, which parsing later
		// classes as an input.
		if(var == null && ff_var == null){
			saveVar(var_name, null);
			var = variables.get(var_name);
		}
		else if(var == null){
			ff_var.setPinNr(pin_nr);
			
			// With a leading !, the existing expression is wrapped in a NOT.
			if(negative_var)
				ff_var.setInputExpression(new NotPAL750cExpression(ff_var.getInputExpression(),this));
			
			flip_flops.put(var_name, ff_var);
			pin_nr_variable.put(pin_nr, ff_var);
			return;
		}
		
		var.setPinNr(pin_nr);
		
		if(negative_var)
			var.setInputExpression(new NotPAL750cExpression(var.getInputExpression(), this));
		
		variables.put(var_name, var);
		pin_nr_variable.put(pin_nr, var);
	}


	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#setValue(int, isel.adeetc.saso.logisimLibs.PAL.components.PALexpressionOutput)
	 */
	@Override
	public void setValue(int pin_number, PALexpressionOutput value) throws IllegalArgumentException {
		// Pins start at 1; a value for an unmapped pin is dropped.
		if(pin_number <= 0){
			throw new IllegalArgumentException("Invalid pin number.");
		}
		
		if(pin_nr_variable.containsKey(pin_number)){
			IPALvariable var = pin_nr_variable.get(pin_number);
			
			var.setOutput(value);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#isOutput(int)
	 */
	@Override
	public boolean isOutput(int pin_nr){
		// An unmapped pin yields null, which is in neither map, so the result is false.
		IPALvariable var = pin_nr_variable.get(pin_nr);
		return out_variables.containsValue(var) || flip_flops.containsValue(var);
	}


	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#updateModule()
	 */
	@Override
	public void updateModule(){
		// Both passes cover the whole flip-flop map, so every internal value is current before the
		// first output is recomputed.
		if(ok_to_simulate){
			updateFlipFlopsInternalVars();
			updateFlipFlopsOutputVars();
		}
	}
	
	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#updateFlipFlopsInternalVars()
	 */
	@Override
	public void updateFlipFlopsInternalVars(){
		//Set Internal variables of FlipFlop Variables
		for(PAL750cFlipFlopVariableTypeD ff_var : flip_flops.values())
			ff_var.updateInternalVariable();
	}
	
	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#updateFlipFlopsOutputVars()
	 */
	@Override
	public void updateFlipFlopsOutputVars(){
		//Set the value of output of the FlipFlop var-> dependency of internal var must be resolved
		for(PAL750cFlipFlopVariableTypeD ff_var : flip_flops.values())
			ff_var.updateOutputVariable();
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getValue(int)
	 */
	@Override
	public PALexpressionOutput getValue(int pin_number)throws IllegalArgumentException{
		if(pin_number <= 0){
			throw new IllegalArgumentException("Invalid pin number.");
		}
		
		if(pin_nr_variable.containsKey(pin_number))
			return pin_nr_variable.get(pin_number	).getOutput();
		
		// Null means no variable is bound to this pin.
		return null;
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getValue(java.lang.String)
	 */
	@Override
	public PALexpressionOutput getValue(String output_variable) throws IllegalArgumentException{
		if(output_variable.isEmpty()){
			throw new IllegalArgumentException("Empty variables are not allowed.");
		}
		
		// Normal variables are looked up before flip-flops; null when the name is unknown.
		if(variables.containsKey(output_variable))
			return variables.get(output_variable).getOutput();
		
		
		if(flip_flops.containsKey(output_variable))
			return flip_flops.get(output_variable).getOutput();
		
		return null;
	}
	
	
	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getVariablesNames()
	 */
	@Override
	public Iterable<String> getVariablesNames(){
		// Null, not an empty collection, when there are no variables at all.
		if(variables.isEmpty() && flip_flops.isEmpty()){
			return null;
		}
		
		Collection<String> var_names = new LinkedList<String>();
		
		for(String string : variables.keySet()){
			var_names.add(string);
		}
		
		for(String string : flip_flops.keySet()){
			var_names.add(string);
		}
		
		return var_names;
	}


	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getVariables()
	 */
	@Override
	public Map<String,IPALvariable> getVariables() {
		// Returns the live map, so changes by a caller change this module.
		return variables;
	}
	

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getFlipFlops()
	 */
	@Override
	public Map<String,PAL750cFlipFlopVariableTypeD> getFlipFlops(){
		return flip_flops;
	}
	
	
	
	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getPinVariables()
	 */
	@Override
	public Map<Integer,IPALvariable> getPinVariables() {
		return pin_nr_variable;
	}
	
	
	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#expressionResolver(java.lang.String)
	 */
	@Override
	public IPALexpression expressionResolver(String var_expression){
		
		// The checks run in order, so # wins over & and both win over !: "A#B&C" gives an OR,
		// "A&!B" an AND, and "!!A" a NOT of "!A".
		if(var_expression.equals("0") || var_expression.equals("1")){
			return new NotNotPAL750cExpression(var_expression,this);
		}
		
		if(var_expression.contains("#"))
			return new OrPAL750cExpression(var_expression,this);
		
		if(var_expression.contains("&"))
			return new AndPAL750cExpression(var_expression,this);
		
		// Keeps the text from the last ! onward; anything before it is dropped.
		if(var_expression.contains("!"))
			var_expression = var_expression.substring(var_expression.lastIndexOf("!"));
		else
			return new NotNotPAL750cExpression(var_expression,this);
		
		return new NotPAL750cExpression(var_expression,this);
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getVariableInPin(int)
	 */
	@Override
	public IPALvariable getVariableInPin(int pin_nr){
		return pin_nr_variable.get(pin_nr);
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#getShadowState()
	 */
	@Override
	public Map<Integer, PALexpressionOutput> getShadowState() {
		return shadow_var;
	}
	
	
	@Override
	public Object clone(){
		try {
			// A CloneNotSupportedException is printed and null is returned.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			System.err.println(e.getMessage());
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see isel.adeetc.saso.logisimLibs.PAL.components.IPALmodule#saveShadowState(java.util.Map)
	 */
	@Override
	public void saveShadowState(Map<Integer,PALexpressionOutput> new_shadow_state){
		// Keeps the given map itself, not a copy.
		shadow_var = new_shadow_state;
	}
}
