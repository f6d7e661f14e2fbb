// Stand-in for the device's vendor QXR HAL services: declares each interface with Robolectric's
// ServiceManager, keeps what its setFd was handed and returns what a test sets.
package vendor.qti.hardware.qxr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QXRVendorServices {
    public static final class Vendor extends Binder implements IQXRCoreService, IQXRCamService,
            IQXRSplitService, IQXRModService, IQXRCommService {
        public ParcelFileDescriptor fd;
        public int prot;
        public int ret;

        @Override
        public int setFd(ParcelFileDescriptor fd, int prot) {
            this.fd = fd;
            this.prot = prot;
            return ret;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    private final Map<Class<?>, Vendor> mVendors = new HashMap<>();

    /** Declares all five; Robolectric forgets them after each test. */
    public static QXRVendorServices declare() {
        QXRVendorServices s = new QXRVendorServices();
        for (Class<? extends IInterface> iface : List.of(IQXRCoreService.class, IQXRCamService.class,
                IQXRSplitService.class, IQXRModService.class, IQXRCommService.class)) {
            Vendor vendor = new Vendor();
            vendor.attachInterface(vendor, iface.getName());
            s.mVendors.put(iface, vendor);
            declare(iface, vendor);
        }
        return s;
    }

    /** Declares one under vendor.qti.hardware.qxr.<interface>/default. */
    public static void declare(Class<? extends IInterface> iface, IInterface impl) {
        String name = iface.getName() + "/default";
        ShadowServiceManager.addBinderService(name, iface, impl);
        ShadowServiceManager.setServiceDeclaredOrNot(name, true);
    }

    public Vendor vendor(Class<?> iface) {
        return mVendors.get(iface);
    }
}
