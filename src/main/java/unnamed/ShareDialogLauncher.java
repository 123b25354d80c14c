package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Sends the share to the app picked in the share chooser.
 */
public class ShareDialogLauncher {

    /**
     * ACTION_SEND to component: the subject is sharer's title and the text its message with
     * appUrl filled in. The supplier's file, when it gives one, goes along as EXTRA_STREAM and sets
     * the type from its extension when that is known.
     */
    public static void share(Activity context, ComponentName component, ShareUrlBuilder sharer, String appUrl,
                             FileSupplier fileSupplier) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(component);
        intent.setType("text/plain");
        // The subject comes from the same appUrl as the text.
        intent.putExtra(Intent.EXTRA_SUBJECT, sharer.getTitle(context, appUrl));
        // appUrl is already the link the caller chose (store page or download), so the template
        // is asked for its plain form.
        intent.putExtra(Intent.EXTRA_TEXT, sharer.buildUrl(context, appUrl, appUrl, false));

        // A null supplier, or a supplier giving no file, sends text only, typed text/plain.
        File file = fileSupplier == null ? null : fileSupplier.getFile();
        if (file != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            String name = file.getName();
            // With no dot, lastIndexOf is -1 and the whole name is looked up as the extension.
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // An unknown extension keeps the text/plain type while the file is still attached.
            if (type != null) {
                intent.setType(type);
            }
        }
        context.startActivity(intent);
    }
}
