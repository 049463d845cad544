/*
 * Holds the per-instance state of a simulated character LCD in Logisim and turns 10-character bit
 * strings into changes of that state. processInstruction first enforces a power-on sequence,
 * checking each string against regular expressions and minimum gaps in milliseconds. It then sends
 * every accepted string, assembled from two halves in 4-bit mode, to each instruction interpreter
 * that accepts it. The interpreters call back into the ILcdInterface methods here, which move an
 * address counter kept in dot coordinates, draw glyphs from CGRAM or CGROM into the DDRAM dot
 * matrix, shift that matrix, or fill CGRAM characters. The getters and public fields expose the
 * matrix, sizes and flags to other code.
 */
package isel.adeetc.saso.logisimLibs.LCD;

import com.cburch.logisim.instance.InstanceData;
import com.cburch.logisim.instance.InstanceState;

import isel.adeetc.saso.logisimLibs.LCD.instructions.BusyFlagAddress;
import isel.adeetc.saso.logisimLibs.LCD.instructions.ClearDisplayInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.CursorHomeInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.CursorShiftInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.DisplayControlInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.EntryModeSetInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.FunctionSetInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.NopInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.ReadDataInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.SetCGRAMAddressInstruction;
import isel.adeetc.saso.logisimLibs.LCD.instructions.SetDDRAMAddress;
import isel.adeetc.saso.logisimLibs.LCD.instructions.WriteDataInstruction;
import isel.adeetc.saso.logisimLibs.commons.BitwiseUtils;

import java.util.LinkedList;
import java.util.Timer;

public class LCDState implements InstanceData, Cloneable, ILcdInterface {
    
    /**
     * Glyph width in dots. The shift code uses the fixed 5 directly, while the address counter and
     * drawing use CHAR_LED_WIDTH, which no code in this class reassigns.
     */
    private final int CHAR_LED_WIDTH_FIXED = 5;
    private int CHAR_LED_WIDTH = CHAR_LED_WIDTH_FIXED;
    
    @Override
    public int getCharLedWidth() {
        return CHAR_LED_WIDTH;
    }
    
    /**
     * Glyph height in dots. CHAR_LED_HEIGHT switches between this 8 and 10 in setFont, while
     * display shifts always move 8-row bands.
     */
    private final int CHAR_LED_HEIGHT_FIXED = 8;
    private int  CHAR_LED_HEIGHT = CHAR_LED_HEIGHT_FIXED;

    @Override
    public int getCharLedHeight() {
        return CHAR_LED_HEIGHT;
    }
    
    /**
     * Dot matrix of the display; its ram array is indexed [dot line][dot column], and the address
     * counter below points into it.
     */
    private DDRAM ddram;
    
    @Override
    public int getDotColumns() {
        return ddram.DOT_COLUMNS;
    }
    
    @Override
    public int getVisibleDotColumns() {
        return ddram.VISIBLE_DOT_COLUMNS;
    }
    
    @Override
    public int getDotLines() {
        return ddram.DOT_LINES;
    }
    
    @Override
    public int getVisibleDotLines() {
        return ddram.VISIBLE_DOT_LINES;
    }
    
    /**
     * Returns the array reference itself, not a copy, so callers see later writes and shifts made
     * through this object.
     */
    @Override
    public boolean[][] getDotMatrix(){
        return ddram.ram;
    }
    
    @Override
    public void createNewDotMatrix() {
          ddram.newRam();
    }
    
    //true quando o DDramAddr está selecionado, false quando CGramAddr está
    private boolean DDramAddr;
        
    private CGRAM cgram;
    private CGROM cgrom;
      
    /**
     * Address counter column in dots, moved here in steps of CHAR_LED_WIDTH; together with the row
     * below it gives the top-left dot of the next glyph.
     */
    private int address_counter_xx_position; //coluna
    
    @Override
    public int getXXposition() {
        return address_counter_xx_position;
    }
    
    @Override
    public void setXXposition(int x) {
        address_counter_xx_position = x;
    }
    
    /**
     * Address counter row in dots: 0 for the first character line and CHAR_LED_HEIGHT for the
     * second.
     */
    private int address_counter_yy_position; //linha
    
