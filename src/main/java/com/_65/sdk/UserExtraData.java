/*
 * Role bean the game passes to submitExtraData; _65SDKAdapter2.subRoleMsg reads every field,
 * URL-encodes it and sends empty text for any left null.
 */
package com._65.sdk;

/** The role that the game submits, with its server. */
public class UserExtraData {

    /**
     * 0 means unset: subRoleMsg then sends serverIDStr instead, so serverID 7 uploads "7", while
     * serverID 0 with serverIDStr "s7" uploads "s7".
     */
    private int serverID;
    private String serverIDStr;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Levels are kept as text, e.g. "10" and "2" in the tests, and sent as given.
     */
    private String roleLevel;
    private String vipLevel;

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerIDStr() {
        return serverIDStr;
    }

    public void setServerIDStr(String serverIDStr) {
        this.serverIDStr = serverIDStr;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
