package com.evtevio.barberreviewshop;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Used by manifest elements to ensure that only this application can receive their broadcast
     * messages.
     */
    public static final String C2D_MESSAGE = "com.evtevio.barberreviewshop.permission.C2D_MESSAGE";

    public static final String MAPS_RECEIVE =
        "com.example.evtevio.hopinhop.permission.MAPS_RECEIVE";
  }
}