    @Override
    public int getYYposition() {
        return address_counter_yy_position;
    }
    
    @Override
    public void setYYposition(int y) {
        address_counter_yy_position = y;
    }
    
    /**
     * Entry-mode flags. _InotD true moves the counter right after a write or read, and false moves
     * it left; _S makes each DDRAM write also shift the display.
     */
    private boolean _InotD;
    private boolean _S;
    /**
     * _C and _B are only stored in this class; setBlinking(false) also stops blinkingTimer.
     */
    public boolean _C;
    public boolean _D;     //liga ou desliga o display
    public boolean _B;
    
    public boolean blinkingState; //true -> aceso | false -> apagado
    public long blink_last_on_at;
    
    /**
     * Chosen by the fourth initialization string; it decides how processInstruction routes every
     * later string.
     */
    private boolean _DL;  //false -> 8bits | true -> 4bits
    public boolean _N;    //false -> uma linha | true -> duas linhas
    public boolean _F;    //false -> 5*8 pixeis | true -> 5*10 pixeis

    /**
     * Set when a string or its timing breaks the power-on sequence; cleared only when index 0 of
     * that sequence is matched again.
     */
    private boolean INVALID_STATE;
    
    /**
     * Set by both read operations; in this class outputData is filled only by the busy-flag read.
     */
    public boolean toOutput;
    public boolean[] outputData;
    public int last_en = 0; //E at the last propagation, for its falling edge
    
    public Timer blinkingTimer;
    
    /**
     * Instruction interpreters, each given this state; processInstructionInternally8Bits asks all
     * of them in this order.
     */
    private LinkedList<AbstractLcdInstructionInterpreter> interpretadores_instrucoes;
    
    
    /**
     * Regular expressions over 10-character strings of '0' and '1': two leading control
     * characters, then eight data bits, most significant first, as the substrings taken in the
     * 4-bit code show.
     */
    private final String[] initalizing_instructions_data_8_bits; 
    private final String[] initalizing_instructions_data_4_bits; 
    private final int[]    initalizing_instructions_timmings;
    
    
    /**
     * Private, so instances come only from get. Also builds the timing table, both pattern tables
     * and the interpreter list.
     */
    private LCDState() {
        
        ddram = new DDRAM();
        DDramAddr = true;
        cgram = new CGRAM(CGRAM.SIZE);
        cgrom = new CGROM();
        address_counter_xx_position = 0;
        address_counter_yy_position = 0;
        _InotD = false;
        _S = false;
        _C = false;
        _D = false;
        _B = false;
        blinkingState = false;
        blink_last_on_at = 0;
        _DL = false;
        _N = false;
        _F = false;
        INVALID_STATE = false;
        toOutput = false;
        outputData = null;
        blinkingTimer = null;
        
        // The tables must exist before processInstruction indexes them with initialization_idx.
        initalizing_instructions_timmings = setLCDinitializationTimmings();
        initalizing_instructions_data_8_bits = setLCDinitializationData8bits();
        initalizing_instructions_data_4_bits = setLCDinitializationData4bits();
        
        
        // Order matters only when more than one interpreter accepts the same string, since every
        // match runs.
        interpretadores_instrucoes = new LinkedList<AbstractLcdInstructionInterpreter>();
        interpretadores_instrucoes.add(new NopInstruction(this));
        interpretadores_instrucoes.add(new ClearDisplayInstruction(this));
        interpretadores_instrucoes.add(new CursorHomeInstruction(this));
        interpretadores_instrucoes.add(new EntryModeSetInstruction(this));
        interpretadores_instrucoes.add(new DisplayControlInstruction(this));
        interpretadores_instrucoes.add(new CursorShiftInstruction(this));
        interpretadores_instrucoes.add(new FunctionSetInstruction(this));
        interpretadores_instrucoes.add(new SetCGRAMAddressInstruction(this));
        interpretadores_instrucoes.add(new SetDDRAMAddress(this));
        interpretadores_instrucoes.add(new BusyFlagAddress(this));
        interpretadores_instrucoes.add(new ReadDataInstruction(this));
        interpretadores_instrucoes.add(new WriteDataInstruction(this));
    }
    
