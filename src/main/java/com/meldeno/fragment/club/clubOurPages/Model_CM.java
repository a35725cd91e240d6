/*
 * A plain holder of eight server strings set once by the constructor, with first name and surname
 * in separate fields. Every field except clubmem_id has a getter; clubmem_id is reachable only as
 * a public field.
 */
package com.meldeno.fragment.club.clubOurPages;

/**
 * One person on a club's page (member or management), shown by AdapterClubPageMember. All fields
 * are strings from the server.
 */
public class Model_CM {
    public String clubmem_id;
    public String cust_fname;
    public String cust_surname;
    public String cust_image;
    public String position_title;
    public String cust_seincode;
    public String state_title;
    public String city_title;

    /**
     * The argument order is id, first name, surname, image, position, sein code, state, city:
     * state before city, the reverse of Model_ClubMember. Because every parameter is a String, a
     * swapped pair still compiles.
     */
    public Model_CM(String clubmem_id, String cust_fname, String cust_surname, String cust_image, String position_title, String cust_seincode, String state_title, String city_title) {
        this.clubmem_id = clubmem_id;
        this.cust_fname = cust_fname;
        this.cust_surname = cust_surname;
        this.cust_image = cust_image;
        this.position_title = position_title;
        this.cust_seincode = cust_seincode;
        this.state_title = state_title;
        this.city_title = city_title;
    }

    public String getCity_title() {
        return city_title;
    }

    public String getCust_fname() {
        return cust_fname;
    }

    public String getCust_image() {
        return cust_image;
    }

    public String getCust_seincode() {
        return cust_seincode;
    }

    public String getCust_surname() {
        return cust_surname;
    }

    public String getPosition_title() {
        return position_title;
    }

    public String getState_title() {
        return state_title;
    }
}
