/*
 * Holds one menu entry from fourteen String values: ids, section type and title, a file name, an
 * info message, a URL, and several flag-like fields such as isOfflineSupport and
 * doShowSearchOption. The flag-like fields are Strings rather than booleans, so whatever text the
 * source supplies is stored unchanged and callers must interpret it themselves. All fields are
 * public, set once by the constructor, and each also has a getter and a setter.
 */
package com.meldeno.model;

public class Model_Menu {

    public String menuId;
    public String sectionType;
    public String sectionTypeTitle;
    public String title;
    public String fileName;
    public String isOfflineSupport;
    public String doHideDateTime;
    public String doShowSearchOption;
    public String doShowOneListing;
    public String doAllowLikesAndComments;
    public String pCategoryId;
    public String infoMessage;
    public String isSubCatListAvailableBeforeProfile;
    public String url;

    /**
     * All fourteen parameters are Strings, so a swapped argument compiles and lands in the wrong
     * field; the order is menuId, sectionType, sectionTypeTitle, title, fileName, the five
     * flag-like values, pCategoryId, infoMessage, isSubCatListAvailableBeforeProfile and finally
     * url.
     */
    public Model_Menu(String menuId, String sectionType, String sectionTypeTitle, String title, String fileName,
                      String isOfflineSupport, String doHideDateTime, String doShowSearchOption, String doShowOneListing,
                      String doAllowLikesAndComments, String pCategoryId, String infoMessage, String isSubCatListAvailableBeforeProfile, String url) {
        this.menuId = menuId;
        this.sectionType = sectionType;
        this.sectionTypeTitle = sectionTypeTitle;
        this.title = title;
        this.fileName = fileName;
        this.isOfflineSupport = isOfflineSupport;
        this.doHideDateTime = doHideDateTime;
        this.doShowSearchOption = doShowSearchOption;
        this.doShowOneListing = doShowOneListing;
        this.doAllowLikesAndComments = doAllowLikesAndComments;
        this.pCategoryId = pCategoryId;
        this.infoMessage = infoMessage;
        this.isSubCatListAvailableBeforeProfile = isSubCatListAvailableBeforeProfile;
        this.url = url;
    }

    public String getDoAllowLikesAndComments() {
        return doAllowLikesAndComments;
    }

    public String getDoHideDateTime() {
        return doHideDateTime;
    }

    public String getDoShowOneListing() {
        return doShowOneListing;
    }

    public String getDoShowSearchOption() {
        return doShowSearchOption;
    }

    public String getFileName() {
        return fileName;
    }

    public String getInfoMessage() {
        return infoMessage;
    }

    public String getIsOfflineSupport() {
        return isOfflineSupport;
    }

    public String getIsSubCatListAvailableBeforeProfile() {
        return isSubCatListAvailableBeforeProfile;
    }

    public String getMenuId() {
        return menuId;
    }

    /**
     * The accessor capitalises the p, so the field pCategoryId is read through getPCategoryId and
     * written through setPCategoryId.
     */
    public String getPCategoryId() {
        return pCategoryId;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getSectionTypeTitle() {
        return sectionTypeTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The accessor spells URL in capitals although the field is url; setURL follows the same
     * spelling.
     */
    public String getURL() {
        return url;
    }

    public void setDoAllowLikesAndComments(String doAllowLikesAndComments) {
        this.doAllowLikesAndComments = doAllowLikesAndComments;
    }

    public void setDoHideDateTime(String doHideDateTime) {
        this.doHideDateTime = doHideDateTime;
    }

    public void setDoShowOneListing(String doShowOneListing) {
        this.doShowOneListing = doShowOneListing;
    }

    public void setDoShowSearchOption(String doShowSearchOption) {
        this.doShowSearchOption = doShowSearchOption;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setInfoMessage(String infoMessage) {
        this.infoMessage = infoMessage;
    }

    public void setIsOfflineSupport(String isOfflineSupport) {
        this.isOfflineSupport = isOfflineSupport;
    }

    public void setIsSubCatListAvailableBeforeProfile(String isSubCatListAvailableBeforeProfile) {
        this.isSubCatListAvailableBeforeProfile = isSubCatListAvailableBeforeProfile;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setPCategoryId(String pCategoryId) {
        this.pCategoryId = pCategoryId;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public void setSectionTypeTitle(String sectionTypeTitle) {
        this.sectionTypeTitle = sectionTypeTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