    /**
     * Object.clone copies fields shallowly. The copy therefore shares ddram, cgram, cgrom, the
     * buffers and the interpreter list, and those interpreters still refer to the original object.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null; // this shouldn't happen, since we are Cloneable
        }
    }
    
    /**
     * Returns the LCDState attached to the Logisim instance. On first use it creates and attaches
     * a fresh one, so later calls for that instance see the same object.
     */
    public static LCDState get(InstanceState state) {
        LCDState lcd_state = state == null || state.getData()==null? null : (LCDState) state.getData();
        if (lcd_state == null) {
                lcd_state = new LCDState();
                state.setData(lcd_state);
        }
        return lcd_state;
    }
    
    

    /**
     * Progress through the power-on sequence: initialization_idx is the next expected pattern, and
     * last_measured_time is when the previous string arrived.
     */
    private boolean initialized = false;
    private int initialization_idx = 0;
    private long last_measured_time = System.currentTimeMillis();
    
    /**
     * Minimum milliseconds since the previous string, indexed by initialization_idx: 15 before the
     * first pattern, 5 before the second, none after. The table has 15 entries, and the index
     * stops at 7 or 12 once initialized, so it stays in range.
     */
    public int[] setLCDinitializationTimmings() {
        //falta questao de em 8 e 4 bits precisar de tempos diferentes
        return new int[] {15,5,0,0,0,0,0,0,0,0,0,0,0,0,0};
    }
    
    /**
     * Eight-bit sequence: three strings with high data nibble 0011, then a fourth of the same form
     * whose characters 6 and 7 are read as the line and font bits. After that come data bytes
     * 00001000, 00000001, and 000001 followed by two free bits.
     */
    public String[] setLCDinitializationData8bits() {
        return new String[] {"0{4}1{2}[01]{4}",
                               "0{4}1{2}[01]{4}",
                               "0{4}1{2}[01]{4}",
                               "0{4}1{2}[01]{4}",
                               "0{6}1{1}0{3}",
                               "0{9}1{1}",
                               "0{7}1{1}[01]{2}"};
    }
    
    /**
     * Four-bit sequence. The first three entries equal the 8-bit ones, and index 3 has high nibble
     * 0010. Indexes 4 to 11 are single nibbles in characters 2 to 5, paired as high then low
     * halves, for example 0000 then 1000 at indexes 6 and 7.
     */
    public String[] setLCDinitializationData4bits() {
        return new String[] {"0{4}1{2}[01]{4}",
                               "0{4}1{2}[01]{4}",
                               "0{4}1{2}[01]{4}",
                               "0{4}1{1}[0]{1}[01]{4}",
                               "0{4}1{1}0{1}[01]{4}",
                               "0{2}[01]{8}", 
                               "0{6}[01]{4}", 
                               "0{2}1{1}0{3}[01]{4}",
                               "0{6}[01]{4}",
                               "0{5}1{1}[01]{4}",
                               "0{6}[01]{4}", 
                               "0{3}1{1}[01]{2}[01]{4}"};
    }
    
 
    /**
     * Entry point for each instruction string. The branches below are chosen by initialization_idx
     * and each returns, so only an initialized LCD reaches the plain dispatch at the end.
     */
    public void processInstruction(String data) {
        
        long time_diference = System.currentTimeMillis() - last_measured_time;
         
        // The clock is reset even when the gap is too short, so a rejected string restarts the
        // wait.
        last_measured_time = System.currentTimeMillis();
        
        // Example: two strings 3 ms apart while initialization_idx is 1 fail the 5 ms rule and
        // restart the sequence at index 0.
        if(time_diference < initalizing_instructions_timmings[initialization_idx]) {
            setLCDInInvalidState();
           return;
        }
                
        // Indexes 0 to 2 only check the pattern and advance; nothing is executed.
        if(initialization_idx < 3) {
            if(data.matches(initalizing_instructions_data_8_bits[initialization_idx]) ) {
                // Only a correct first string clears a previous invalid state.
                if(initialization_idx == 0 && INVALID_STATE)
                    INVALID_STATE = false;
                initialization_idx++;
            }
            else {
                setLCDInInvalidState();
            }      
            return;
        } 
        else if(initialization_idx == 3) {
            // Index 3 decides the bus width. The 8-bit form also applies its line and font bits
            // directly, while the 4-bit form applies nothing else yet.
            if(data.matches(initalizing_instructions_data_8_bits[initialization_idx])) {
                initialization_idx++;
                _DL = false;
                // Two lines sets 16 visible dot lines, and this must run before setFont reads _N.
                setNumberOfDisplayLines(data.charAt(6)=='1');
                // the font bit only counts with a single display line
                setFont(!_N && data.charAt(7)=='1');
            }
            else if(data.matches(initalizing_instructions_data_4_bits[initialization_idx])) {
                initialization_idx++;
                _DL = true;
            }
            else {
                setLCDInInvalidState();
            }
            return;
        }
        
        // From index 4 on, each accepted string is also executed. initialized is set after the
        // last pattern: index 6 in 8-bit mode, index 11 in 4-bit mode.
        if(!initialized && initialization_idx > 3) {
            
            //inside initialization procedure
            
            if(_DL) { //4 BITS

                if(initialization_idx < initalizing_instructions_data_4_bits.length && !data.matches(initalizing_instructions_data_4_bits[initialization_idx])) {
                    setLCDInInvalidState();
                    return;
                }
                initialization_idx++;
                
                // Passes a single nibble; the 4-bit assembler executes only every second one.
                processInstructionInternally4Bits(data);
                    
                if(initialization_idx >= initalizing_instructions_data_4_bits.length)
                    initialized = true;
            }
            else {   
                if(initialization_idx < initalizing_instructions_data_8_bits.length && !data.matches(initalizing_instructions_data_8_bits[initialization_idx])) {
                    setLCDInInvalidState();
                    return;
                }
                initialization_idx++;
                
                processInstructionInternally8Bits(data);
                
                if(initialization_idx >= initalizing_instructions_data_8_bits.length)
                    initialized = true;
            }
            return;
        }
        
        
        //initialized lcd
        
        if(_DL)
            processInstructionInternally4Bits(data);
        else
            processInstructionInternally8Bits(data);
    }
    
