/*
 * Exposes one permission name as a compile-time string constant for Java code.
 */
package com.nativex;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.crush.money.permission.C2D_MESSAGE";
    }
}
