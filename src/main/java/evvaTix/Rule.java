/*
 * Pairs a rule's target variable and formula text with a shallow copy of the variable list it was
 * given.
 */
package evvaTix;

import java.util.ArrayList;

public class Rule {

    private String variable;
    private String formula;

    public Rule(String variable, String formula, ArrayList listOfVariables) {
        this.variable = variable;
        this.formula = formula;
        this.listOfVariables = (ArrayList)listOfVariables.clone();
    }
    
    public String getVariable() {
        return variable;
    }

    public String getExpression() {
        return formula;
    }

    public int getListOfRuleVariablesSize() {
        return listOfVariables.size();
    }

    public ArrayList getListOfRuleVariables() {
        return listOfVariables;
    }

    /**
     * Has no initializer; the constructor always assigns it, and a null argument there throws
     * NullPointerException.
     */
    private ArrayList listOfVariables;
}