    /**
     * Every interpreter whose isItMe accepts the string runs it, not just the first; a string that
     * none accepts changes nothing.
     */
    private void processInstructionInternally8Bits(String data) {
        for(AbstractLcdInstructionInterpreter inst : interpretadores_instrucoes) {
            if(inst.isItMe(data)) {
                inst.runInstruction(data);  
            }
        }
    }
    
    /**
     * While highpart is false, inst_buff holds the control characters and high nibble and waits
     * for the low nibble.
     */
    private StringBuffer inst_buff = new StringBuffer(10);
    private boolean highpart = true;
    private void processInstructionInternally4Bits(String data) {

        // Characters 0 to 5 are the two control characters and the four data characters carrying
        // the nibble; characters 6 to 9 are dropped.
        if(highpart) {
            inst_buff.append(data.substring(0, 6)); 
            highpart = false;
            return;
        }
        else {
           // A second half with different control characters cannot belong to the stored half, so
           // it replaces it as a new high half.
           if(!data.substring(0, 2).equals(inst_buff.substring(0, 2))) {
                inst_buff.delete(0, inst_buff.length());
                inst_buff.append(data.substring(0, 6));
                highpart = false;
                return; 
           }
            
            // Example: stored 000011 and a low half 0001001010 give 0000110100, which is
            // dispatched as an 8-bit string.
            inst_buff.append(data.substring(2, 6));
            highpart = true;
            data = inst_buff.toString();
            inst_buff.delete(0, inst_buff.length());
            processInstructionInternally8Bits(data);
        }        
    }
    
  
    
    /**
     * Restarts the power-on sequence at index 0 without touching initialized, the flags or the dot
     * matrix.
     */
    private void setLCDInInvalidState(){
        INVALID_STATE = true;
        initialization_idx = 0;
    }
  
    
        
