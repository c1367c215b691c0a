package evvaTix;

public class Compartment {
    private String id;
    private String spatialDimensions;
    
    public Compartment(String id, String spatialDimensions) {
        this.id = id;
        this.spatialDimensions = spatialDimensions;
    }
    
    public String getId() {
        return id;
    }
    
    /**
     * Returns the spatialDimensions given to the constructor, stored without any parsing.
     */
    public String getSpatialDimensions() {
        return spatialDimensions;
    }
}
