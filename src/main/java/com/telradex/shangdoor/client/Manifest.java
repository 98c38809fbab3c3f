/*
 * Holds the JPUSH_MESSAGE custom permission name as a string constant.
 */
package com.telradex.shangdoor.client;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.telradex.shangdoor.client.permission.JPUSH_MESSAGE";
    }
}
