package com.qualcomm.qti.xrcb;

import com.qualcomm.qti.xrcb.IXRCBParcelableFd;

interface IXRCBService {
    IXRCBParcelableFd getFd(int prot);
}
