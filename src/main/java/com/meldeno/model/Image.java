/*
 * Holds a pair of file names, one for an image and one for its thumbnail; both fields are public
 * and also have plain getters and setters.
 */
package com.meldeno.model;

public class Image {
    public String fileName;
    public String thumbFileName;

    public Image(String fileName, String thumbFileName) {
        this.fileName = fileName;
        this.thumbFileName = thumbFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getThumbFileName() {
        return thumbFileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setThumbFileName(String thumbFileName) {
        this.thumbFileName = thumbFileName;
    }

}
