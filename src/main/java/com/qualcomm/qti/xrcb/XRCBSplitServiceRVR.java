/*
 * A SPLITSERVICERVR-type service that ties the vendor.sxrauxd system property to its own
 * lifecycle, setting it to "enable" on creation and to "disable" on destruction.
 */
package com.qualcomm.qti.xrcb;

import android.os.SystemProperties;
import android.util.Log;

public class XRCBSplitServiceRVR extends XRCBBaseService {
    private String TAG = "XRCBSplitServiceRVR";
    private static final String sxrauxd = "vendor.sxrauxd";
    public XRCBSplitServiceRVR() {
        super(XRCBBaseService.XRCB_SERVICE_TYPE.SPLITSERVICERVR, "XRCBSplitServiceRVR", Manifest.permission.QXRServiceClientPermission);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Enabled sxrauxd service ");
        // This runs only after the base onCreate has finished, so the property changes after the
        // base setup.
        SystemProperties.set(sxrauxd, "enable");
    }

    @Override
    public void onDestroy() {
        // getFd already closed the descriptors the base class kept.
        super.onDestroy();
        Log.d(TAG, "Disabled sxrauxd service ");
        SystemProperties.set(sxrauxd, "disable");
    }
}
