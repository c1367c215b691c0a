/*
 * Holds an event's trigger expression and three lists: assignments, event variables and trigger
 * variables. The constructor stores a shallow copy of each non-null list and keeps null otherwise.
 * Getters return the stored lists themselves. Compartment reads only the first variable and first
 * assignment of IF/ELSIF events, but every assignment of guarded events.
 */
import java.util.ArrayList;

public class Event {

    private String triggerExpression;
    private ArrayList listOfEventAssignments;
    private ArrayList listOfEventVariables;
    private ArrayList listOfTriggerVariables;

    public Event(String triggerExpression, ArrayList listOfEventAssignments, ArrayList listOfEventVariables, ArrayList listOfTriggerVariables) {
        this.triggerExpression = triggerExpression;

        if (listOfEventAssignments == null) {
            this.listOfEventAssignments = null;
        } else {
            this.listOfEventAssignments = (ArrayList) listOfEventAssignments.clone();
        }

        if (listOfEventVariables == null) {
            this.listOfEventVariables = null;
        } else {
            this.listOfEventVariables = (ArrayList) listOfEventVariables.clone();
        }

        if (listOfTriggerVariables == null) {
            this.listOfTriggerVariables = null;
        } else {
            this.listOfTriggerVariables = (ArrayList) listOfTriggerVariables.clone();
        }
    }

    public String getTriggerExpression() {
        return triggerExpression;
    }

    /**
     * Throws NullPointerException when the constructor received null for this list; the other size
     * getters behave the same way.
     */
    public int getListOfEventAssignmentsSize() {
        return listOfEventAssignments.size();
    }

    public ArrayList getListOfEventAssignments() {
        return listOfEventAssignments;
    }

    public int getListOfEventVariablesSize() {
        return listOfEventVariables.size();
    }

    public ArrayList getListOfEventVariables() {
        return listOfEventVariables;
    }

    public int getListOfTriggerVariablesSize() {
        return listOfTriggerVariables.size();
    }

    public ArrayList getListOfTriggerVariables() {
        return listOfTriggerVariables;
    }
}