    /**
     * Moves the address counter one glyph. In two-line mode, leaving the right edge wraps to the
     * next line, and passing the last line wraps to the top; in one-line mode it wraps to the
     * start. Moving left mirrors this. Example with 80 visible dot columns and width 5: x 75
     * becomes 80, so x resets to 0 and y grows by CHAR_LED_HEIGHT.
     */
    private void updateAddressCounterRightOrNotLeft(boolean right) {
        if(right) {
            address_counter_xx_position += CHAR_LED_WIDTH;
            if(_N){
                if(address_counter_xx_position >= ddram.VISIBLE_DOT_COLUMNS) {
                    address_counter_xx_position = 0;
                    address_counter_yy_position += CHAR_LED_HEIGHT;
                }
                if(address_counter_yy_position >= ddram.VISIBLE_DOT_LINES) {
                    address_counter_yy_position = 0;
                }
            }
            else if (address_counter_xx_position >= ddram.VISIBLE_DOT_COLUMNS){
                 address_counter_xx_position = 0;
                 address_counter_yy_position = 0;
            }
        }
        else {
            address_counter_xx_position -= CHAR_LED_WIDTH;
            if(_N){
                if(address_counter_xx_position < 0) {
                    // Moving left of column 0 goes to the last visible glyph of the previous line,
                    // and moving above row 0 goes to the last line.
                    address_counter_xx_position = ddram.VISIBLE_DOT_COLUMNS - CHAR_LED_WIDTH;
                    address_counter_yy_position -= CHAR_LED_HEIGHT;
                }
                if(address_counter_yy_position < 0) {
                    address_counter_yy_position = ddram.VISIBLE_DOT_LINES - CHAR_LED_HEIGHT;
                }
            }
           else if (address_counter_xx_position<0){
                 address_counter_xx_position = ddram.VISIBLE_DOT_COLUMNS - CHAR_LED_WIDTH;
                 address_counter_yy_position = 0;
            }
        }
         
    }
    
    
    
    /**
     * Copies a glyph into DDRAM at the address counter, one long per dot row. Column c takes bit
     * CHAR_LED_WIDTH-1-c, so with width 5 the row value 10001 in binary lights columns 0 and 4.
     * charr needs CHAR_LED_HEIGHT entries, and the glyph must fit inside the dot matrix.
     */
    private void drawCharInCurrentPosition(long[] charr) {
        
        int max_height = CHAR_LED_HEIGHT;
        int max_width  = CHAR_LED_WIDTH;
        
        long bit_line = 0;
        for(int line=0; line<max_height; line++) {
            bit_line = charr[line];
            for(int column=0; column < max_width; column++) {
                ddram.ram[line + address_counter_yy_position][column + address_counter_xx_position] = (bit_line &  (1 << (CHAR_LED_WIDTH-1)-column) ) >= 1;
            }
        }
    }
    
    
        @Override
        public void setIncrement(boolean increment) {
            _InotD = increment;
        }
        
        @Override
        public void setShift(boolean shift) {
            _S = shift;
        }
        
        /**
         * Blanks the display by replacing the dot matrix through createNewDotMatrix, then homes
         * the counter; entry mode and CGRAM keep their values.
         */
        @Override
        public void clearDisplay() {
            createNewDotMatrix();
            address_counter_xx_position = 0;
            address_counter_yy_position = 0;
        }
         
        
        
        @Override
        public void setCursor(boolean on) {
            _C = on;
        }
        
        @Override
        public void setDisplay(boolean on) {
            _D = on;
        }
        
        /**
         * Turning blinking off cancels and drops any running timer; turning it on starts none in
         * this class.
         */
        @Override
        public void setBlinking(boolean on) {
            _B = on;
            if(!on && blinkingTimer != null) {
                blinkingTimer.cancel();
                blinkingTimer = null;
            }
        }
        
        /**
         * Changes the height of glyphs drawn, of new CGRAM characters, and the row step of the
         * address counter.
         */
        @Override
        public void setFont(boolean font) {
            _F = font;
            if(font)
                CHAR_LED_HEIGHT = 10;
            else
                CHAR_LED_HEIGHT = CHAR_LED_HEIGHT_FIXED;
        }
        
        @Override
        public void setInterfaceDataLength(boolean four_bits) {
            _DL = four_bits;
        }
        
        /**
         * Visible height is fixed at 8 or 16 dot lines, independent of the font height.
         */
        @Override
        public void setNumberOfDisplayLines(boolean two) {
          _N = two;
          
          if(!_N)
                ddram.VISIBLE_DOT_LINES = 8;
          else
                ddram.VISIBLE_DOT_LINES = 16;
          
        }
        
