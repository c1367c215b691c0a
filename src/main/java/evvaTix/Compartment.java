package evvaTix;

public class Compartment {
    private String id;
    private String size;
    
    public Compartment(String id, String size) {
        this.id = id;
        this.size = size;
    }
    
    public String getId() {
        return id;
    }
    
    /**
     * Returns the size given to the constructor, stored without any parsing.
     */
    public String getSpatialDimensions() {
        return size;
    }
}
