/*
 * A plain holder for one grid row, used only in memory and not stored.
 */
package com.vr9.cv62.tvl.wallpaper.bean;

import android.view.View;

/**
 * One row of the wallpaper grid: a wallpaper, or a native ad view when adView is set.
 */
public class WallDataAd {
    public WallData wallData;
    /**
     * WallImage2Adapter checks this first; when set, wallData is ignored for the row.
     */
    public View adView;
    // Index of the wallpaper in the list the row was built from
    public int initPos;

    public WallData getWallData() {
        return wallData;
    }

    public void setWallData(WallData wallData) {
        this.wallData = wallData;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setInitPos(int initPos) {
        this.initPos = initPos;
    }
}
