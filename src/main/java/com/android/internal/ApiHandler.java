/*
 * Immutable holder of the player's role as setRoleInfo gives it: type, role id, role name, level,
 * zone id and zone name. The constructor takes them in that order, which differs from the field
 * declaration order.
 */
package com.android.internal;

public final class ApiHandler {

    public final String roleName;
    public final String roleId;
    public final String type;

    public final String zoneId;
    public final String zoneName;
    public final String level;

    public ApiHandler(String type, String roleId, String roleName, String level, String zoneId, String zoneName) {
        this.type = type;
        this.roleId = roleId;
        this.roleName = roleName;
        this.level = level;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }
}
