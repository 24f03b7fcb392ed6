// Stand-in for the StyleableToast library: shows a plain android.widget.Toast with the text (the colour
// and bold settings are accepted and not applied).
package io.github.muddz.styleabletoast;

import android.content.Context;
import android.widget.Toast;

public class StyleableToast {

    public static class Builder {
        private final Context context;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder backgroundColor(int color) {
            return this;
        }

        public Builder textBold() {
            return this;
        }

        public void show() {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
