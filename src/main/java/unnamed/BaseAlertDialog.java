/*
 * Dialog base that hands title, message, content setup and key handling to an AlertController. Its
 * default theme is a platform-internal style id read by reflection.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.norbelor.screenlock.dialog.AlertController;

import java.lang.reflect.Field;

public class BaseAlertDialog extends Dialog implements DialogInterface {
	protected final AlertController alertController;

	/**
	 * Reads a possibly private field by reflection. On any failure it logs and returns null, and
	 * the finally block puts the field's accessibility flag back to what it was.
	 */
	private static Object getFieldValue(Object target, Class fieldClass, String fieldName) {
		Object res = null;
		Field field = null;
		Boolean accessible = null;
		try {

			field = fieldClass.getDeclaredField(fieldName);
			accessible = field.isAccessible();
			field.setAccessible(true);
			res = field.get(target);
		} catch (Exception e) {

			Log.e("Launcher.AlertDialog", "Failed to get the field: " + fieldName, e);
		} finally {

			if (field != null && accessible != null) {
				field.setAccessible(accessible);
			}
		}
		return res;
	}

	private static int getDefaultThemeId() {
		Integer resId = (Integer) getFieldValue(null, com.android.internal.R.style.class, "Theme_Dialog_Alert");

		// If the reflective lookup gives null, a fixed theme resource id is used instead.
		return resId == null ? 16974569 : resId;
	}

	protected BaseAlertDialog(Context context) {
		this(context, getDefaultThemeId());
	}

	protected BaseAlertDialog(Context context, int theme) {
		super(context, theme);

		// Created after super() so getWindow() exists; a subclass overriding createAlertController
		// runs before its own fields are initialized.
		alertController = createAlertController(context);
	}

	protected AlertController createAlertController(Context context) {

		return new AlertController(context, this, getWindow());
	}

	@Override
	public void setTitle(CharSequence title) {

		super.setTitle(title);
		alertController.setTitle(title);
	}

	public void setMessage(CharSequence message) {

		alertController.setMessage(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		alertController.installContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The controller sees each key event first; only events it declines reach the Dialog.
		return alertController.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return alertController.onKeyUp(keyCode, event) ? true : super.onKeyUp(keyCode, event);
	}
}
