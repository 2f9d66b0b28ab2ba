package com.evvitra.epicbattler;

/**
 * Holds constants only; instances carry no state.
 */
public final class Manifest {
    public final static class permission {
        /** Name of the permission to receive push notification */
        public static final String C2D_MESSAGE = "com.evvitra.epicbattler.permission.C2D_MESSAGE";
    }
    public Manifest() {}
}
