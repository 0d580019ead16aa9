/*
 * Groups three constant permission name strings under a nested PushPermissions class, each built
 * on the application package name.
 */
package com.telnotix.b2b2c.shopkeeper;

public final class Permissions {
  public final static class PushPermissions {
    public final static String PUSH_MESSAGE_PERMISSION = "com.telnotix.b2b2c.shopkeeper.push.permission.MESSAGE";

    public final static String C2D_MESSAGE_PERMISSION = "com.telnotix.b2b2c.shopkeeper.permission.C2D_MESSAGE";

    public final static String MIPUSH_RECEIVE_PERMISSION = "com.telnotix.b2b2c.shopkeeper.permission.MIPUSH_RECEIVE";
  }
}
