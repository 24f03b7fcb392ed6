/*
 * Holds a single private name that has no accessor or assignment, so it stays null.
 */
package com.briteto.word.converter.presentation.model;

public class SearchModel {
    private String name;

    public SearchModel() {
    }
}
