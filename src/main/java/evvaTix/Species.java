/*
 * Holds a species' id, initial amount, compartment, boundary condition and constant flag, all as
 * unparsed strings set once in the constructor.
 */
package evvaTix;

public class Species {

    private String id;
    private String value;
    /**
     * Stored as a plain string; nothing here links it to a Compartment object.
     */
    private String compartment;
    private String boundaryCondition;
    private String constant;
    
    public Species(String id, String value, String compartment, String boundaryCondition, String constant) {
        this.id = id;
        this.value = value;
        this.compartment = compartment;
        this.boundaryCondition = boundaryCondition;
        this.constant = constant;
    }
        
    public String getId() {
        return id;
    }
    
    /**
     * Returns the constructor's value argument as given, with no parsing.
     */
    public String getInitialAmount() {
        return value;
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
}
