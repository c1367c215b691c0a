/*
 * Stores a function's id, formula text and a copy of its variable list, each handed back unchanged
 * through getters.
 */
package evvaTix;

import java.util.ArrayList;

public class FunctionDefinition {
    private String id;
    
    public FunctionDefinition(String id, ArrayList listOfVariables, String formula) {
        this.id = id;
        // Replaces the field initializer's empty list with a shallow copy of the argument; a null
        // argument throws NullPointerException.
        this.listOfVariables = (ArrayList)listOfVariables.clone();
        this.formula = formula;
    }
      
    public String getFunctionId() {
        return id;
    }
    
    public int getListOfFunctionVariablesSize() {
        return listOfVariables.size();
    }    
    
    public ArrayList getListOfFunctionVariables() {
        return listOfVariables;
    }
    
    public String getFunctionExpression() {
        return formula;
    }
    
    private ArrayList listOfVariables = new ArrayList();
    private String formula;
}
