/**
 * A module parameter; the value stays text and is printed verbatim in INVARIANT.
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
