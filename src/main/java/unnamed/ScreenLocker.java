/*
 * Locks the device through the device policy service, or removes this app's device admin.
 * lockScreen(true) does nothing unless the admin component is active. When it is active,
 * lockDevice disables the keyguard with a KeyguardLock, calls lockNow, then re-enables the
 * keyguard. A failed lockNow shows an error toast and removes the admin, and a failed removal
 * shows the same toast. Keyguard errors are ignored, so they never stop the lock attempt.
 */
package unnamed;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.Toast;

import com.norbelor.screenlock.DeviceAdminReceiver;
import com.norbelor.screenlock.R;

public class ScreenLocker {
    
    private static void removeAdmin(final Context context, DevicePolicyManager policyManager, ComponentName adminName) {
        try {
            policyManager.removeActiveAdmin(adminName);
        } catch (Throwable e) {
            Toast.makeText(context.getApplicationContext(), R.string.screen_lock_error, Toast.LENGTH_SHORT).show();
        }
    }
    
    private static void lockDevice(final Context context, DevicePolicyManager policyManager) {
        KeyguardManager km = null;
        KeyguardManager.KeyguardLock lock = null;
        try {
            km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // The package name is the lock's tag; if the service or the lock call fails, the catch
            // leaves lock null and locking continues.
            lock = km.newKeyguardLock(context.getPackageName());
            if(lock != null) {
                lock.disableKeyguard();
            }
        } catch (Throwable e) {
        }

        try {
            // lockNow throws SecurityException when the app is not an active admin.
            policyManager.lockNow();
        } catch (Throwable e) {
            Toast.makeText(context.getApplicationContext(), R.string.screen_lock_error, Toast.LENGTH_SHORT).show();
            // If lockNow fails, the admin is removed by recursing with lock=false.
            lockScreen(context, false);
        }
        
        // Runs after both outcomes of lockNow, including the admin-removal path.
        try {
            if (lock != null) lock.reenableKeyguard();
        } catch (Throwable e) {
        }
      }
    
    /**
     * lock=false removes the device admin. lock=true locks the device, but only when the admin is
     * already active; otherwise it does nothing.
     */
    public static void lockScreen(final Context context, final boolean lock) {
        DevicePolicyManager policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Built from the application context, so the component is the same whichever context the
        // caller passes.
        ComponentName adminName = new ComponentName(context.getApplicationContext(), DeviceAdminReceiver.class);
        if (!lock) {
            removeAdmin(context, policyManager, adminName);
        } else {
            // Without an active admin the call returns silently, with no toast.
            if(policyManager.isAdminActive(adminName)) {
                  lockDevice(context, policyManager);
            }
        }       
    }

}
