/*
 * Carries one of two requests. When switchSearchDefaultUI is true, searchString is ignored and the
 * screen is reset. Otherwise, a non-empty searchString is searched. Both fields start unset.
 */
package com.lanridex.qqhuanletao.search;

/**
 * Posted to the search screen: a keyword to search for, or a request to go back to its default
 * view.
 */
public class SearchEvent {

    private String searchString;

    private boolean switchSearchDefaultUI;

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public boolean isSwitchSearchDefaultUI() {
        return switchSearchDefaultUI;
    }

    public void setSwitchSearchDefaultUI(boolean switchSearchDefaultUI) {
        this.switchSearchDefaultUI = switchSearchDefaultUI;
    }
}
