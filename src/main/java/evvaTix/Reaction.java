/*
 * Groups a reaction's id and reversible text with reactant, product and modifier lists and a
 * kinetic law, each starting empty. The clone methods replace one part with a copy of the
 * argument, so a reaction is built by constructing it and then calling them. The getters return
 * the stored objects themselves.
 */
package evvaTix;

import java.util.ArrayList;

public class Reaction {
    
    private String id;
    /**
     * Kept as the raw string given; nothing here parses it to a boolean.
     */
    private String reversible;
    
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
    
    public void cloneListOfReactants(ArrayList listOfReactants) {
        this.listOfReactants = (ArrayList)listOfReactants.clone();
    }
    
    public int getListOfReactantsSize() {
        return listOfReactants.size();
    }
    
    public ArrayList getListOfReactants() {
        return listOfReactants;
    }
    
    public void cloneListOfProducts(ArrayList listOfProducts) {
        this.listOfProducts = (ArrayList)listOfProducts.clone();
    }
    
    public int getListOfProductsSize() {
        return listOfProducts.size();
    }
            
    public ArrayList getListOfProducts() {
        return listOfProducts;
    }
    
    public void cloneListOfModifiers(ArrayList listOfModifiers) {
        this.listOfModifiers = (ArrayList)listOfModifiers.clone();
    }
    
    public int getListOfModifiersSize() {
        return listOfModifiers.size();
    }
            
    public ArrayList getListOfModifiers() {
        return listOfModifiers;
    }
    
    public void cloneKineticLaw(KineticLaw kineticLaw) {
        // KineticLaw.clone gives the copy its own parameter list, so later changes to the
        // argument's list do not show here.
        this.kineticLaw = (KineticLaw)kineticLaw.clone();
    }
    
    public KineticLaw getKineticLaw() {
        return kineticLaw;
    }
    
    private ArrayList listOfReactants = new ArrayList();
    private ArrayList listOfProducts = new ArrayList();
    private ArrayList listOfModifiers = new ArrayList();
    /**
     * This default law has a null formula and no parameters until cloneKineticLaw runs.
     */
    private KineticLaw kineticLaw = new KineticLaw();
}
