/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.eltedex.hns;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.eltedex.hns.permission.C2D_MESSAGE";
    }
    
}
