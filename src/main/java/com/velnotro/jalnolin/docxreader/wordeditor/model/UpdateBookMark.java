/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.model;

public class UpdateBookMark {
}
