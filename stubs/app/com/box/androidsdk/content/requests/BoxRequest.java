// Stand-in for the Box SDK copy's BoxRequest: a request whose f() sends it and returns its result;
// each kind of request says in f() how it is sent.
package com.box.androidsdk.content.requests;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.models.BoxObject;

public abstract class BoxRequest<T extends BoxObject> {

    public abstract T f() throws BoxException;
}
