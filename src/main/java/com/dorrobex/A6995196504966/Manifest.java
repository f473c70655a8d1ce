/*
 * Holds the custom permission name string used for JPush messages.
 */
package com.dorrobex.A6995196504966;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dorrobex.A6995196504966.permission.JPUSH_MESSAGE";
  }
}
