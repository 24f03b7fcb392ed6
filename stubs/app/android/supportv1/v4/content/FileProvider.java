// Stand-in for a renamed copy of the support library's FileProvider: getUriForFile hands on to
// androidx.core's FileProvider (the authority must be declared for androidx.core.content.FileProvider).
package android.supportv1.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return androidx.core.content.FileProvider.getUriForFile(context, authority, file);
    }
}
