/*
 * Drives Sbml_Sal_Translator end to end. translate() wraps a model body in a level 2 SBML
 * document, writes it to a temporary file, runs read on its URI and returns the .sal file named
 * after the model id, deleting both files. The tests check fragments of the SAL text for kinetic
 * laws, global rules and per-compartment modules, and check that an id pointing outside the
 * working folder is refused.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Runs the translator on SBML files; surefire's working folder is target/, where the .sal files
 * are written.
 */
class Sbml_Sal_TranslatorTest {

    private static final String MATH = "<math xmlns=\"http://www.w3.org/1998/Math/MathML\">";

    /** Parses a model with the given id and body, and returns the .sal file it wrote. */
    private static String translate(String id, String body) throws Exception {
        Path xml = Files.createTempFile("model", ".xml");
        Files.writeString(xml, "<sbml xmlns=\"http://www.sbml.org/sbml/level2\" level=\"2\" version=\"1\">"
                + "<model id=\"" + id + "\">" + body + "</model></sbml>");
        new Sbml_Sal_Translator().read(xml.toUri().toString());
        Files.delete(xml);
        // The output is looked up by model id in the working folder, so translate relies on read
        // alone having written it.
        Path sal = Path.of(id + ".sal");
        String text = Files.readString(sal);
        // Deleting the file keeps a later test from reading a stale one with the same id.
        Files.delete(sal);
        return text;
    }

