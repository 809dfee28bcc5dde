// Stand-in for the Houlang game SDK's role entity (see HoulangPlaySdk).
package cn.houlang.gamesdk.base.entity;

public class GameRoleInfo extends GameInfo {
    public void setVipLevel(String vipLevel) {
        put("vipLevel", vipLevel);
    }

    public void setBalance(String balance) {
        put("balance", balance);
    }

    public void setRolePower(String rolePower) {
        put("rolePower", rolePower);
    }

    public void setSign(String sign) {
        put("sign", sign);
    }
}
