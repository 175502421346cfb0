package com.dravero.DTO;

/**
 * One entry of the FAQ list that content/get returns: a question and its answer paragraphs.
 */
public class FaqAnswer {

    private String title;
    private String[] description;

    public String getTitle() {
        return title;
    }

    public String[] getDescription() {
        return description;
    }
}
