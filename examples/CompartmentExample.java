/*
 * Builds one compartment by hand (two species, a reaction, parameters, rules and events), then
 * prints its call string and writes it as a SAL module to standard output. The input species is
 * added before toSalFile, since CompartmentTest shows that a compartment with no input species
 * writes nothing.
 */
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Writes one compartment as a SAL module with the default-package model classes.
 */
public class CompartmentExample {

    public static void main(String args[]) {
        // Going by CompartmentTest's expected header, the third argument becomes the module name.
        Compartment c = new Compartment("cell", "3", "Cell");

        ArrayList species = new ArrayList(Arrays.asList(
                new Species("A", "A", "10", "cell", "false", "false"),
                new Species("B", "B", "0", "cell", "true", "false")));
        // The rate rule gives B the formula kg*A, and the same list is handed to both
        // setLocalSpecies and setLocalRateRules.
        Rule rate = new Rule("B", "(kg*A)", new ArrayList(Arrays.asList("B", "kg", "A")));
        ArrayList rateRules = new ArrayList(Arrays.asList(rate));

        Reaction r1 = new Reaction("r1", "false");
        r1.cloneListOfReactants(new ArrayList(Arrays.asList(new SpeciesReference("A", "1"))));
        r1.cloneListOfProducts(new ArrayList(Arrays.asList(new SpeciesReference("B", "2"))));
        r1.cloneKineticLaw(new KineticLaw("(k1*A)"));

        c.setLocalSpecies(species, rateRules);
        c.setLocalReactions(new ArrayList(Arrays.asList(r1)));
        c.setLocalParameters(new ArrayList(Arrays.asList(
                new Parameter("k1", "1 * (1/10)"), new Parameter("k2", "3"))));
        c.setLocalAssignmentRules(new ArrayList());
        c.setLocalAlgebraicRules(new ArrayList());
        c.setLocalRateRules(rateRules);
        c.setLocalEvents(new ArrayList(Arrays.asList(new Event("(A<1)",
                new ArrayList(Arrays.asList("A = 10")), new ArrayList(Arrays.asList("A")), new ArrayList(Arrays.asList("A"))))));
        c.setLocalPEvents(new ArrayList(Arrays.asList(new Event("(X>5)",
                new ArrayList(Arrays.asList("k2 = 1")), new ArrayList(Arrays.asList("k2")), new ArrayList(Arrays.asList("X"))))));
        // X is read only by the periodic event's trigger, and registering it makes the module
        // declare INPUT X.
        c.addInputSpecies("X");
        c.markParameter(new Parameter("k2", "3"));

        System.out.println("Call: " + c.getCall());
        PrintWriter out = new PrintWriter(System.out, true);
        // kg is used by the rate rule but declared nowhere in the compartment, so it goes in as a
        // global parameter and is emitted as an INPUT.
        c.toSalFile(out, new ArrayList(Arrays.asList(new Parameter("kg", "2"))));
        out.flush();
    }
}
