package com.prireto.jfjj;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@SuppressWarnings("all")
public final class Manifest {
    @SuppressWarnings("all")
    public static final class permission {
        /**
         * Permission name starts with the app package, keeping it unique.
         */
        public static final String JPUSH_MESSAGE="com.prireto.jfjj.permission.JPUSH_MESSAGE";
    }
}
