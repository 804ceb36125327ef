/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.ralsaza.umbrella;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ralsaza.umbrella.permission.JPUSH_MESSAGE";
    }
}
