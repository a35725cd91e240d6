/*
 * Holds one customer record as public String fields, each with a getter and a setter that read or
 * write it with no checks. clientHome fills nine fields from each JSON record. AdapterClient reads
 * them to show a row, to enable or disable its contact icons and to build the ClientDetails
 * extras. Fields never set stay null, except the four given empty-string defaults. This matters
 * because the adapter calls equalsIgnoreCase on the phone, WhatsApp, website and Facebook values,
 * and the phone and website fields have no default.
 */
package com.meldeno.fragment.client;

public class Model_Client {

    /**
     * Set from each JSON record, but the adapter does not read it.
     */
    public String cust_id;
    /**
     * Shown as the row title and passed to ClientDetails as the name extra.
     */
    public String cust_orgname;
    /**
     * Has no default, so a record built without a website makes the adapter's empty check throw.
     * Every record clientHome adds has it set from the response.
     */
    public String cust_website;
    /**
     * Same null rule as cust_website. An empty string disables the phone icon; any other value is
     * dialled after a tel: prefix.
     */
    public String cust_phone;
    public String cust_address;
    /**
     * The empty default means an unset value disables the Facebook icon instead of throwing in the
     * adapter.
     */
    public String cust_facebook = "";
    /**
     * Empty by default, and an empty value disables the message icon.
     */
    public String cust_whatsapp = "";
    /**
     * Empty by default and only passed on as the mail extra. clientHome never sets it, so rows
     * from the list carry an empty email.
     */
    public String cust_email ="";
    /**
     * Given to Glide as the profile image source and passed on as the url extra.
     */
    public String cust_image;
    /**
     * Read and written through getCust_status and setCust_status, whose names do not match the
     * field name.
     */
    public String status;
    /**
     * Empty by default and not filled from the list response. The adapter's phone icon reads
     * cust_phone instead.
     */
    public String cust_login_phone = "";
    public String cust_sessionid;
    public String cust_accountid;
    public String cust_passstatus;
    public String cust_pass_change;
    public String cust_pass;
    public String cust_fpin1;
    public String cust_fpin2;
    public String cust_fpin3;
    public String cust_fpin4;
    public String cust_fpin5;
    /**
     * Shown after the fixed SINE Code label and passed on as the sein extra.
     */
    public String cust_seincode;
    public String cust_country;
    public String cust_state;
    public String cust_city;
    public String cust_other_city;
    public String cust_area;
    public String cust_other_area;
    public String cust_lat;
    public String cust_lon;
    public String cust_ipaddress;
    public String cust_date;

    public String getCust_accountid() {
        return cust_accountid;
    }

    public String getCust_address() {
        return cust_address;
    }

    public String getCust_area() {
        return cust_area;
    }

    public String getCust_city() {
        return cust_city;
    }

    public String getCust_country() {
        return cust_country;
    }

    public String getCust_date() {
        return cust_date;
    }

    public String getCust_email() {
        return cust_email;
    }

    public String getCust_facebook() {
        return cust_facebook;
    }

    public String getCust_fpin1() {
        return cust_fpin1;
    }

    public String getCust_fpin2() {
        return cust_fpin2;
    }

    public String getCust_fpin3() {
        return cust_fpin3;
    }

    public String getCust_fpin4() {
        return cust_fpin4;
    }

    public String getCust_fpin5() {
        return cust_fpin5;
    }

    public String getCust_id() {
        return cust_id;
    }

    public String getCust_image() {
        return cust_image;
    }

    public String getCust_ipaddress() {
        return cust_ipaddress;
    }

    public String getCust_lat() {
        return cust_lat;
    }

    public String getCust_login_phone() {
        return cust_login_phone;
    }

    public String getCust_lon() {
        return cust_lon;
    }

    public String getCust_orgname() {
        return cust_orgname;
    }

    public String getCust_other_area() {
        return cust_other_area;
    }

    public String getCust_other_city() {
        return cust_other_city;
    }

    public String getCust_pass() {
        return cust_pass;
    }

