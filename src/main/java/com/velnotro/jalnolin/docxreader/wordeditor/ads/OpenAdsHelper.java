package com.velnotro.jalnolin.docxreader.wordeditor.ads;

import android.app.Application;

/**
 * App-open ads on return to the foreground, with no ad network: nothing is ever shown.
 */
public class OpenAdsHelper {
    private Application application;

    public void setup(Application application) {
        this.application = application;
    }
}
