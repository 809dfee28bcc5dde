// Stand-in for the Houlang game SDK's init settings (see HoulangPlaySdk).
package cn.houlang.gamesdk.base.entity;

public class GameInitInfo {
    private int floatPosition;

    public void setFloatPosition(int floatPosition) {
        this.floatPosition = floatPosition;
    }
}
