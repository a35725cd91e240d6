/*
 * Holds one athlete record as sixteen String fields, filled from the constructor in a fixed order.
 * Plain getters and setters read and replace them. AdapterAthletes uses the getters for row text,
 * the Glide image source and the extras it passes to athletesDetails, so a setter change shows on
 * screen only after the adapter rebinds that row.
 */
package com.meldeno.fragment.athletes;

public class Model_Athletes {
    public String cust_id;
    public String cust_accountid;
    /**
     * Shown in the row's code text and passed on as the "code" extra.
     */
    public String cust_seincode;
    public String sportcat_title;
    public String sportcat_code;
    public String cust_fname;
    public String cust_surname;
    /**
     * Kept as a String, which matters: the adapter passes it directly to setText, where an int
     * would be taken as a resource id.
     */
    public String cust_viewcount;
    public String cust_phone;
    public String cust_list_type;
    public String cust_date;
    /**
     * Image source given to Glide and passed as the "image" extra.
     */
    public String cust_image;
    /**
     * Shown in the row's country text and used as the last part of the address extra.
     */
    public String country_title;
    public String state_title;
    public String city_title;
    public String cust_address;

    /**
     * All sixteen arguments are Strings, so swapped arguments still compile and silently land in
     * the wrong fields. Nothing is checked, so nulls are stored as given.
     */
    public Model_Athletes(String cust_id, String cust_accountid, String cust_seincode, String sportcat_title, String sportcat_code, String cust_fname, String cust_surname, String cust_viewcount, String cust_phone, String cust_list_type, String cust_date, String cust_image, String country_title, String state_title, String city_title, String cust_address) {
        this.cust_id = cust_id;
        this.cust_accountid = cust_accountid;
        this.cust_seincode = cust_seincode;
        this.sportcat_title = sportcat_title;
        this.sportcat_code = sportcat_code;
        this.cust_fname = cust_fname;
        this.cust_surname = cust_surname;
        this.cust_viewcount = cust_viewcount;
        this.cust_phone = cust_phone;
        this.cust_list_type = cust_list_type;
        this.cust_date = cust_date;
        this.cust_image = cust_image;
        this.country_title = country_title;
        this.state_title = state_title;
        this.city_title = city_title;
        this.cust_address = cust_address;
    }

    public String getCity_title() {
        return city_title;
    }

    public String getCountry_title() {
        return country_title;
    }

    public String getCust_accountid() {
        return cust_accountid;
    }

    /**
     * Only the first part of the address extra; the adapter appends city, state and country to it.
     */
    public String getCust_address() {
        return cust_address;
    }

    public String getCust_date() {
        return cust_date;
    }

    public String getCust_fname() {
        return cust_fname;
    }

    public String getCust_id() {
        return cust_id;
    }

    public String getCust_image() {
        return cust_image;
    }

    public String getCust_list_type() {
        return cust_list_type;
    }

    public String getCust_phone() {
        return cust_phone;
    }

    public String getCust_seincode() {
        return cust_seincode;
    }

    public String getCust_surname() {
        return cust_surname;
    }

    /**
     * Returned unchanged for both the row's view count and the "like" extra.
     */
    public String getCust_viewcount() {
        return cust_viewcount;
    }

    public String getSportcat_code() {
        return sportcat_code;
    }

    /**
     * Shown as the row's sport text and passed as the "cate" extra.
     */
    public String getSportcat_title() {
        return sportcat_title;
    }

    public String getState_title() {
        return state_title;
    }

    public void setCity_title(String city_title) {
        this.city_title = city_title;
    }

    public void setCountry_title(String country_title) {
        this.country_title = country_title;
    }

    public void setCust_accountid(String cust_accountid) {
        this.cust_accountid = cust_accountid;
    }

    public void setCust_address(String cust_address) {
        this.cust_address = cust_address;
    }

    public void setCust_date(String cust_date) {
        this.cust_date = cust_date;
    }

    public void setCust_fname(String cust_fname) {
        this.cust_fname = cust_fname;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setCust_image(String cust_image) {
        this.cust_image = cust_image;
    }

    public void setCust_list_type(String cust_list_type) {
        this.cust_list_type = cust_list_type;
    }

    public void setCust_phone(String cust_phone) {
        this.cust_phone = cust_phone;
    }

    public void setCust_seincode(String cust_seincode) {
        this.cust_seincode = cust_seincode;
    }

    public void setCust_surname(String cust_surname) {
        this.cust_surname = cust_surname;
    }

    /**
     * Setters replace the stored value only; a row already on screen keeps the old text until the
     * adapter rebinds it.
     */
    public void setCust_viewcount(String cust_viewcount) {
        this.cust_viewcount = cust_viewcount;
    }

    public void setSportcat_code(String sportcat_code) {
        this.sportcat_code = sportcat_code;
    }

    public void setSportcat_title(String sportcat_title) {
        this.sportcat_title = sportcat_title;
    }

    public void setState_title(String state_title) {
        this.state_title = state_title;
    }
}
