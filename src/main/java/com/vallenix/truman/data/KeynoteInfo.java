package com.vallenix.truman.data;

/**
 * The slides a lesson shows: the keynote id, its page count and the page on screen (from 0).
 */
public class KeynoteInfo {

    private int id;
    private int totalPageNumber;
    private int currentPageIndex;

    public KeynoteInfo(int id, int totalPageNumber, int currentPageIndex) {
        this.id = id;
        this.totalPageNumber = totalPageNumber;
        this.currentPageIndex = currentPageIndex;
    }

    public int getId() {
        return id;
    }

    public int getTotalPageNumber() {
        return totalPageNumber;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }
}
