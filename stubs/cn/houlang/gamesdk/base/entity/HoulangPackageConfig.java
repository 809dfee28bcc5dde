// Stand-in for the Houlang game SDK's package settings (see HoulangPlaySdk).
package cn.houlang.gamesdk.base.entity;

public class HoulangPackageConfig {
    private final String gameSite;
    private final String aid;

    public HoulangPackageConfig(String gameSite, String aid) {
        this.gameSite = gameSite;
        this.aid = aid;
    }

    public String getGameSite() {
        return gameSite;
    }

    public String getAid() {
        return aid;
    }

    @Override
    public String toString() {
        return "HoulangPackageConfig{gameSite=" + gameSite + ", aid=" + aid + "}";
    }
}
