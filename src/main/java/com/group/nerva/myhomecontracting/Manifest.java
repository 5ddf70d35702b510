package com.group.nerva.myhomecontracting;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name string for C2D messaging.
         */
        public static final String C2D_MESSAGE = "com.group.nerva.myhomecontracting.permission.C2D_MESSAGE";
    }
}