        /**
         * Selects a CGRAM character and a dot row within it from six bits, index 0 most
         * significant, and routes later data writes to CGRAM. With 8-row glyphs, bits 0-2 pick one
         * of 8 characters and bits 3-5 pick the row. With the 10-row font, bits 0-1 pick one of 4
         * characters and bits 2-5 pick the row. Example: 101011 on the 8-row font gives character
         * 5, row 3. Arrays of another length are ignored.
         */
        @Override
        public void setCGramAddress(boolean[] addressBits) {
            if(addressBits.length != 6)
                return;

            DDramAddr = false;
            
            int char_addr = 0;
            int dot_addr = 0;
            if(_F){
                //high bits select the char, low bits the dot row
                for(int i=1, sh=0; i>=0; i--, sh++) {
                    // XOR on distinct bit positions acts as OR here.
                    char_addr ^=  addressBits[i]? 1<<sh : 0;
                }

                for(int j=5, dotSh=0; j>=2; j--, dotSh++) {
                    dot_addr ^= addressBits[j]?  1<<dotSh : 0;
                } 

                cgram.address = char_addr;
                cgram.getCharAtCurrentAddress().setDotCharAddress(dot_addr);
            }
            else{
                //high bits select the char, low bits the dot row
                for(int i=2, sh=0; i>=0; i--, sh++) {
                    char_addr ^=  addressBits[i]? 1<<sh : 0;
                }

                for(int j=5, dotSh=0; j>=3; j--, dotSh++) {
                    dot_addr ^= addressBits[j]?  1<<dotSh : 0;
                } 

                cgram.address = char_addr;
                cgram.getCharAtCurrentAddress().setDotCharAddress(dot_addr);
            }
        }
        
