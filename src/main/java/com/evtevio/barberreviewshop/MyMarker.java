package com.evtevio.barberreviewshop;

/**
 * A shop's marker on the map. The screens keep it only as the type of their map fields.
 */
public class MyMarker {
}
