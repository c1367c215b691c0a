/*
 * Tests Compartment's SAL output through a shared fixture. compartment() builds a module named
 * cell with species A, reaction r1 consuming A at rate k1*A, parameters k1 and k2, and a periodic
 * event setting k2 when X exceeds 5. Each test changes the input species, marked parameters or
 * periodic events before calling toSalFile, then checks the written text or the call string.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class CompartmentTest {

    private static Compartment compartment() {
        Compartment c = new Compartment("null", "3", "cell");
        Reaction r1 = new Reaction("r1", "false");
        r1.cloneListOfReactants(new ArrayList(List.of(new SpeciesReference("A", "1"))));
        r1.cloneKineticLaw(new KineticLaw("(k1*A)"));
        c.setLocalSpecies(new ArrayList(List.of(new Species("A", "A", "10", "cell", "false", "false"))), new ArrayList());
        c.setLocalReactions(new ArrayList(List.of(r1)));
        c.setLocalParameters(new ArrayList(List.of(new Parameter("k1", "2"), new Parameter("k2", "3"))));
        c.setLocalAssignmentRules(new ArrayList());
        c.setLocalAlgebraicRules(new ArrayList());
        c.setLocalRateRules(new ArrayList());
        c.setLocalEvents(new ArrayList());
        c.setLocalPEvents(new ArrayList(List.of(new Event("(X>5)",
                new ArrayList(List.of("k2 = 1")), new ArrayList(List.of("k2")), new ArrayList(List.of("X"))))));
        return c;
    }

    @Test
    void writesOneModule() {
        Compartment c = compartment();
        c.addInputSpecies("X");
        // A is added as an input, yet the expected header still declares it OUTPUT A with a LOCAL
        // Adot derivative.
        c.addInputSpecies("A");
        // Marking k2 takes it out of the bracketed module parameters and declares it LOCAL, so
        // only k1 remains in cell[k1 : REAL] and in the INVARIANT.
        c.markParameter(new Parameter("k2", "3"));
        StringWriter sal = new StringWriter();
        c.toSalFile(new PrintWriter(sal, true), new ArrayList(List.of(new Parameter("kg", "2"))));
        assertEquals("cell[0]", c.getCall());
        assertTrue(sal.toString().startsWith("cell[k1 : REAL] : MODULE =\n\tBEGIN\n\tINPUT kg : REAL\n\tINPUT X : REAL\n"
                + "\tOUTPUT A : REAL\n\tLOCAL Adot : REAL\n\tLOCAL k2 : REAL\n\tINVARIANT\n\t       k1 = 2\n"));
        // The periodic event becomes an IF assigning k2 ahead of the guarded transition, and
        // reactant A with stoichiometry 1 contributes the term - 1*(k1*A).
        assertTrue(sal.toString().contains("\t\tk2 = IF (X>5)\n\t\t\tTHEN  1\n\t\t\tELSE 0 ENDIF; \n"
                + "\t\t[ TRUE -->\n\t       Adot' =  - 1*(k1*A)\n\t\t]\n\tEND;\n"));
    }

    @Test
    void writesDerivativesWithoutPeriodicEvents() {
        Compartment c = compartment();
        c.addInputSpecies("X");
        // With no periodic events, the TRANSITION keyword is followed directly by the derivative
        // guard.
        c.setLocalPEvents(new ArrayList());
        StringWriter sal = new StringWriter();
        c.toSalFile(new PrintWriter(sal, true), new ArrayList());
        assertTrue(sal.toString().contains("\tTRANSITION\n\t\t[ TRUE -->\n\t       Adot' =  - 1*(k1*A)\n\t\t]\n\tEND;\n"));
    }

    @Test
    void writesNothingWithoutInputSpecies() {
        Compartment c = compartment();
        StringWriter sal = new StringWriter();
        c.toSalFile(new PrintWriter(sal, true), new ArrayList());
        // With no addInputSpecies call, nothing is written and getCall stays null.
        assertNull(c.getCall());
        assertEquals("", sal.toString());
    }
}
