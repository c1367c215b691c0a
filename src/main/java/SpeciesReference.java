/**
 * Links a species id to its stoichiometry text; Compartment matches on the id and prints the
 * stoichiometry verbatim as a multiplier.
 */
public class SpeciesReference {

    private String species;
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
