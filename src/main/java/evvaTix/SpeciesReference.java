/*
 * Pairs a species string with its stoichiometry string, both read-only after construction.
 */
package evvaTix;

public class SpeciesReference {
    
    private String species;
    /**
     * Kept as text and never parsed into a number here.
     */
    private String stoichiometry;
    
    public SpeciesReference(String species, String stoichiometry) {
        this.species = species;
        this.stoichiometry = stoichiometry;
    }
    
    public String getSpecies() {
        return species;
    }
    
    public String getStoichiometry() {
        return stoichiometry;
    }
}
