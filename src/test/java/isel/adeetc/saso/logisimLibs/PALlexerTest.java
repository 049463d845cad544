/*
 * Runs PALlexer over a doc resource and over a small inline document, and records each token as
 * its numeric id and its text. It checks that each expanded product term block becomes one token
 * with a per-kind id. It checks that each symbol table row becomes one token of id 8.
 */
package isel.adeetc.saso.logisimLibs;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PALlexerTest {

    private static List<String> tokens(Reader reader) throws IOException {
        PALlexer lexer = new PALlexer(reader);
        List<String> tokens = new ArrayList<>();
        // yylex returns -1 once the input is exhausted.
        for (int token = lexer.yylex(); token != -1; token = lexer.yylex()) {
            // Collapsing whitespace turns a block such as "Q.d  =>\n    D" into "Q.d => D", so the
            // expected strings stay on one line.
            tokens.add(token + ":" + lexer.yytext().trim().replaceAll("\\s+", " "));
        }
        return tokens;
    }

    @Test
    public void docFileGivesOneTokenPerBlockAndPerSymbolRow() throws IOException {
        List<String> tokens = tokens(new InputStreamReader(
                getClass().getResourceAsStream("PAL/components/test750c.doc"), "US-ASCII"));

        assertEquals(Arrays.asList("2:Q.d => D", "4:Q.ar => R", "6:Q.ck => CLK", "7:Q.oe => E", "5:Q.sp => S",
                "1:W => A & B", "1:Y => A & B # !C", "1:Z => !A"), tokens.subList(0, 8));
        // After the 8 block tokens come 17 symbol-row tokens, at indices 8 to 24.
        assertEquals(17, tokens.size() - 8);
        assertEquals("8:A 2 V - - -", tokens.get(8));
        assertEquals("8:Q ar 22 X 1 1 1", tokens.get(16));
        assertEquals("8:! Y 23 V 2 4 1", tokens.get(23));
    }

    @Test
    public void toggleAndClockMuxExtensions() throws IOException {
        // Two product term blocks, a toggle term and a clock mux term, before an empty symbol
        // table.
        String doc = "  Expanded Product Terms\n\nT.t  =>\n    A\n\nT.ckmux  =>\n    CLK\n\n  Symbol Table\n\n";
        assertEquals(Arrays.asList("3:T.t => A", "6:T.ckmux => CLK"), tokens(new StringReader(doc)));
    }
}
