/*
 * Holds a reaction's id, its reversible flag text, lists of reactants, products and modifiers, and
 * a kinetic law. The clone setters replace each list with a shallow copy and the law with its
 * clone, so later additions to the caller's list or law do not reach the reaction. Until
 * cloneKineticLaw is called, the law is an empty one whose formula is null. Compartment reads the
 * reactants, the products and the formula to build derivative sums.
 */
import java.util.ArrayList;

public class Reaction {

    private String id;
    private String reversible;

    private ArrayList listOfReactants = new ArrayList();
    private ArrayList listOfProducts = new ArrayList();
    private ArrayList listOfModifiers = new ArrayList();
    private KineticLaw kineticLaw = new KineticLaw();

    public Reaction(String id, String reversible) {
        this.id = id;
        this.reversible = reversible;
    }

    public String getId() {
        return id;
    }

    public String getReversible() {
        return reversible;
    }

    public void cloneListOfReactants(ArrayList list) {
        listOfReactants = (ArrayList) list.clone();
    }

    public int getListOfReactantsSize() {
        return listOfReactants.size();
    }

    public ArrayList getListOfReactants() {
        return listOfReactants;
    }

    public void cloneListOfProducts(ArrayList list) {
        listOfProducts = (ArrayList)list.clone();
    }

    public int getListOfProductsSize() {
        return listOfProducts.size();
    }

    public ArrayList getListOfProducts() {
        return listOfProducts;
    }

    public void cloneListOfModifiers(ArrayList list) {
        listOfModifiers = (ArrayList)list.clone();
    }

    public int getListOfModifiersSize() {
        return listOfModifiers.size();
    }

    public ArrayList getListOfModifiers() {
        return listOfModifiers;
    }

    public void cloneKineticLaw(KineticLaw kl) {
        kineticLaw = (KineticLaw)kl.clone();
    }

    public KineticLaw getKineticLaw() {
        return kineticLaw;
    }
}
