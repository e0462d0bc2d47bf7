/*
 * Holds one custom permission name as a string constant.
 */
package com.vallenix.android.uni;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.vallenix.android.sikao.permission.MIPUSH_RECEIVE";
  }
}
