package evvaTix;

/**
 * A global or kinetic-law parameter; the value is kept as the text given, e.g. an already
 * rewritten number such as "25 * (1/10)".
 */
public class Parameter {
    
    private String id;
    private String value;
    
    public Parameter(String id, String value) {
        this.id = id;
        this.value = value;
    }
    
    public String getId() {
        return id;
    }
    
    public String getValue() {
        return value;
    }
}
