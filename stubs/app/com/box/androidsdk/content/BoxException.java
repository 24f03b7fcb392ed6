// Stand-in for the Box SDK copy's BoxException: the error a Box request or its future task ends with.
package com.box.androidsdk.content;

public class BoxException extends Exception {

    public BoxException(String message, Exception cause) {
        super(message, cause);
    }
}
