package com.taldalia.game.bean;

/**
 * The role the game reports to the SDK after entering a server (LeLanSDK.setRoleInfoBean).
 */
public class RoleInfoBean {

    private String roleId = "";
    private String roleName = "";
    private String roleScore = "";
    private String serverId = "";
    private String serverName = "";

    public RoleInfoBean() {
    }

    public RoleInfoBean(String roleId, String roleName, String roleScore, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleScore = roleScore;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleScore() {
        return roleScore;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