    @Test
    void translatesTheExampleModel() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream dump = new ByteArrayOutputStream();
        // main prints parsed details to System.out, which is captured here to check the
        // kinetic-law line and restored in finally.
        System.setOut(new PrintStream(dump, true));
        try {
            // The example path is resolved against the basedir property, not the working folder.
            Sbml_Sal_Translator.main(new String[] {new File(System.getProperty("basedir"), "examples/decay.xml").getPath()});
        } finally {
            System.setOut(stdout);
        }
        assertTrue(dump.toString().contains("Kinetic Law-Formula: (k1*A)"));
        String sal = Files.readString(Path.of("decay.sal"));
        Files.delete(Path.of("decay.sal"));
        // The global kg is declared OUTPUT in the ENVIRONMENT module, and its value is printed as
        // the rewritten text 25 * (1/10).
        assertTrue(sal.contains("ENVIRONMENT : MODULE =\n\tBEGIN\n\tOUTPUT kg : REAL\n\tINVARIANT\n\t       kg = 25 * (1/10)\n\tEND;\n"));
        assertTrue(sal.contains("\tINITIALIZATION\n\t       A = 10; B = 0; C = 15 * (1/10)\n"));
        assertTrue(sal.contains("\t       Bdot' =  2*(k1*A) ;\n\t       Cdot' =  0\n"));
    }

    @Test
    void writesNestedKineticLawsInInfix() throws Exception {
        String sal = translate("nested", "<listOfCompartments><compartment id=\"c\"/></listOfCompartments>"
                + "<listOfSpecies><species id=\"A\" compartment=\"c\" initialAmount=\"1\"/></listOfSpecies>"
                + "<listOfReactions><reaction id=\"r1\"><listOfReactants><speciesReference species=\"A\"/></listOfReactants>"
                + "<kineticLaw>" + MATH + "<apply><times/><ci> k1 </ci><apply><plus/><ci> A </ci><cn> 1e3 </cn></apply></apply></math>"
                + "<listOfParameters><parameter id=\"k1\" value=\"2\"/></listOfParameters></kineticLaw></reaction></listOfReactions>");
        // Nested MathML applies become parenthesised infix, the cn 1e3 is rewritten to (1*1000),
        // and the single reactant A gives the - 1* prefix.
        assertTrue(sal.contains("\t       Adot' =  - 1*(k1*(A+(1*1000)))\n"));
    }

    @Test
    void writesGlobalRulesIntoTheEnvironmentInvariant() throws Exception {
        String sal = translate("globals", "<listOfCompartments><compartment id=\"c\"/></listOfCompartments>"
                + "<listOfParameters><parameter id=\"kg\" value=\"2.5\"/><parameter id=\"q\" value=\"1\"/>"
                + "<parameter id=\"h\"/></listOfParameters><listOfRules>"
                + "<assignmentRule variable=\"h\">" + MATH + "<apply><times/><ci> kg </ci><cn> 2 </cn></apply></math></assignmentRule>"
                + "<algebraicRule>" + MATH + "<apply><minus/><ci> q </ci><ci> h </ci></apply></math></algebraicRule>"
                + "<rateRule variable=\"q\">" + MATH + "<ci> kg </ci></math></rateRule></listOfRules>");
        // The expected INVARIANT joins kg's rewritten value, h = (kg*2) and (q-h) = 0 with AND;
        // q's own value does not appear there.
        assertTrue(sal.contains("\tINVARIANT\n\t       kg = 25 * (1/10) AND h = (kg*2) AND\n(q-h) = 0\n\tINITIALIZATION\n"));
    }

    @Test
    void writesEachModuleWhole() throws Exception {
        String law = "<kineticLaw>" + MATH + "<apply><times/><ci> k </ci>%s</apply></math>"
                + "<listOfParameters><parameter id=\"k\" value=\"%s\"/></listOfParameters></kineticLaw>";
        String sal = translate("modules", "<listOfCompartments><compartment id=\"outer\"/><compartment id=\"fixed\"/>"
                + "<compartment id=\"c\"/></listOfCompartments><listOfSpecies><species id=\"F\" compartment=\"fixed\" "
                + "initialAmount=\"1\" constant=\"true\"/><species id=\"A\" compartment=\"c\" initialAmount=\"1\"/>"
                + "<species id=\"B\" compartment=\"c\" initialAmount=\"0\"/></listOfSpecies><listOfReactions>"
                + "<reaction id=\"r1\"><listOfReactants><speciesReference species=\"A\"/></listOfReactants><listOfProducts>"
                + "<speciesReference species=\"B\" stoichiometry=\"2\"/></listOfProducts>"
                + String.format(law, "<ci> A </ci>", "1") + "</reaction>"
                + "<reaction id=\"r2\"><listOfReactants><speciesReference species=\"B\"/></listOfReactants>"
                + String.format(law, "<apply><minus/><ci> B </ci></apply>", "2") + "</reaction></listOfReactions>");
        // A compartment holding no species still gets an empty module.
        assertTrue(sal.contains("outer : MODULE =\n\tBEGIN\n\tEND;\n"));
        // A constant species yields a LOCAL with an initial value and no TRANSITION section.
        assertTrue(sal.contains("fixed : MODULE =\n\tBEGIN\n\tLOCAL F : REAL\n\tINITIALIZATION\n\t       F = 1\n\tEND;\n"));
        // Both kinetic laws declare k, so the second reaction's copy is prefixed with its id as
        // r2_k, and both become module parameters.
        assertTrue(sal.contains("c[k, r2_k : REAL] : MODULE =\n"));
        assertTrue(sal.contains("\t       k = 1 AND r2_k = 2\n"));
        // Product B takes 2 times r1's rate from its stoichiometry and minus 1 times r2's rate,
        // where the unary minus prints as (-B).
        assertTrue(sal.contains("\t       Bdot' =  2*(k*A) - 1*(r2_k*(-B))\n"));
    }

    @Test
    void refusesAModelIdOutsideTheWorkingFolder() throws Exception {
        Path xml = Files.createTempFile("model", ".xml");
        Files.writeString(xml, "<sbml><model id=\"../x\"/></sbml>");
        Sbml_Sal_Translator translator = new Sbml_Sal_Translator();
        translator.read(xml.toUri().toString());
        Files.delete(xml);
        // read completes on the id ../x, but writing must throw IOException and leave no x.sal in
        // the parent folder.
        assertThrows(IOException.class, translator::writeToSalFile);
        assertFalse(new File("../x.sal").exists());
    }
}
