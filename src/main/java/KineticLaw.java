/*
 * Stores a reaction's rate formula text and its parameter list; the default constructor leaves the
 * formula null.
 */
import java.util.ArrayList;

public class KineticLaw implements Cloneable {

    private String formula;

    private ArrayList listOfParameters = new ArrayList();

    public KineticLaw() {
    }

    public KineticLaw(String formula) {
        this.formula = formula;
    }

    /**
     * The copy gets its own parameter list but shares the elements and the formula string.
     * Returning null is unreachable in practice, because the class implements Cloneable.
     */
    public Object clone() {
        KineticLaw kl;

        try {
            kl = (KineticLaw) super.clone();
            kl.listOfParameters = (ArrayList)listOfParameters.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }

        return kl;
    }

    public void cloneListOfParameters(ArrayList list) {
        listOfParameters = (ArrayList) list.clone();
    }

    public String getFormula() {
        return formula;
    }

    public int getListOfParametersSize() {
        return listOfParameters.size();
    }

    public ArrayList getListOfParameters() {
        return listOfParameters;
    }
}
