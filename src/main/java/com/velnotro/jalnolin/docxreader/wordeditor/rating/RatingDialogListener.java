/*
 * Declares callbacks for submitting a rate with a comment, deferring, and changing stars.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.rating;

public interface RatingDialogListener {
    void onSubmitButtonClicked(int rate, String comment);

    void onLaterButtonClicked();

    void onChangeStar(int rate);
}
