/*
 * Collects one compartment's species, reactions, parameters, rules and events, and writes them as
 * a module text with INPUT, OUTPUT, LOCAL, INVARIANT, INITIALIZATION and TRANSITION sections
 * through toSalFile. The setters store shallow copies of the lists they receive, and
 * setLocalSpecies also decides which species get a derivative variable. setLocalSpecies must run
 * before addInputSpecies, and the other setters must run before getCall and toSalFile, because
 * those methods read the lists without null checks. getCall and toSalFile produce nothing until at
 * least one input species has been added.
 */
import java.io.PrintWriter;
import java.util.ArrayList;

public class Compartment {

    private String id;
    private String name;
    private String spatialDimensions;

    /**
     * Ids of species this compartment reads but does not own, kept without duplicates; while the
     * list is empty, getCall returns null and toSalFile writes nothing.
     */
    private ArrayList inputSpecies = new ArrayList();
    /**
     * Species owned here, which are printed as OUTPUT and initialized; stays null until
     * setLocalSpecies receives a non-null list.
     */
    private ArrayList localSpecies;
    /**
     * Subset of localSpecies, in the same order, that gets a derivative variable named id plus
     * "dot" and an update in TRANSITION. Only setLocalSpecies fills it, and it appends without
     * clearing the list first.
     */
    private ArrayList localDotSpecies = new ArrayList();
    private ArrayList localReactions;
    private ArrayList localParameters;
    /**
     * Parameters moved out of localParameters by markParameter; they are written as LOCAL
     * variables instead of module parameters and INVARIANT terms. Created lazily, so it may be
     * null.
     */
    private ArrayList localDummyParameters;
    private ArrayList localAssignmentRules;
    private ArrayList localAlgebraicRules;
    private ArrayList localRateRules;
    /**
     * Events written as guarded commands with all of their assignments.
     */
    private ArrayList localEvents;
    /**
     * Events written as IF/ELSIF definitions; only each event's first event variable and first
     * assignment are read.
     */
    private ArrayList localPEvents;

    /**
     * id is compared against the text "null" rather than tested for null, so a null id throws
     * NullPointerException.
     */
    public Compartment(String id, String spatialDimensions, String name) {
        this.id = id;
        this.name = name;
        this.spatialDimensions = spatialDimensions;

        // Fall back to the name when no id was given
        if (id.equals("null")) {
            this.id = name;
        }
    }

    public String getId() {
        return id;
    }

    public String getSpatialDimensions() {
        return spatialDimensions;
    }

    /**
     * Skips sId when it is already listed or is the id of a local species. For example, with local
     * species A and B, adding "A" does nothing and adding "C" twice stores it once. localSpecies
     * must already be set.
     */
    public void addInputSpecies(String sId) {
        boolean check = true;

        for (int i = 0; i < inputSpecies.size(); i++) {
            if (sId.equals(inputSpecies.get(i))) {
                check = false;
                break;
            }
        }

        if (!check) {
            return;
        }

        for (int i = 0; i < localSpecies.size(); i++) {
            if (sId.equals(((Species) localSpecies.get(i)).getId())) {
                check = false;
                break;
            }
        }

        if (check) {
            inputSpecies.add(sId);
        }
    }

    /**
     * Each species is tested against the exact text "true". A constant species never gets a
     * derivative, a boundary species gets one only when some rule targets it, and any other
     * species always gets one. For example, A constant, B a boundary species with a rule on B, and
     * C neither give localDotSpecies [B, C]. A null list keeps the earlier localSpecies.
     */
    public void setLocalSpecies(ArrayList list, ArrayList rules) {
        if (list != null) {
            localSpecies = (ArrayList) list.clone();
        }

        boolean check = false;
        Species s;

        for (int i = 0; i < localSpecies.size(); i++) {
            s = (Species) localSpecies.get(i);

            if (s.getConstant().equals("true")) {
                check = false;
            } else if (s.getBoundaryCondition().equals("true")) {
                check = false;
                //**** Check if it is in a rule *******
                for (int j = 0; j < rules.size(); j++) {
                    // Any rule in rules whose variable names the species counts, whatever the
                    // rule's kind. rules is only read when some non-constant boundary species
                    // exists.
                    if ( ((Rule) rules.get(j)).getVariable().equals(s.getId())) {
                        check = true;
                    }
                }
            } else {
                check = true;
            }

            if (check) {
                localDotSpecies.add(s);
            }
        }
    }

