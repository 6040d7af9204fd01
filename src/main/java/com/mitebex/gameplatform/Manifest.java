/*
 * Declares the custom permission name used for push messages.
 */
package com.mitebex.gameplatform;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.mitebex.gameplatform.permission.JPUSH_MESSAGE";
  }
}
