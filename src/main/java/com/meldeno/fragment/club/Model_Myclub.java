/*
 * Holds one club record as thirteen strings that AdapterMyClub binds to a card. It carries the
 * display values (name, seincode, id, image), five header image values and the clubmember_array
 * string that goes on to the menu listener. Every field is public and also has a matching getter
 * and setter, so values can be read or changed either way; AdapterMyClub reads the header fields
 * directly. Nothing is parsed, checked or given a default, so nulls and empty strings are stored
 * exactly as given.
 */
package com.meldeno.fragment.club;

public class Model_Myclub {

    public String cust_id;
    public String cust_orgname;
    public String cust_accountid;
    public String cust_seincode;
    public String cust_phone;
    /**
     * Stored and exposed through its accessors only; none of the shown adapters read it.
     */
    public String clubasign_id;

    public String cust_image;
    /**
     * Five separate slots rather than a collection; AdapterMyClub copies header_image1 to
     * appClass.H1, header_image2 to H2, and so on up to H5.
     */
    public String cust_header_image1;
    public String cust_header_image2;
    public String cust_header_image3;
    public String cust_header_image4;
    public String cust_header_image5;
    /**
     * A single string, not a parsed collection; it is passed unchanged as the third argument of
     * myclubHome.showOptionMenu.
     */
    public String clubmember_array;

    /**
     * Takes all thirteen values by position. Every parameter is a String, so swapping two
     * arguments still compiles and silently stores values in the wrong fields. Here the second
     * argument is cust_orgname, whereas Model_club's second is cust_accountid.
     */
    public Model_Myclub(String cust_id, String cust_orgname, String cust_accountid, String cust_seincode, String cust_phone, String clubasign_id, String cust_image, String cust_header_image1, String cust_header_image2, String cust_header_image3, String cust_header_image4, String cust_header_image5, String clubmember_array) {
        this.cust_id = cust_id;
        this.cust_orgname = cust_orgname;
        this.cust_accountid = cust_accountid;
        this.cust_seincode = cust_seincode;
        this.cust_phone = cust_phone;
        this.clubasign_id = clubasign_id;
        this.cust_image = cust_image;
        this.cust_header_image1 = cust_header_image1;
        this.cust_header_image2 = cust_header_image2;
        this.cust_header_image3 = cust_header_image3;
        this.cust_header_image4 = cust_header_image4;
        this.cust_header_image5 = cust_header_image5;
        this.clubmember_array = clubmember_array;
    }


    public String getClubasign_id() {
        return clubasign_id;
    }

    public String getClubmember_array() {
        return clubmember_array;
    }

    public String getCust_accountid() {
        return cust_accountid;
    }

    public String getCust_header_image1() {
        return cust_header_image1;
    }

    public String getCust_header_image2() {
        return cust_header_image2;
    }

    public String getCust_header_image3() {
        return cust_header_image3;
    }

    public String getCust_header_image4() {
        return cust_header_image4;
    }

    public String getCust_header_image5() {
        return cust_header_image5;
    }

    public String getCust_id() {
        return cust_id;
    }

    public String getCust_image() {
        return cust_image;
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

    /**
     * Setters replace a value in place; a card already showing this object does not redraw until
     * its adapter is notified of the change.
     */
    public void setClubasign_id(String clubasign_id) {
        this.clubasign_id = clubasign_id;
    }

    public void setClubmember_array(String clubmember_array) {
        this.clubmember_array = clubmember_array;
    }

    public void setCust_accountid(String cust_accountid) {
        this.cust_accountid = cust_accountid;
    }

    public void setCust_header_image1(String cust_header_image1) {
        this.cust_header_image1 = cust_header_image1;
    }

    public void setCust_header_image2(String cust_header_image2) {
        this.cust_header_image2 = cust_header_image2;
    }

    public void setCust_header_image3(String cust_header_image3) {
        this.cust_header_image3 = cust_header_image3;
    }

    public void setCust_header_image4(String cust_header_image4) {
        this.cust_header_image4 = cust_header_image4;
    }

    public void setCust_header_image5(String cust_header_image5) {
        this.cust_header_image5 = cust_header_image5;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public void setCust_image(String cust_image) {
        this.cust_image = cust_image;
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
}
