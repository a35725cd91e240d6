/*
 * A plain holder filled once through the constructor with nine server strings in a fixed order.
 * Because every parameter is a String, swapping two arguments still compiles, so callers must keep
 * the order by hand. Five of the nine fields have getters; the other four are reachable only as
 * public fields.
 */
package com.meldeno.fragment.club;

/**
 * One member of a club, shown by AdapterClubMember. All fields are strings from the server.
 */
public class Model_ClubMember {
    public String cust_image;
    public String cust_name;
    public String position_title;
    public String clubmem_title;
    public String cust_seincode;
    public String city_title;
    public String state_title;
    public String clubmem_id;
    public String clubmem_show;

    /**
     * The argument order is image, name, position, member title, sein code, city, state, id,
     * clubmem_show. City comes before state here, the reverse of Model_CM.
     */
    public Model_ClubMember(String cust_image, String cust_name, String position_title, String clubmem_title, String cust_seincode, String city_title, String state_title, String clubmem_id, String clubmem_show) {
        this.cust_image = cust_image;
        this.cust_name = cust_name;
        this.position_title = position_title;
        this.clubmem_title = clubmem_title;
        this.cust_seincode = cust_seincode;
        this.city_title = city_title;
        this.state_title = state_title;
        this.clubmem_id = clubmem_id;
        this.clubmem_show = clubmem_show;
    }

    public String getClubmem_id() {
        return clubmem_id;
    }

    public String getCust_image() {
        return cust_image;
    }

    public String getCust_name() {
        return cust_name;
    }

    public String getCust_seincode() {
        return cust_seincode;
    }

    public String getPosition_title() {
        return position_title;
    }
}
