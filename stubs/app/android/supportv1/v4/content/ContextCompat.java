// Stand-in for a renamed copy of the support library's ContextCompat: hands on to androidx.core.
package android.supportv1.v4.content;

import android.content.Context;
import android.content.res.ColorStateList;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return androidx.core.content.ContextCompat.getColorStateList(context, id);
    }
}