        /**
         * When shift is true, the whole dot matrix moves one fixed 5-dot glyph sideways with
         * wrap-around, to the right when direction is true. When shift is false, only the address
         * counter moves. The top band is every line except the last 8; the bottom band is the last
         * 8 lines and moves only in two-line mode.
         */
        @Override
        public void cursorOrDisplayShift(boolean shift, boolean direction) {
            if(shift) { //disp_shift
                //shift right or left the line(s)
                if(direction) { //RIGHT - using DDRAM 
                    
                    // Indexed [column][line]; holds the glyph that falls off one end so it can
                    // reappear at the other.
                    boolean[][] last_char = new boolean[CHAR_LED_WIDTH_FIXED][CHAR_LED_HEIGHT_FIXED];
                   
                    //copy char
                    for(int l_dd=0, l_char=0; l_dd < ddram.DOT_LINES - CHAR_LED_HEIGHT_FIXED; l_dd++, l_char++) {
                        for(int c_dd = ddram.DOT_COLUMNS - CHAR_LED_WIDTH_FIXED, c_char=0; c_dd <ddram.DOT_COLUMNS; c_dd++, c_char++) 
                            last_char[c_char][l_char] = ddram.ram[l_dd][c_dd];
                    }
                    
                    
                    //shift 
                    for(int l_dd=0; l_dd < ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED; l_dd++) {
                        // System.arraycopy handles overlapping source and target as if through a
                        // temporary copy, so shifting within one row does not smear dots.
                        System.arraycopy(ddram.ram[l_dd], 0, ddram.ram[l_dd], CHAR_LED_WIDTH_FIXED, ddram.ram[l_dd].length - CHAR_LED_WIDTH_FIXED );
                    }
                    
                    
                    //paste old char in first position of DDRAM
                    for(int l_dd=0; l_dd<CHAR_LED_HEIGHT_FIXED; l_dd++) {
                        for(int c_dd=0; c_dd < CHAR_LED_WIDTH_FIXED; c_dd++) {
                            ddram.ram[l_dd][c_dd] = last_char[c_dd][l_dd];
                        }
                    }
                    
                    
                    //last char in right DOWN
                    if(_N) {
                        for(int l_dd=ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED, l_char=0; l_dd < ddram.DOT_LINES; l_dd++, l_char++) {
                            for(int c_dd = ddram.DOT_COLUMNS - CHAR_LED_WIDTH_FIXED, c_char=0; c_dd <ddram.DOT_COLUMNS; c_dd++, c_char++) 
                                last_char[c_char][l_char] = ddram.ram[l_dd][c_dd];
                        }
                        
                        for(int l_dd=ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED; l_dd < ddram.DOT_LINES; l_dd++) {
                            System.arraycopy(ddram.ram[l_dd], 0, ddram.ram[l_dd], CHAR_LED_WIDTH_FIXED, ddram.ram[l_dd].length - CHAR_LED_WIDTH_FIXED );
                        }
                        
                        for(int l_dd=ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED, l_char=0; l_dd < ddram.DOT_LINES; l_dd++, l_char++) {
                            for(int c_dd=0; c_dd < CHAR_LED_WIDTH_FIXED; c_dd++) {
                                ddram.ram[l_dd][c_dd] = last_char[c_dd][l_char];
                            }
                        }
                    }
                } 
                else { //LEFT - using DDRAM
                    
                    // A left shift saves the first glyph of the top band instead, then pastes it
                    // into the last glyph columns.
                    boolean[][] last_char = new boolean[CHAR_LED_WIDTH_FIXED][CHAR_LED_HEIGHT_FIXED];
                    for(int l_dd=0; l_dd < CHAR_LED_HEIGHT_FIXED; l_dd++) {
                        for(int c_dd = 0; c_dd <CHAR_LED_WIDTH_FIXED; c_dd++) 
                            last_char[c_dd][l_dd] = ddram.ram[l_dd][c_dd];
                    }
                    
                    //last char in left UP
                    //1- shift to left
                    for(int l_dd=0; l_dd < ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED; l_dd++) {
                        System.arraycopy(ddram.ram[l_dd], CHAR_LED_WIDTH_FIXED, ddram.ram[l_dd], 0, ddram.ram[l_dd].length - CHAR_LED_WIDTH_FIXED);
                    }
                    
                    //2- paste old char in last column
                    for(int l_dd=0; l_dd < ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED; l_dd++) {
                        for(int c_dd=ddram.DOT_COLUMNS-CHAR_LED_WIDTH_FIXED, c_char=0; c_dd < ddram.DOT_COLUMNS; c_dd++, c_char++) {
                            ddram.ram[l_dd][c_dd] = last_char[c_char][l_dd];
                        } 
                    }
                    
                    
                    //last char in left DOWN
                    if(_N) {
                        // The bottom band repeats the same three steps with its own saved glyph.
                        for(int l_dd=ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED, l_char=0; l_dd < ddram.DOT_LINES; l_dd++, l_char++) {
                            for(int c_dd = 0; c_dd < CHAR_LED_WIDTH_FIXED; c_dd++) 
                                last_char[c_dd][l_char] = ddram.ram[l_dd][c_dd];
                        }
                        
                        for(int l_dd=ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED; l_dd < ddram.DOT_LINES; l_dd++) {
                            System.arraycopy(ddram.ram[l_dd], CHAR_LED_WIDTH_FIXED, ddram.ram[l_dd], 0, ddram.ram[l_dd].length - CHAR_LED_WIDTH_FIXED );
                        }

                        for(int l_dd=ddram.DOT_LINES-CHAR_LED_HEIGHT_FIXED, l_char=0; l_dd < ddram.DOT_LINES; l_dd++, l_char++) {
                            for(int c_dd=ddram.DOT_COLUMNS-CHAR_LED_WIDTH_FIXED, c_char=0; c_dd < ddram.DOT_COLUMNS; c_dd++, c_char++) {
                                ddram.ram[l_dd][c_dd] = last_char[c_char][l_char];
                            }
                        }
                    }
                }
            }
            else {
                //cursor_shift
                updateAddressCounterRightOrNotLeft(direction);
            }
        }
        
