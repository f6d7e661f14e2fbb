package com.qualcomm.qti.xrcb;

// This XRCBCoreService class contains the service definition for getting the Core Fd.
// The actual XRCB service code is run in the BaseService, XRCBBaseService.

public class XRCBCoreService extends XRCBBaseService {
    public XRCBCoreService() {
        super(XRCBBaseService.XRCB_SERVICE_TYPE.CORESERVICE, "XRCBCoreService");
    }
}
