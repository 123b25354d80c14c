package com.norbelor.screenlock;

/**
 * The device admin component; its policy (force-lock) is in res/xml/device_admin.xml.
 */
public class DeviceAdminReceiver extends android.app.admin.DeviceAdminReceiver {
}
