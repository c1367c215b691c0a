/*
 * Holds a function's id, parameter names and body expression. The constructor copies the variable
 * list, so that list must be non-null, and the copy replaces the field's initial empty list.
 */
import java.util.ArrayList;

//******** Function Class *******

public class FunctionDefinition  {


    private String id;
    private ArrayList listOfVariables = new ArrayList();
    private String expression;

    public FunctionDefinition(String id, ArrayList listOfVariables, String expression) {
        this.id = id;
        this.listOfVariables = (ArrayList) listOfVariables.clone();
        this.expression = expression;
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
        return expression;
    }
}
