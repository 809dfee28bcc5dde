// Stand-in for the Houlang game SDK's charge entity (see HoulangPlaySdk).
package cn.houlang.gamesdk.base.entity;

public class GameChargeInfo extends GameInfo {
    public void setRoleVipLevel(String roleVipLevel) {
        put("roleVipLevel", roleVipLevel);
    }

    public void setCpOrderId(String cpOrderId) {
        put("cpOrderId", cpOrderId);
    }

    public void setProductId(String productId) {
        put("productId", productId);
    }

    public void setProductName(String productName) {
        put("productName", productName);
    }

    public void setProductDesc(String productDesc) {
        put("productDesc", productDesc);
    }

    public void setAmount(int amount) {
        put("amount", amount);
    }

    public void setRate(int rate) {
        put("rate", rate);
    }

    public void setCpCallbackInfo(String cpCallbackInfo) {
        put("cpCallbackInfo", cpCallbackInfo);
    }

    public void setCpNotifyUrl(String cpNotifyUrl) {
        put("cpNotifyUrl", cpNotifyUrl);
    }

    public void setCpSign(String cpSign) {
        put("cpSign", cpSign);
    }
}
