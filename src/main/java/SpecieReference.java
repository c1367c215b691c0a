//********** SpecieReference Class ***********
class SpecieReference {

    private String specie;
    private String stoichiometry;
    
    /**
     * Stores the species id and the stoichiometry exactly as given; the stoichiometry stays text
     * and is never parsed.
     */
    public SpecieReference(String specie, String stoichiometry) {
        this.specie = specie;
        this.stoichiometry = stoichiometry;
    }
    
    public String getSpecie() {
        return specie;
    }
    
    public String getStoichiometry() {
        return stoichiometry;
    }
}