        @Override
        public void setDDramAddress(boolean[] addressBits) {
            if(addressBits.length != 7)
                return;
            
            
            DDramAddr = true;
           
            int pos = 0;
            for(int i=addressBits.length-1, sh=0; i >= 0; i--, sh++) {
                pos ^= addressBits[i]?  1 << sh : 0; 
            }
            
            if(_N) {
                if(0 <= pos && pos <= 39) {
                    address_counter_xx_position = pos * CHAR_LED_WIDTH;
                    address_counter_yy_position = 0;
                }
                else if(64 <= pos && pos <= 103) {
                     address_counter_xx_position = (pos-64) *  CHAR_LED_WIDTH;
                     address_counter_yy_position = CHAR_LED_HEIGHT;
                }
                else {
                    address_counter_xx_position = 0;
                    address_counter_yy_position = 0;
                }
            }
            else {
                if(0 <= pos && pos <= 39) {
                    address_counter_xx_position = pos * CHAR_LED_WIDTH;
                    address_counter_yy_position = 0;
                }
            }
        }
        
        
        /**
         * Steps the CGRAM character index in the entry-mode direction, wrapping at both ends of
         * cgram.ram.
         */
        private void updateCGramAddress() {
            if(_InotD) {
                cgram.address++;
                if(cgram.address >= cgram.ram.length)
                    cgram.address = 0;
            }
            else {
                cgram.address--;
                if(cgram.address < 0)
                    cgram.address = cgram.ram.length - 1;
            }
        }
          
        /**
         * Writes one 8-bit code, index 0 most significant; arrays of other lengths are ignored.
         */
        @Override
        public void writeData(boolean[] data) {
            if(data.length != 8)
                return;
            
            
            int data_intFormat = 0;
            for(int i=7; i >= 0; i--) {
                data_intFormat ^= data[i]?  1 << (7-i) : 0; 
            }

            
            // Codes below CGRAM.SIZE name user characters, falling back to the CGROM space glyph
            // when that slot was never written; higher codes index CGROM directly.
            if(DDramAddr){ //writing to DDRAM, char taken from CGRAM or CGROM
                if(data_intFormat < CGRAM.SIZE) {
                    if(cgram.ram[data_intFormat] == null) {
                        drawCharInCurrentPosition(cgrom.rom[' '].getDotValue()); //CGROM
                    }
                    else
                        drawCharInCurrentPosition(cgram.ram[data_intFormat].getDotValue()); //CGRAM
                }
                else 
                    drawCharInCurrentPosition(cgrom.rom[data_intFormat].getDotValue()); //CGROM
                
                // After drawing, the counter moves by I/D, and with S set the display also shifts.
                updateAddressCounterRightOrNotLeft(_InotD);
                if(_S) //I/D at 1 shifts the display left, at 0 right
                    cursorOrDisplayShift(_S, !_InotD);
                return;
            }
            
             // Writing to INSTRUCTION SELECTED CHAR
             DotPixelChar current_char = cgram.ram[cgram.address];
             // A CGRAM slot is created on its first write at the current glyph size; writes to a
             // character that is already complete are dropped.
             if(current_char == null) 
                 current_char = cgram.ram[cgram.address] = new DotPixelChar(CHAR_LED_WIDTH, CHAR_LED_HEIGHT, null);
             if(current_char.isComplete())
                 return;
              
             // fillChar consumes the code; only its true result moves cgram.address on.
             if(current_char.fillChar(data_intFormat)) {
                 //complete, update address counter for next char
                 updateCGramAddress();
             }
        }
        
        
         /**
          * Flags a read for output and advances whichever address is selected; outputData is not
          * set here.
          */
         @Override
         public void readData() {
        	 toOutput = true;
        	 
             if(DDramAddr) {
                  updateAddressCounterRightOrNotLeft(_InotD);
             }
             else
            	 updateCGramAddress();
                   
         }      
        
         
         
         
        /**
         * Builds the reported address. In DDRAM mode it is line index times 0x40 plus column
         * index, so y 8 and x 15 with an 8-row, 5-column glyph give 64 + 3 = 67. In CGRAM mode it
         * is the character index alone. args is not read.
         */
        @Override
        public void readBusyFlagAndAddress(boolean[] args) {
        	
        	toOutput = true;
        	
        	int addr = 0;
            if(DDramAddr) { //instruct to ddram
                //BF (D7) is 0, this LCD is never busy; the address is in characters, line 2 from 0x40
                addr = address_counter_yy_position / CHAR_LED_HEIGHT * 0x40 + address_counter_xx_position / CHAR_LED_WIDTH;
            }
            else {
                addr = cgram.address;
            }
            outputData = BitwiseUtils.fromIntToBooleanArray(addr);
        }
        
   
}
