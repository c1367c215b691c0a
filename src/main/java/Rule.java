/*
 * Holds a rule's target variable, its expression text and a copy of its variable list, which must
 * be non-null. Compartment writes assignment rules as variable = expression, algebraic ones as
 * expression = 0, and rate rules as the variable's dot' update.
 */
import java.util.ArrayList;

//********** Rule Class ***********

public class Rule {

    private String variable;
    private String expression;
    private ArrayList listOfRuleVariables;

    public Rule(String variable, String expression, ArrayList listOfRuleVars) {
        this.variable = variable;
        this.expression = expression;

        this.listOfRuleVariables = (ArrayList) listOfRuleVars.clone();
    }

    public String getVariable() {
        return variable;
    }

    public String getExpression() {
        return expression;
    }

    public int getListOfRuleVariablesSize() {
        return listOfRuleVariables.size();
    }

    public ArrayList getListOfRuleVariables() {
        return listOfRuleVariables;
    }
}
