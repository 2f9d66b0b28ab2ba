package com.vk.sdk;

/**
 * Same permission string as com.evvitra.epicbattler.Manifest, under the SDK package.
 */
public final class Manifest {
    public final static class permission {
        /** Name of the permission to receive push notification */
        public static final String C2D_MESSAGE = "com.evvitra.epicbattler.permission.C2D_MESSAGE";
    }
    public Manifest() {}
}
