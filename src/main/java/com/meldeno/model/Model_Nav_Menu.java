/*
 * Holds one navigation entry: a name, a description and an Integer image, all public. The class
 * has only the default constructor, so each field stays null until its setter is called.
 */
package com.meldeno.model;

public class Model_Nav_Menu {
    public String m_name;
    public String m_desc;
    public Integer image;


    public Integer getImage() {
        return image;
    }

    public String getM_desc() {
        return m_desc;
    }

    public String getM_name() {
        return m_name;
    }

    public void setImage(Integer image) {
        this.image = image;
    }

    public void setM_desc(String m_desc) {
        this.m_desc = m_desc;
    }

    public void setM_name(String m_name) {
        this.m_name = m_name;
    }
}
