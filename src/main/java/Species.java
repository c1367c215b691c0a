/**
 * Holds one species' id, print name, initial amount, compartment, boundary condition and constant
 * flag, all as text. Compartment compares the two flags with the string "true" and prints
 * initialAmount verbatim in INITIALIZATION. It prints toString, which returns the id, not
 * printName.
 */
public class Species {

    private String id;
    private String printName;
    private String initialAmount;
    private String compartment;
    private String boundaryCondition;
    private String constant;

    public Species(String id, String printName, String amount, String compartment, String boundaryCondition, String constant) {
        this.id = id;
        this.printName = printName;
        this.initialAmount = amount;
        this.compartment = compartment;
        this.boundaryCondition = boundaryCondition;
        this.constant = constant;
    }

    public String getId() {
        return id;
    }

    public String getInitialAmount() {
        return initialAmount;
    }

    public String getCompartment() {
        return compartment;
    }

    public String getBoundaryCondition() {
        return boundaryCondition;
    }

    public String getConstant() {
        return constant;
    }

    public String toString() {
        return id;
    }
}
