// Stand-in for the Box SDK copy's BoxObject: the base type of what a Box request returns.
package com.box.androidsdk.content.models;

public class BoxObject {
}
