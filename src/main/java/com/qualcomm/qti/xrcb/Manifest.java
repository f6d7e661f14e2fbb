/*
 * Holds the two permission names as string constants, so code can refer to them without retyping
 * them.
 */
package com.qualcomm.qti.xrcb;

public final class Manifest {
    public static final class permission {
        public static final String QXRServiceClientPermission = "com.qualcomm.qti.qxr.QXRServiceClientPermission";
        public static final String QXRModServiceClientPermission = "com.qualcomm.qti.qxr.QXRModServiceClientPermission";
    }
}
