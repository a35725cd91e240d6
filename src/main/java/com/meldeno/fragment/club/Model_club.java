/*
 * Holds one club record as thirteen strings, of which AdapterClub shows the orgname, seincode,
 * cust_id and image. Every field is public and also has a matching getter and setter. No value is
 * parsed or validated, so nulls or badly formed text reach whatever reads them unchanged.
 */
package com.meldeno.fragment.club;

public class Model_club {
    public String cust_id;
    public String cust_accountid;
    public String cust_seincode;
    public String sportcat_title;
    public String cust_orgname;
    /**
     * cust_lat and cust_lon stay as strings; nothing here converts them to numbers, so callers
     * must handle empty or non-numeric text themselves.
     */
    public String cust_lat;
    public String cust_lon;
    public String cust_phone;
    public String state_title;
    /**
     * Kept as text with no format enforced or date parsing done.
     */
    public String cust_date;
    public String cust_image;
    public String country_title;
    /**
     * Stored separately from state_title; the constructor takes state_title as the ninth argument
     * and country_state as the thirteenth.
     */
    public String country_state;


    /**
     * Positional, all-String parameters, so a misordered call compiles and fills the wrong fields.
     * The order here (cust_id, cust_accountid, cust_seincode, sportcat_title, cust_orgname, ...)
     * differs from Model_Myclub's, which puts cust_orgname second.
     */
    public Model_club(String cust_id, String cust_accountid, String cust_seincode, String sportcat_title, String cust_orgname, String cust_lat, String cust_lon, String cust_phone, String state_title, String cust_date, String cust_image, String country_title, String country_state) {
        this.cust_id = cust_id;
        this.cust_accountid = cust_accountid;
        this.cust_seincode = cust_seincode;
        this.sportcat_title = sportcat_title;
        this.cust_orgname = cust_orgname;
        this.cust_lat = cust_lat;
        this.cust_lon = cust_lon;
        this.cust_phone = cust_phone;
        this.state_title = state_title;
        this.cust_date = cust_date;
        this.cust_image = cust_image;
        this.country_title = country_title;
        this.country_state = country_state;
    }



    public String getCountry_state() {
        return country_state;
    }

    public String getCountry_title() {
        return country_title;
    }

    public String getCust_accountid() {
        return cust_accountid;
    }

    public String getCust_date() {
        return cust_date;
    }

    public String getCust_id() {
        return cust_id;
    }

    public String getCust_image() {
        return cust_image;
    }

    public String getCust_lat() {
        return cust_lat;
    }

    public String getCust_lon() {
        return cust_lon;
    }

    public String getCust_orgname() {
        return cust_orgname;
    }

    public String getCust_phone() {
        return cust_phone;
    }

    public String getCust_seincode() {
        return cust_seincode;
    }

    public String getSportcat_title() {
        return sportcat_title;
    }

    public String getState_title() {
        return state_title;
    }

    public void setCountry_state(String country_state) {
        this.country_state = country_state;
    }

    public void setCountry_title(String country_title) {
        this.country_title = country_title;
    }

    public void setCust_accountid(String cust_accountid) {
        this.cust_accountid = cust_accountid;
    }

    public void setCust_date(String cust_date) {
        this.cust_date = cust_date;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setCust_image(String cust_image) {
        this.cust_image = cust_image;
    }

    /**
     * Like every setter here, it overwrites the field without checking the value, and an adapter
     * bound to this object is not told of the change.
     */
    public void setCust_lat(String cust_lat) {
        this.cust_lat = cust_lat;
    }

    public void setCust_lon(String cust_lon) {
        this.cust_lon = cust_lon;
    }

    public void setCust_orgname(String cust_orgname) {
        this.cust_orgname = cust_orgname;
    }

    public void setCust_phone(String cust_phone) {
        this.cust_phone = cust_phone;
    }

    public void setCust_seincode(String cust_seincode) {
        this.cust_seincode = cust_seincode;
    }

    public void setSportcat_title(String sportcat_title) {
        this.sportcat_title = sportcat_title;
    }

    public void setState_title(String state_title) {
        this.state_title = state_title;
    }


}