    public void setLocalReactions(ArrayList list) {
        if (list != null) {
            localReactions = (ArrayList) list.clone();
        }
    }

    public void setLocalParameters(ArrayList list) {
        if (list != null) {
            localParameters = (ArrayList) list.clone();
        }
    }

    /**
     * Moves the first parameter whose id equals p's id from localParameters to
     * localDummyParameters. With no match nothing moves, although the dummy list is still created.
     * Each move shortens the module's parameter list, so getCall prints one fewer "0".
     */
    public void markParameter(Parameter p) {
        if (localDummyParameters == null) {
            localDummyParameters = new ArrayList();
        }

        for (int i = 0; i < localParameters.size(); i++) {
            Parameter param = (Parameter) localParameters.get(i);
            if (param.getId().equals(p.getId())) {
                localDummyParameters.add(param);
                localParameters.remove(i);
                return;
            }
        }
    }

    public void setLocalAssignmentRules(ArrayList list) {
        if (list != null) {
            localAssignmentRules = (ArrayList) list.clone();
        }
    }

    public void setLocalAlgebraicRules(ArrayList list) {
        if (list != null) {
            localAlgebraicRules = (ArrayList) list.clone();
        }
    }

    public void setLocalRateRules(ArrayList list) {
        if (list != null) {
            localRateRules = (ArrayList) list.clone();
        }
    }

    public void setLocalEvents(ArrayList list) {
        if (list != null) {
            localEvents = (ArrayList) list.clone();
        }
    }

    public void setLocalPEvents(ArrayList list) {
        if (list != null) {
            localPEvents = (ArrayList) list.clone();
            System.out.println("Compartment: " + id + ", Added PEvents of size " + list.size());
        }
    }

