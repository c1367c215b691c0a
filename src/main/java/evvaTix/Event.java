/*
 * Holds an event's trigger expression together with its own copies of the assignment and variable
 * lists given at construction, and exposes each list and its size.
 */
package evvaTix;

import java.util.ArrayList;

public class Event {

    private String trigger;

    public Event(String trigger, ArrayList listOfEventAssignments, ArrayList listOfEventVariables) {
        this.trigger = trigger;
        // ArrayList.clone copies the list but shares its elements, so later adds or removes on the
        // caller's list do not reach this event; a null list throws NullPointerException.
        this.listOfEventAssignments = (ArrayList)listOfEventAssignments.clone();
        this.listOfEventVariables = (ArrayList)listOfEventVariables.clone();
    }

    public String getTriggerExpression() {
        return trigger;
    }

    public int getListOfEventAssignmentsSize() {
        return listOfEventAssignments.size();
    }

    /**
     * Returns the stored list itself, so changes made through it alter this event.
     */
    public ArrayList getListOfEventAssignments() {
        return listOfEventAssignments;
    }

    public int getListOfEventVariablesSize() {
        return listOfEventVariables.size();
    }

    public ArrayList getListOfEventVariables() {
        return listOfEventVariables;
    }
    
    private ArrayList listOfEventAssignments;
    private ArrayList listOfEventVariables;
}
