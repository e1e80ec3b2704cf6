/*
 * Holds permission name strings as constants, grouped in a nested permission class.
 */
package com.gm.despegar;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.gm.decolar.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE = "com.gm.decolar.permission.MAPS_RECEIVE";
  }
}
