/*
 * Holds one list entry as four public Strings: an ID, a name, and two extra values e_one and
 * e_two, all set by the constructor and exposed through getters and setters.
 */
package com.meldeno.model;

public class Model_List_Values {
    public String ID;
    public String Name;
    public String e_one;
    public String e_two;

    public Model_List_Values(String ID, String name, String e_one, String e_two) {
        this.ID = ID;
        // The field is capitalised and the parameter is not, so nothing is shadowed and this. is
        // not needed here or in setName.
        Name = name;
        this.e_one = e_one;
        this.e_two = e_two;
    }

    public String getE_one() {
        return e_one;
    }

    public String getE_two() {
        return e_two;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public void setE_one(String e_one) {
        this.e_one = e_one;
    }

    public void setE_two(String e_two) {
        this.e_two = e_two;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }
}
