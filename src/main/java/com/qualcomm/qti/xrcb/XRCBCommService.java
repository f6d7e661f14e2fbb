/*
 * Supplies the base service with its COMMSERVICE type, its name and the client permission, and
 * adds no behavior of its own.
 */
package com.qualcomm.qti.xrcb;

public class XRCBCommService extends XRCBBaseService {
    public XRCBCommService() {
        super(XRCB_SERVICE_TYPE.COMMSERVICE, "XRCBCommService", Manifest.permission.QXRServiceClientPermission);
    }
}
