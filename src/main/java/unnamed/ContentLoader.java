/*
 * Abstract loader initialised with a context and a handler; the factory ignores both arguments and
 * always returns a new ProcessCleaner.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public abstract class ContentLoader {

    public abstract boolean init(Context context, Handler handler);

     public static ContentLoader create(Context context, Handler notify) {
       return new ProcessCleaner();
    }

}
