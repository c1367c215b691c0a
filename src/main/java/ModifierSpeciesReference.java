/**
 * Holds one species id string, set once and read through getSpecies.
 */
public class ModifierSpeciesReference {
    
    private String species;

    public ModifierSpeciesReference(String species) {
        this.species = species;
    }
    
    
    public String getSpecies() {
        return species;
    }
}
