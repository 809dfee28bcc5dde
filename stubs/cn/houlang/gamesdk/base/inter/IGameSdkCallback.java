// Stand-in for the Houlang game SDK's callback interface (see HoulangPlaySdk).
package cn.houlang.gamesdk.base.inter;

public interface IGameSdkCallback {
    void initOnFinish(int code, String message);

    void loginOnFinish(int code, String message);

    void payOnFinish(int code, String message);

    void exitOnFinish(int code, String message);

    void reLoginByFloatWindow(int code, String message);
}
