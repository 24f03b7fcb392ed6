// Stand-in for the Box SDK copy's BoxResponse: the outcome of a request, its result or the exception it
// ended with, and the request itself.
package com.box.androidsdk.content.requests;

import com.box.androidsdk.content.models.BoxObject;

public class BoxResponse<E extends BoxObject> {
    private final E result;
    private final Exception exception;
    private final BoxRequest request;

    public BoxResponse(E result, Exception exception, BoxRequest request) {
        this.result = result;
        this.exception = exception;
        this.request = request;
    }

    public E getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public BoxRequest getRequest() {
        return request;
    }
}
