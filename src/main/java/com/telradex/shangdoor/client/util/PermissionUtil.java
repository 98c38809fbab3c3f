/*
 * Empty class with no members.
 */
package com.telradex.shangdoor.client.util;

public class PermissionUtil {
}
