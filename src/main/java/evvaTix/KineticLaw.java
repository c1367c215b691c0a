/*
 * Stores a formula string and a parameter list that starts empty and can be replaced by a copy;
 * clone gives a new object with its own list.
 */
package evvaTix;

import java.util.ArrayList;

public class KineticLaw implements Cloneable {

    private String formula;
    
    /**
     * Leaves formula null and the parameter list empty.
     */
    public KineticLaw() {
    }
    
    public KineticLaw(String formula) {
        this.formula = formula;
    }
        
    public Object clone() {
        try {
            // super.clone copies fields shallowly, so the list is cloned next to keep the two
            // objects' lists apart; list elements stay shared.
            KineticLaw newKineticLaw =(KineticLaw)  super.clone();
            newKineticLaw.listOfParameters = (ArrayList)listOfParameters.clone();
            return newKineticLaw;            
        } catch(CloneNotSupportedException e) {
            // Cannot be reached, since the class implements Cloneable.
            return null;
        }
    }
    
    public void cloneListOfParameters(ArrayList listOfParameters) {
        this.listOfParameters = (ArrayList)listOfParameters.clone();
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
    
    private ArrayList listOfParameters = new ArrayList();
}
