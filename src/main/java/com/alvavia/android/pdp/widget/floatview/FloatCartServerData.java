/*
 * Holds the server's float-cart flags: the dbm switch that FloatingMagnetModel.updateModel checks
 * before using cart status, and the tip it shows when no SKU is selected.
 */
package com.alvavia.android.pdp.widget.floatview;

/**
 * 服务端返回的 float 相关信息
 */
public class FloatCartServerData {

    private boolean dbm;

    /**
     * Null until setTips is called; toString then prints null.
     */
    private String tips;

    public FloatCartServerData(boolean dbm){
        this.dbm = dbm;
    }

    public final boolean isDBM() {
        return dbm;
    }

    public String getTips() {
        return tips;
    }

    public void setDBM(boolean DBM) {
        this.dbm = DBM;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public final String toString() {
        return "FloatCartServerData{" +
                "tips='" + tips + '\'' +
                ", isDBM=" + dbm +
                '}';
    }
}
