package com.qualcomm.qti.xrcb;

// This XRCBCamService class contains the service definition for getting the Cam Fd.
// The actual XRCB service code is run in the BaseService, XRCBBaseService.

public class XRCBCamService extends XRCBBaseService {
    public XRCBCamService() {
        super(XRCBBaseService.XRCB_SERVICE_TYPE.CAMSERVICE,
                "XRCBCamService", "android.permission.CAMERA");
    }
}
