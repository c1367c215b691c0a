/*
 * Checks how numbers are rewritten with decimals and exponents, in infix through naya's printed
 * output and in prefix through parseExpDecimal.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class RewriteTest {

    @Test
    void nayaPrintsTheInfixRewrite() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // naya prints to System.out, so a buffer takes its place and the original stream is
        // restored in finally.
        System.setOut(new PrintStream(out, true));
        try {
            naya.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertEquals("The newString is : 12345 * (1/100) * (1/10000)", out.toString().trim());
    }

    @Test
    void parseExpDecimalRewritesInPrefix() {
        // The four fraction digits give the divisor 10000 for 2345, and e-02 adds 1/100.
        assertEquals("(* 2345 (/ 1 10000) (/ 1 100) )", parseExpDecimal.parseExpDecimalPreFix(".2345e-02"));
        assertEquals("(* 15 (/ 1 10) (1000) )", parseExpDecimal.parseExpDecimalPreFix("1.5e3"));
        assertEquals("(* 25 (/ 1 10) )", parseExpDecimal.parseExpDecimalPreFix("2.5"));
        assertEquals("1231", parseExpDecimal.parseExpDecimalPreFix("1231"));
    }
}
