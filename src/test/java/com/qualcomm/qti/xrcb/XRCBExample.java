/*
 * Runs each of the six XRCB services in turn and prints what a client would see: whether getFd
 * handed out a descriptor and which prot the matching vendor service received, or the
 * SecurityException message when a permission is missing. The grant and prot system properties
 * choose the permissions held and the prot passed. The split RVR service is kept as a controller
 * so vendor.sxrauxd can be printed before and after it is destroyed.
 */
package com.qualcomm.qti.xrcb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import vendor.qti.hardware.qxr.IQXRCamService;
import vendor.qti.hardware.qxr.IQXRCommService;
import vendor.qti.hardware.qxr.IQXRCoreService;
import vendor.qti.hardware.qxr.IQXRModService;
import vendor.qti.hardware.qxr.IQXRSplitService;
import vendor.qti.hardware.qxr.QXRVendorServices;

// The README's start: binds each service and asks it for a descriptor.
@RunWith(RobolectricTestRunner.class)
public class XRCBExample {
    private QXRVendorServices mHal;

    @Test
    public void run() throws Exception {
        mHal = QXRVendorServices.declare();
        // Comma-separated permission names; for example grant=android.permission.CAMERA lets the
        // cam service answer, while empty grants nothing.
        String grant = System.getProperty("grant", "");
        if (!grant.isEmpty()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(grant.split(","));
        }
        call(Robolectric.buildService(XRCBCoreService.class), IQXRCoreService.class);
        call(Robolectric.buildService(XRCBCamService.class), IQXRCamService.class);
        call(Robolectric.buildService(XRCBSplitService.class), IQXRSplitService.class);
        call(Robolectric.buildService(XRCBModService.class), IQXRModService.class);
        call(Robolectric.buildService(XRCBCommService.class), IQXRCommService.class);
        // Kept in a variable, unlike the others, because destroying it is what switches
        // vendor.sxrauxd back.
        ServiceController<XRCBSplitServiceRVR> rvr = Robolectric.buildService(XRCBSplitServiceRVR.class);
        call(rvr, IQXRSplitService.class);
        System.out.println("vendor.sxrauxd: " + SystemProperties.get("vendor.sxrauxd"));
        rvr.destroy();
        System.out.println("vendor.sxrauxd after destroy: " + SystemProperties.get("vendor.sxrauxd"));
    }

    private void call(ServiceController<? extends XRCBBaseService> controller, Class<?> vendor) throws Exception {
        XRCBBaseService service = controller.create().get();
        String name = service.getClass().getSimpleName();
        try {
            // create() has already run onCreate; prot comes from the prot property, 0 when unset.
            IXRCBParcelableFd got = IXRCBService.Stub.asInterface(service.onBind(new Intent()))
                    .getFd(Integer.getInteger("prot", 0));
            System.out.println(name + ": fdValid=" + got.fdValid + " descriptor=" + (got.fd != null) + " "
                    + vendor.getSimpleName() + " prot=" + mHal.vendor(vendor).prot);
        } catch (SecurityException e) {
            System.out.println(name + ": " + e.getMessage());
        }
    }
}
