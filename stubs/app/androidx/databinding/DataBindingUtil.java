// Stand-in for androidx.databinding's DataBindingUtil (not served): setContentView sets the layout and
// returns its hand-written binding, found as <layout's package>.databinding.<LayoutNameInPascalCase>Binding
// through its static bind(View), as the generated binding mapper would.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder name = new StringBuilder();
        for (String part : activity.getResources().getResourceEntryName(layoutId).split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        String className = activity.getResources().getResourcePackageName(layoutId) + ".databinding." + name + "Binding";
        try {
            Class<?> bindingClass = Class.forName(className, true, activity.getClassLoader());
            return (T) bindingClass.getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding " + className + " for this layout", e);
        }
    }
}
