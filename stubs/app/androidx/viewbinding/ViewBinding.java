// Stand-in for the view-binding runtime (androidx.databinding:viewbinding, not on Maven Central):
// the interface that generated binding classes (PermissionX's dialog bindings) implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
