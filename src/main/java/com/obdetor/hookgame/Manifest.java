/*
 * Holds the permission string declared for the ad SDK.
 */
package com.obdetor.hookgame;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN="com.obdetor.hookgame.openadsdk.permission.TT_PANGOLIN";
    }
}
