/*
 * Stand-in for the home-screen launcher's settings provider (authority
 * com.norbelor.launcher.settings), which lives in the launcher app, not in this project. Each path
 * is one setting: a query returns its stored value in one row, an update stores the given "value"
 * and reports the rows it changed.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class LauncherSettingsProvider extends ContentProvider {
	private final Map<String, String> settings = new HashMap<String, String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
		String value = settings.get(uri.getPath());
		if (value != null) {
			cursor.addRow(new Object[] {value});
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (values == null || !values.containsKey("value")) {
			return 0;
		}
		settings.put(uri.getPath(), values.getAsString("value"));
		return 1;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
