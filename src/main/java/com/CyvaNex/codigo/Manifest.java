/*
 * Holds the push-messaging permission name as a constant.
 */
package com.CyvaNex.codigo;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.parse.tutorials.pushnotifications.permission.C2D_MESSAGE";
    }
}
