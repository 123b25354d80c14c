/*
 * Dialog key listener that consumes the search key by returning true and leaves every other key to
 * the default handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch(keyCode) {
        case KeyEvent.KEYCODE_SEARCH: 
            return true;
        }
        return false;
    }
}
