// Stand-in for the Houlang game SDK: the values shared by its role and charge entities, kept in
// order so that the stand-in can log them (see HoulangPlaySdk).
package cn.houlang.gamesdk.base.entity;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class GameInfo {
    private final Map<String, Object> values = new LinkedHashMap<>();

    void put(String key, Object value) {
        values.put(key, value);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public void setRoleId(String roleId) {
        put("roleId", roleId);
    }

    public void setRoleName(String roleName) {
        put("roleName", roleName);
    }

    public void setRoleLevel(String roleLevel) {
        put("roleLevel", roleLevel);
    }

    public void setServerId(String serverId) {
        put("serverId", serverId);
    }

    public void setServerName(String serverName) {
        put("serverName", serverName);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