    /**
     * Builds the text that instantiates this module: the id, then one "0" per remaining local
     * parameter in brackets. For example, three parameters give "C1[0, 0, 0]" and none give "C1".
     * Returns null when there are no input species, the same case in which toSalFile writes no
     * module.
     */
    public String getCall() {
        if (inputSpecies.size() == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(getId());

        if (localParameters.size() != 0) {
            sb.append("[0");

            for (int i = 1; i < localParameters.size(); i++) {
                sb.append(", 0");
            }

            sb.append("]");
        }

        return sb.toString();
    }

    /**
     * inputParameters becomes the first INPUT line. Every local list except localDummyParameters
     * is read without a null check.
     */
    public void toSalFile(PrintWriter sal, ArrayList inputParameters) {
        if (inputSpecies.size() == 0) {
            return;
        }

        Parameter param;
        Rule rule;
        Species s;
        Reaction reaction;
        KineticLaw kineticLaw;
        String eventVariable;
        String asgn;
        boolean var;
        SpeciesReference sr;
        int i, j, k;

        //********* MODULE HEADER ********
        sal.print(id);
        if (localParameters.size() != 0) {
            sal.print("[");
            for (i = 0; i < localParameters.size(); i++) {
                param = (Parameter) localParameters.get(i);

                if (i != 0) {
                    sal.print(", ");
                }

                sal.print(param.getId());
            }
            sal.print(" : REAL]");
        }
        sal.println(" : MODULE =");
        sal.println("\tBEGIN");

        //********** INPUTS **********
        if (inputParameters.size() > 0) {
            sal.print("\tINPUT ");
        }
        for (i = 0; i < inputParameters.size(); i++) {
            param = (Parameter) inputParameters.get(i);

            sal.print(param.getId());

            if (i < inputParameters.size() - 1) {
                sal.print(", ");
            } else {
                sal.println(" : REAL");
            }
        }

        if (inputSpecies.size() > 0) {
            sal.print("\tINPUT ");
        }
        for (i = 0; i < inputSpecies.size(); i++) {
            sal.print(inputSpecies.get(i));

            if (i < inputSpecies.size() - 1) {
                sal.print(", ");
            } else {
                sal.println(" : REAL");
            }
        }

        //************ OUTPUTS **************
        if (localSpecies.size() > 0) {
            sal.print("\tOUTPUT ");
        }
        for (i = 0; i < localSpecies.size(); i++) {
            s = (Species) localSpecies.get(i);
            sal.print(s.toString());
            if (i < localSpecies.size() - 1) {
                sal.print(", ");
            } else {
                sal.println(" : REAL");
            }
        }

        //***************** LOCALS ******************
        if (localDotSpecies.size() > 0) {
            sal.print("\tLOCAL ");
        }
        for (i = 0; i < localDotSpecies.size(); i++) {
            s = (Species) localDotSpecies.get(i);
            sal.print(s.toString() + "dot");

            if (i < localDotSpecies.size() - 1) {
                sal.print(", ");
            } else {
                sal.println(" : REAL");
            }
        }


        // The null check covers compartments where markParameter was never called.
        if (localDummyParameters != null && localDummyParameters.size() > 0) {
            sal.print("\tLOCAL ");
            for (i=0; i<localDummyParameters.size(); i++) {
                param = (Parameter) localDummyParameters.get(i);
                if ( i != 0) {
                    sal.print(", ");
                }

                sal.print(param.getId());
            }

            sal.println(" : REAL");
        }

        //****************** INVARIANT **********************
        if (localParameters.size() > 0 || localAssignmentRules.size() > 0 || localAlgebraicRules.size() > 0) {
            sal.println("\tINVARIANT");
            sal.print("\t       ");

            for (i = 0; i < localParameters.size(); i++) {
                param = (Parameter) localParameters.get(i);
                sal.print(param.getId() + " = " + param.getValue());
                if (i >= localParameters.size() - 1 && localAssignmentRules.size() <= 0 && localAlgebraicRules.size() <= 0) {
                    sal.println("");
                } else {
                    sal.print(" AND ");
                }
            }

            for (i = 0; i < localAssignmentRules.size(); i++) {
                rule = (Rule) localAssignmentRules.get(i);
                sal.print(rule.getVariable() + " = " + rule.getExpression());
                if (i >= localAssignmentRules.size() - 1 && localAlgebraicRules.size() <= 0) {
                    sal.println();
                } else {
                    sal.println(" AND");
                }
            }

            for (i = 0; i < localAlgebraicRules.size(); i++) {
                rule = (Rule) localAlgebraicRules.get(i);
                sal.print(rule.getExpression() + " = 0");
                if (i < localAlgebraicRules.size() - 1) {
                    sal.println(" AND");
                } else {
                    sal.println();
                }
            }
        }

        //**************** INITIALIZATION ***************
        if (localSpecies.size() != 0) {
            sal.println("\tINITIALIZATION");
            sal.print("\t       ");

            for (i = 0; i < localSpecies.size(); i++) {
                s = (Species) localSpecies.get(i);
                sal.print(s.toString() + " = " + s.getInitialAmount());
                if (i < localSpecies.size() - 1) {
                    sal.print("; ");
                } else {
                    sal.println("");
                }
            }
        }

        //*********** TRANSITION ********
        if (localPEvents.size() != 0 || localEvents.size() != 0 || localDotSpecies.size() != 0) {
            sal.println("\tTRANSITION");

            //*** Events ***
            Event e;
            j = 0;

            if (localPEvents.size() <= 0) {
                System.out.println("Compartment: " + id + ", localPEvents size is " + localPEvents.size());
            }

            // Consecutive events on the same variable are merged into one IF/ELSIF chain
            while (j < localPEvents.size()) {
                var = true;
                eventVariable = (String) ((Event) localPEvents.get(j)).getListOfEventVariables().get(0);
                sal.print("\t\t" + eventVariable + " = ");

                for (; j < localPEvents.size() && ((Event) localPEvents.get(j)).getListOfEventVariables().get(0).equals(eventVariable); j++) {
                    e = (Event) localPEvents.get(j);
                    //*** Print trigger expression ***
                    if (var) {
                        sal.print("IF ");
                    } else {
                        sal.print("\t\t\tELSIF ");
                    }

                    var = false;
                    sal.println(e.getTriggerExpression());

                    //*** Print Event Asgn ***
                    sal.print("\t\t\tTHEN ");

                    asgn = (String) e.getListOfEventAssignments().get(0);
                    // The THEN value is the assignment text after its first '=', so "x = 5" gives
                    // " 5". With no '=', indexOf gives -1 and the whole text is kept.
                    sal.println(asgn.substring(asgn.indexOf('=') + 1));
                }

                sal.println("\t\t\tELSE 0 ENDIF; ");
            }

            //*** Events of class 'Event' ***
            if (localEvents.size() != 0) {
                // Guarded commands take the form "[ trigger --> a1; a2 [] trigger2 --> ... ]",
                // with each assignment printed as stored.
                sal.println("\t       [");

                for (k = 0; k < localEvents.size(); k++) {
                    e = (Event) localEvents.get(k);

                    sal.print("\t       " + e.getTriggerExpression());
                    sal.println("-->");

                    for (j = 0; j < e.getListOfEventAssignmentsSize(); j++) {
                        sal.print("\t\t       " + e.getListOfEventAssignments().get(j));

                        if (j < e.getListOfEventAssignmentsSize() - 1) {
                            sal.println(";");
                        } else {
                            sal.println();
                        }
                    }
                    if (k < localEvents.size() - 1) {
                        sal.println("\t       []");
                    } else {
                        sal.println("\t       ]");
                    }
                }
            }

            //*** Rate Rules ***
            if (localDotSpecies.size() != 0) {
                // Each derivative is set inside one command guarded by TRUE, with the lines
                // separated by " ;".
                sal.println("\t\t[ TRUE -->");

                for (i = 0; i < localDotSpecies.size(); i++) {
                    s = (Species) localDotSpecies.get(i);

                    // Here var records whether a rate rule for the species was found; the first
                    // matching rule wins, and the stoichiometric sum is then skipped.
                    var = false;
                    for (j = 0; j < localRateRules.size(); j++) {
                        rule = (Rule) localRateRules.get(j);

                        if (s.getId().equals(rule.getVariable())) {
                            sal.print("\t       ");
                            sal.print(rule.getVariable() + "dot'" + " = " + rule.getExpression());
                            if (i < localDotSpecies.size() - 1) {
                                sal.println(" ;");
                            } else {
                                sal.println();
                            }

                            var = true;
                            break;
                        }
                    }

                    //*** Stoichiometry ***
                    if (!var) {
                        // The sum subtracts stoichiometry*formula for each reaction consuming the
                        // species and adds it for each reaction producing it. For example,
                        // consumed by r1 with 2 and produced by r2 with 1 gives " - 2*r1 + 1*r2".
                        // Only the first matching reference per list counts. With no matching
                        // reaction the right side is 0.
                        sal.print("\t       ");
                        sal.print(s.toString() + "dot'" + " = ");

                        // From here on, var means that no term has been printed yet, so a product
                        // term written first gets no " + " before it.
                        var = true;
                        for (j = 0; j < localReactions.size(); j++) {
                            reaction = (Reaction) localReactions.get(j);
                            kineticLaw = reaction.getKineticLaw();

                            //*** Check Reactants ***
                            for (k = 0; k < reaction.getListOfReactantsSize(); k++) {
                                sr = (SpeciesReference) reaction.getListOfReactants().get(k);

                                if (s.getId().equals(sr.getSpecies())) {
                                    sal.print(" - " + sr.getStoichiometry() + "*" + kineticLaw.getFormula());
                                    var = false;
                                    break;
                                }
                            }

                            //*** Check Products ***
                            for (k = 0; k < reaction.getListOfProductsSize(); k++) {
                                sr = (SpeciesReference) reaction.getListOfProducts().get(k);

                                if (s.getId().equals(sr.getSpecies())) {
                                    if (var) {
                                        sal.print(" " + sr.getStoichiometry() + "*" + kineticLaw.getFormula());
                                        var = false;
                                    } else {
                                        sal.print(" + " + sr.getStoichiometry() + "*" + kineticLaw.getFormula());
                                    }
                                    break;
                                }
                            }
                        }

                        if (var) {
                            sal.print(" 0");
                        }

                        if (i < localDotSpecies.size() - 1) {
                            sal.println(" ;");
                        } else {
                            sal.println();
                        }
                    }
                }
                sal.println("\t\t]");
            }
        }

        //********* END *********
        sal.println("\tEND;\n\n");
    }
}
