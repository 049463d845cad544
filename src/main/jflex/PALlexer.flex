/*
 * Lexer of the documentation (.doc) file that WinCUPL writes for a PAL (see PAL750cModule).
 * Expanded Product Terms: a "NAME =>" block gives COMBINATIONAL, a "NAME.ext =>" block
 * the token of its extension (2 to 7); the text is the whole block.
 * Symbol Table: each row gives SYMBOL (8), with the row's text. All else is skipped.
 */
package isel.adeetc.saso.logisimLibs;

%%

%class PALlexer
%public
%int
%unicode

%{
    public static final int COMBINATIONAL = 1;
    public static final int EXT_D = 2;
    public static final int EXT_T = 3;
    public static final int EXT_AR = 4;
    public static final int EXT_SP = 5;
    public static final int EXT_CK = 6;
    public static final int EXT_OE = 7;
    public static final int SYMBOL = 8;
%}

NL = \r\n | \r | \n
LINE = [^\r\n]*
ID = [A-Za-z_][A-Za-z0-9_]*
ARROW = [ \t]* "=>" {LINE}
/* the lines of an expression, up to the blank line that ends the block */
TERMS = ({NL} [ \t]* [^ \t\r\n] {LINE})*

%state TERMS SYMBOLS TAIL

%%

<YYINITIAL> {
    {LINE} "Expanded Product Terms" {LINE}  { yybegin(TERMS); }
}

<YYINITIAL, TERMS> {
    {LINE} "Symbol Table" {LINE}            { yybegin(SYMBOLS); }
}

<TERMS> {
    {ID} {ARROW} {TERMS}                    { return COMBINATIONAL; }
    {ID} ".d" {ARROW} {TERMS}               { return EXT_D; }
    {ID} ".t" {ARROW} {TERMS}               { return EXT_T; }
    {ID} ".ar" {ARROW} {TERMS}              { return EXT_AR; }
    {ID} ".sp" {ARROW} {TERMS}              { return EXT_SP; }
    {ID} ".ck" ("mux")? {ARROW} {TERMS}     { return EXT_CK; }
    {ID} ".oe" {ARROW} {TERMS}              { return EXT_OE; }
}

<SYMBOLS> {
    [ \t]* "Pin" [ \t]+ "Variable" {LINE}   { }
    [ \t]* "Pol" [ \t]+ "Name" {LINE}       { }
    [ \t]* "-" [- \t]*                      { }
    [ \t]* "LEGEND" {LINE}                  { yybegin(TAIL); }
    [ \t]* ("!" [ \t]*)? {ID} [ \t]+ {LINE} { return SYMBOL; }
}

/* the header, separators, blank lines, the fuse plot and the chip diagram */
[^\r\n]+                                    { }
{NL}                                        { }
