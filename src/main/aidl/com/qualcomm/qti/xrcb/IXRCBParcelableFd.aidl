package com.qualcomm.qti.xrcb;

parcelable IXRCBParcelableFd {
    ParcelFileDescriptor fd;
    int fdValid;
}
