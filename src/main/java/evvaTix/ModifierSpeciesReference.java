/*
 * Holds a single species string, set at construction and only read afterwards.
 */
package evvaTix;

public class ModifierSpeciesReference {

    private String species;

    public ModifierSpeciesReference(String species) {
        this.species = species;
    }

    public String getSpecies() {
        return species;
    }
}
