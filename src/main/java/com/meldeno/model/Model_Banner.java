/*
 * Holds one banner record as fourteen public String fields: the banner's id, code and file name,
 * an external URL, and string ids for a language, profile, menu, category, article, four albums
 * and an event. The constructor sets all of them, and each has a getter and a setter. Nothing is
 * parsed, validated or converted, so numeric ids stay as text and null values are stored as given.
 */
package com.meldeno.model;

public class Model_Banner {
    public String bannerId;
    public String bannerCode;
    public String bannerFileName;
    public String externalURL;
    public String languageId;
    public String profileId;
    public String menuId;
    public String categoryId;
    public String articleId;
    public String pAlbumId;
    public String vAlbumId;
    public String aAlbumId;
    public String fAlbumId;
    public String eventId;

    /**
     * All fourteen parameters are Strings, so arguments passed in the wrong order still compile
     * and silently land in the wrong fields; the order runs from bannerId through the four album
     * ids to eventId.
     */
    public Model_Banner(String bannerId, String bannerCode, String bannerFileName, String externalURL, String languageId,
                        String profileId, String menuId, String categoryId, String articleId, String pAlbumId, String vAlbumId,
                        String aAlbumId, String fAlbumId, String eventId) {
        this.bannerId = bannerId;
        this.bannerCode = bannerCode;
        this.bannerFileName = bannerFileName;
        this.externalURL = externalURL;
        this.languageId = languageId;
        this.profileId = profileId;
        this.menuId = menuId;
        this.categoryId = categoryId;
        this.articleId = articleId;
        this.pAlbumId = pAlbumId;
        this.vAlbumId = vAlbumId;
        this.aAlbumId = aAlbumId;
        this.fAlbumId = fAlbumId;
        this.eventId = eventId;
    }

    /**
     * Accessor names capitalise the first letter after get or set, so aAlbumId is read through
     * getAAlbumId; the same pattern applies to fAlbumId, pAlbumId and vAlbumId.
     */
    public String getAAlbumId() {
        return aAlbumId;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getBannerCode() {
        return bannerCode;
    }

    public String getBannerFileName() {
        return bannerFileName;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getExternalURL() {
        return externalURL;
    }

    public String getFAlbumId() {
        return fAlbumId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getPAlbumId() {
        return pAlbumId;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getVAlbumId() {
        return vAlbumId;
    }

    public void setAAlbumId(String aAlbumId) {
        this.aAlbumId = aAlbumId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setBannerCode(String bannerCode) {
        this.bannerCode = bannerCode;
    }

    public void setBannerFileName(String bannerFileName) {
        this.bannerFileName = bannerFileName;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setExternalURL(String externalURL) {
        this.externalURL = externalURL;
    }

    public void setFAlbumId(String fAlbumId) {
        this.fAlbumId = fAlbumId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setPAlbumId(String pAlbumId) {
        this.pAlbumId = pAlbumId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setVAlbumId(String vAlbumId) {
        this.vAlbumId = vAlbumId;
    }
}
