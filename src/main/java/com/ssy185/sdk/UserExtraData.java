/*
 * Carries one role snapshot for SuperSYSDK.submitExtraData, which reads these package-private
 * fields directly instead of through getters.
 */
package com.ssy185.sdk;

/**
 * 角色数据，由SuperSYSDK.submitExtraData上报
 */
public class UserExtraData {
    /**
     * Fields that are never set stay 0 for numbers and null for strings. HttpManager.post sends a
     * null string as an empty value and a 0 as "0".
     */
    int dataType;
    int moneyNum;
    long roleCreateTime;
    String roleID;
    String roleName;
    String roleLevel;
    long roleLevelUpTime;
    int serverID;
    String serverName;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
