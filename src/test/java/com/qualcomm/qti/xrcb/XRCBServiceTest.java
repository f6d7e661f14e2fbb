/*
 * Binds each XRCB service directly through onBind with Robolectric and checks that getFd forwards
 * a new descriptor and prot to the matching vendor QXR service, then hands the client its own
 * copy. Permission checks are exercised by granting a permission, or not, before the call, and
 * vendor failures are simulated through the recorded vendor objects. A fresh set of vendor
 * services is declared before every test, so changes such as ret or undeclaring one do not leak
 * between tests.
 */
package com.qualcomm.qti.xrcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SystemProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowServiceManager;

import vendor.qti.hardware.qxr.IQXRCamService;
import vendor.qti.hardware.qxr.IQXRCommService;
import vendor.qti.hardware.qxr.IQXRCoreService;
import vendor.qti.hardware.qxr.IQXRModService;
import vendor.qti.hardware.qxr.IQXRSplitService;
import vendor.qti.hardware.qxr.QXRVendorServices;

@RunWith(RobolectricTestRunner.class)
public class XRCBServiceTest {
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String QXR = Manifest.permission.QXRServiceClientPermission;

    /**
     * Records per interface what each vendor's setFd received; assertions read fd and prot from
     * here.
     */
    private QXRVendorServices mHal;

    @Before
    public void setUp() {
        mHal = QXRVendorServices.declare();
    }

    private static IXRCBService bind(ServiceController<? extends XRCBBaseService> controller) {
        return IXRCBService.Stub.asInterface(controller.create().get().onBind(new Intent()));
    }

    /**
     * A null grant leaves the app with no extra permission; prot 3 is what assertHandsOut expects
     * to reach the vendor.
     */
    private static IXRCBParcelableFd getFd(Class<? extends XRCBBaseService> service, String grant)
            throws RemoteException {
        if (grant != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(grant);
        }
        return bind(Robolectric.buildService(service)).getFd(3);
    }

    /**
     * Passes when the client got fdValid 1 and a descriptor of its own, while the one given to the
     * vendor is already closed, so getFd on it throws IllegalStateException.
     */
    private void assertHandsOut(IXRCBParcelableFd got, Class<?> vendor) {
        assertEquals(1, got.fdValid);
        assertThrows(IllegalStateException.class, mHal.vendor(vendor).fd::getFd);
        assertNotSame(mHal.vendor(vendor).fd, got.fd);
        assertNotNull(got.fd);
        assertEquals(3, mHal.vendor(vendor).prot);
    }

    @Test
    public void coreHandsOutDescriptor() throws RemoteException {
        assertHandsOut(getFd(XRCBCoreService.class, null), IQXRCoreService.class);
    }

    @Test
    public void camHandsOutDescriptor() throws RemoteException {
        assertHandsOut(getFd(XRCBCamService.class, CAMERA), IQXRCamService.class);
    }

    @Test
    public void splitHandsOutDescriptor() throws RemoteException {
        assertHandsOut(getFd(XRCBSplitService.class, null), IQXRSplitService.class);
    }

    /**
     * onBind is called directly, so the manifest permission is not enforced on the call; the
     * second half checks that the service declaration itself names the mod client permission.
     */
    @Test
    public void modHandsOutDescriptorAndManifestGuardsBinding() throws Exception {
        assertHandsOut(getFd(XRCBModService.class, null), IQXRModService.class);
        ComponentName mod = new ComponentName(RuntimeEnvironment.getApplication(), XRCBModService.class);
        assertEquals(Manifest.permission.QXRModServiceClientPermission,
                RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(mod, 0).permission);
    }

    @Test
    public void commHandsOutDescriptor() throws RemoteException {
        assertHandsOut(getFd(XRCBCommService.class, QXR), IQXRCommService.class);
    }

    /**
     * Granted before bind so getFd passes the permission check; vendor.sxrauxd reads enable once
     * the service is created and disable after destroy.
     */
    @Test
    public void splitRVRHandsOutDescriptorWhileAuxdEnabled() throws RemoteException {
        ServiceController<XRCBSplitServiceRVR> controller = Robolectric.buildService(XRCBSplitServiceRVR.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(QXR);
        IXRCBService client = bind(controller);
        assertEquals("enable", SystemProperties.get("vendor.sxrauxd"));
        assertHandsOut(client.getFd(3), IQXRSplitService.class);
        controller.destroy();
        assertEquals("disable", SystemProperties.get("vendor.sxrauxd"));
    }

    @Test
    public void callerWithoutPermissionIsRefused() throws RemoteException {
        assertRefused(XRCBCamService.class, CAMERA);
        assertRefused(XRCBCommService.class, QXR);
        assertRefused(XRCBSplitServiceRVR.class, QXR);
    }

    /**
     * Calls getFd with no permission granted; reaching fail means the service answered, and the
     * message must read exactly Requires <permission> permission.
     */
    private static void assertRefused(Class<? extends XRCBBaseService> service, String permission)
            throws RemoteException {
        try {
            getFd(service, null);
            fail(service.getSimpleName());
        } catch (SecurityException e) {
            assertEquals("Requires " + permission + " permission", e.getMessage());
        }
    }

    /**
     * Three vendor failures, each of which must leave fdValid 0 and fd null: core not declared,
     * split returning -1 from setFd, and mod throwing RemoteException.
     */
    @Test
    public void vendorMissingOrFailingLeavesClientWithoutDescriptor() throws RemoteException {
        ShadowServiceManager.setServiceDeclaredOrNot(IQXRCoreService.class.getName() + "/default", false);
        assertNoDescriptor(getFd(XRCBCoreService.class, null));
        mHal.vendor(IQXRSplitService.class).ret = -1;
        assertNoDescriptor(getFd(XRCBSplitService.class, null));
        // Even on a -1 return, the descriptor handed to the vendor has been closed.
        assertThrows(IllegalStateException.class, mHal.vendor(IQXRSplitService.class).fd::getFd);
        // Re-declaring under the same name replaces the recorded mod vendor for this test.
        QXRVendorServices.declare(IQXRModService.class, new IQXRModService.Stub() {
            @Override
            public int setFd(ParcelFileDescriptor fd, int prot) throws RemoteException {
                throw new RemoteException();
            }
        });
        assertNoDescriptor(getFd(XRCBModService.class, null));
    }

    private static void assertNoDescriptor(IXRCBParcelableFd got) {
        assertEquals(0, got.fdValid);
        assertNull(got.fd);
    }
}