    public String getCust_pass_change() {
        return cust_pass_change;
    }

    public String getCust_passstatus() {
        return cust_passstatus;
    }

    public String getCust_phone() {
        return cust_phone;
    }

    public String getCust_seincode() {
        return cust_seincode;
    }

    public String getCust_sessionid() {
        return cust_sessionid;
    }

    public String getCust_state() {
        return cust_state;
    }

    /**
     * Returns the status field; there is no cust_status field.
     */
    public String getCust_status() {
        return status;
    }

    public String getCust_website() {
        return cust_website;
    }

    public String getCust_whatsapp() {
        return cust_whatsapp;
    }

    public void setCust_accountid(String cust_accountid) {
        this.cust_accountid = cust_accountid;
    }

    public void setCust_address(String cust_address) {
        this.cust_address = cust_address;
    }

    public void setCust_area(String cust_area) {
        this.cust_area = cust_area;
    }

    public void setCust_city(String cust_city) {
        this.cust_city = cust_city;
    }

    public void setCust_country(String cust_country) {
        this.cust_country = cust_country;
    }

    public void setCust_date(String cust_date) {
        this.cust_date = cust_date;
    }

    public void setCust_email(String cust_email) {
        this.cust_email = cust_email;
    }

    /**
     * Called with the response's cust_facebook value, which replaces the empty default.
     */
    public void setCust_facebook(String cust_facebook) {
        this.cust_facebook = cust_facebook;
    }

    public void setCust_fpin1(String cust_fpin1) {
        this.cust_fpin1 = cust_fpin1;
    }

    public void setCust_fpin2(String cust_fpin2) {
        this.cust_fpin2 = cust_fpin2;
    }

    public void setCust_fpin3(String cust_fpin3) {
        this.cust_fpin3 = cust_fpin3;
    }

    public void setCust_fpin4(String cust_fpin4) {
        this.cust_fpin4 = cust_fpin4;
    }

    public void setCust_fpin5(String cust_fpin5) {
        this.cust_fpin5 = cust_fpin5;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setCust_image(String cust_image) {
        this.cust_image = cust_image;
    }

    public void setCust_ipaddress(String cust_ipaddress) {
        this.cust_ipaddress = cust_ipaddress;
    }

    public void setCust_lat(String cust_lat) {
        this.cust_lat = cust_lat;
    }

    public void setCust_login_phone(String cust_login_phone) {
        this.cust_login_phone = cust_login_phone;
    }

    public void setCust_lon(String cust_lon) {
        this.cust_lon = cust_lon;
    }

    public void setCust_orgname(String cust_orgname) {
        this.cust_orgname = cust_orgname;
    }

    public void setCust_other_area(String cust_other_area) {
        this.cust_other_area = cust_other_area;
    }

    public void setCust_other_city(String cust_other_city) {
        this.cust_other_city = cust_other_city;
    }

    public void setCust_pass(String cust_pass) {
        this.cust_pass = cust_pass;
    }

    public void setCust_pass_change(String cust_pass_change) {
        this.cust_pass_change = cust_pass_change;
    }

    public void setCust_passstatus(String cust_passstatus) {
        this.cust_passstatus = cust_passstatus;
    }

    /**
     * Accepts null, on which the adapter's empty check for this value would then throw.
     */
    public void setCust_phone(String cust_phone) {
        this.cust_phone = cust_phone;
    }

    public void setCust_seincode(String cust_seincode) {
        this.cust_seincode = cust_seincode;
    }

    public void setCust_sessionid(String cust_sessionid) {
        this.cust_sessionid = cust_sessionid;
    }

    public void setCust_state(String cust_state) {
        this.cust_state = cust_state;
    }

    /**
     * Writes the status field.
     */
    public void setCust_status(String status) {
        this.status = status;
    }

    public void setCust_website(String cust_website) {
        this.cust_website = cust_website;
    }

    public void setCust_whatsapp(String cust_whatsapp) {
        this.cust_whatsapp = cust_whatsapp;
    }
}
