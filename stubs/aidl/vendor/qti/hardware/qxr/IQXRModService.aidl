// Stand-in for the device's vendor HAL interface.
package vendor.qti.hardware.qxr;

interface IQXRModService {
    int setFd(in ParcelFileDescriptor fd, int prot);
}
