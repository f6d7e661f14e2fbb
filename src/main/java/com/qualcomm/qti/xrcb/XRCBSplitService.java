package com.qualcomm.qti.xrcb;

// This XRCBSplitService class contains the service definition for getting the Split Fd.
// The actual XRCB service code is run in the BaseService, XRCBBaseService.

public class XRCBSplitService extends XRCBBaseService {
    public XRCBSplitService() {
        super(XRCBBaseService.XRCB_SERVICE_TYPE.SPLITSERVICE, "XRCBSplitService");
    }
}
