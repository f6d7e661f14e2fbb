/*
 * Runs a bound Android service that gives each caller one end of a new socket pair and passes the
 * other end to a vendor QXR service. A subclass fixes the service type, and optionally a
 * permission, through the constructor. onBind returns the binder. Its getFd checks the permission,
 * creates the pair, and calls setParcelFdOnVendor. That method picks the vendor interface by
 * service type, waits for it through ServiceManager, and forwards the descriptor with the caller's
 * prot value. Failures after the permission check reach the caller only as fdValid of 0.
 */
package com.qualcomm.qti.xrcb;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.io.IOException;

import vendor.qti.hardware.qxr.IQXRCamService;
import vendor.qti.hardware.qxr.IQXRCommService;
import vendor.qti.hardware.qxr.IQXRCoreService;
import vendor.qti.hardware.qxr.IQXRModService;
import vendor.qti.hardware.qxr.IQXRSplitService;

public class XRCBBaseService extends Service {
    /**
     * setParcelFdOnVendor switches on the constant itself, not on its int value.
     */
    public enum XRCB_SERVICE_TYPE {
        CORESERVICE(0),
        CAMSERVICE(1),
        SPLITSERVICE(2),
        MODSERVICE(3),
        SPLITSERVICERVR(4),
        COMMSERVICE(5);

        private final int value;

        XRCB_SERVICE_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Set once in the constructor and read on every getFd call to choose the vendor interface.
     */
    private XRCB_SERVICE_TYPE mServiceType;
    /**
     * While this stays at its default empty literal, getFd skips the permission check. Only the
     * three-argument constructor replaces it.
     */
    private String mPerm = "";
    private String TAG = "XRCBBaseService";
    /**
     * The service's own Context, used by getFd to check the binder caller's permission.
     */
    private Context mContext;

    public XRCBBaseService (XRCB_SERVICE_TYPE service_type, String tag) {
        mServiceType = service_type;
        TAG = tag;
        mContext =  this;
    }

    public XRCBBaseService (XRCB_SERVICE_TYPE service_type, String tag, String perm) {
        mServiceType = service_type;
        TAG = tag;
        mPerm = perm;
        mContext =  this;
    }

    /**
     * Returned from onBind. Each getFd call creates its own socket pair, so calls do not share
     * descriptors.
     */
    private final IXRCBService.Stub binder = new IXRCBService.Stub() {
        @Override
        public IXRCBParcelableFd getFd(int prot) {
            // checkCallingPermission looks at the process making the current binder call, so it
            // only works inside this binder method. A denial throws back to the caller before any
            // descriptor is created.
            if ((mPerm != "") && (mContext.checkCallingPermission(mPerm) != PackageManager.PERMISSION_GRANTED))
                throw new SecurityException("Requires " + mPerm + " permission");
            IXRCBParcelableFd xrcb_fd= new IXRCBParcelableFd();
            // Starts invalid, so every early return reports failure and leaves fd unset.
            xrcb_fd.fdValid=0;
            try {
                // One end goes to the vendor service, the other is handed to the caller.
                ParcelFileDescriptor[] fds = ParcelFileDescriptor.createReliableSocketPair();
                // -1 is also the default result when the vendor service could not be reached or
                // threw. In any of these cases both ends are closed, so no half-connected socket
                // is left open.
                if (setParcelFdOnVendor(fds[0], prot) == -1) {
                    Log.e(TAG, "Error setting fd on vendor");
                    fds[0].close();
                    fds[1].close();
                    return xrcb_fd;
                }
                // The vendor holds its own copy now.
                fds[0].close();
                // The caller's end goes into the returned parcel, and this service keeps no
                // reference to it.
                xrcb_fd.fd=fds[1];
                xrcb_fd.fdValid=1;
            } catch (IOException e) {
                Log.e(TAG, "Error creating reliable socket pair: " + e);
                return xrcb_fd;
            }
            return xrcb_fd;
        }
    };

    /**
     * Returns the chosen vendor's setFd result. It returns -1 when the interface is null, setFd
     * throws RemoteException, or the type matches no case. waitForDeclaredService blocks until the
     * declared service is available, so getFd can stall here.
     */
    private int setParcelFdOnVendor(ParcelFileDescriptor fd, int prot) {
        int ret = -1;
        switch (mServiceType) {
            case CORESERVICE:
                IQXRCoreService c = IQXRCoreService.Stub.asInterface(
                    ServiceManager.waitForDeclaredService("vendor.qti.hardware.qxr.IQXRCoreService/default"));
                if (c == null) {
                  Log.e(TAG, "Failed to get IQXRCoreService");
                  break;
                }
                try {
                  ret = c.setFd(fd, prot);
                } catch (RemoteException e) {
                  Log.e(TAG, "IQXRCoreService setFd() failed: " + e);
                }
                break;
            case CAMSERVICE:
                IQXRCamService cam = IQXRCamService.Stub.asInterface(
                    ServiceManager.waitForDeclaredService("vendor.qti.hardware.qxr.IQXRCamService/default"));
                if (cam == null) {
                  Log.e(TAG, "Failed to get IQXRCamService");
                  break;
                }
                try {
                  ret = cam.setFd(fd, prot);
                } catch (RemoteException e) {
                  Log.e(TAG, "IQXRCamService setFd() failed: " + e);
                }
                break;
            case SPLITSERVICE:
            // Both split types are sent to the same vendor split service with the same descriptor
            // and prot.
            case SPLITSERVICERVR:
                IQXRSplitService split = IQXRSplitService.Stub.asInterface(
                    ServiceManager.waitForDeclaredService("vendor.qti.hardware.qxr.IQXRSplitService/default"));
                if (split == null) {
                  Log.e(TAG, "Failed to get IQXRSplitService");
                  break;
                }
                try {
                  ret = split.setFd(fd, prot);
                } catch (RemoteException e) {
                  Log.e(TAG, "IQXRSplitService setFd() failed: " + e);
                }
                break;
            case MODSERVICE:
                IQXRModService mod = IQXRModService.Stub.asInterface(
                    ServiceManager.waitForDeclaredService("vendor.qti.hardware.qxr.IQXRModService/default"));
                if (mod == null) {
                  Log.e(TAG, "Failed to get IQXRModService");
                  break;
                }
                try {
                  ret = mod.setFd(fd, prot);
                } catch (RemoteException e) {
                  Log.e(TAG, "IQXRModService setFd() failed: " + e);
                }
                break;
            case COMMSERVICE:
                IQXRCommService comm = IQXRCommService.Stub.asInterface(
                    ServiceManager.waitForDeclaredService("vendor.qti.hardware.qxr.IQXRCommService/default"));
                if (comm == null) {
                  Log.e(TAG, "Failed to get IQXRCommService");
                  break;
                }
                try {
                  ret = comm.setFd(fd, prot);
                } catch (RemoteException e) {
                  Log.e(TAG, "IQXRCommService setFd() failed: " + e);
                }
                break;
            default:
                Log.e(TAG, "Invalid service type");
                break;
        }
        return ret;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed after a start request, the system does not recreate the service
        // on its own. Clients reach it by binding instead.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding client receives this same binder instance.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
