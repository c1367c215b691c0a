package evvaTix;

public class SpeciesReference {
    
    private String species;
    private String stoichiometric;
    
    public SpeciesReference(String species, String stoichiometric) {
        this.species = species;
        this.stoichiometric = stoichiometric;
    }
    
    public String getSpecies() {
        return species;
    }
    
    /**
     * Returns the stoichiometric string unparsed; null if constructed with null.
     */
    public String getStoichiometry() {
        return stoichiometric;
    }
}
