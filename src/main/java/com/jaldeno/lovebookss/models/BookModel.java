/*
 * Plain mutable holder that DataGenerator fills through setters; every field stays null until its
 * setter is called.
 */
package com.jaldeno.lovebookss.models;

/**
 * One book of assets/info.xml, as DataGenerator reads it.
 */
public class BookModel {

    /**
     * Boxed Integer, so an id that was never set is null rather than 0.
     */
    private Integer id;
    private String title;
    private String pdfName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }
}
