package com.qualcomm.qti.xrcb;

// This XRCBModService class contains the service definition for getting the Mod Fd.
// The actual XRCB service code is run in the BaseService, XRCBBaseService.

public class XRCBModService extends XRCBBaseService {
    public XRCBModService() {
        super(XRCBBaseService.XRCB_SERVICE_TYPE.MODSERVICE, "XRCBCModService");
    }
}
