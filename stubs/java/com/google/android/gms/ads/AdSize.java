// Stand-in for the Google Mobile Ads SDK's AdSize: the adaptive banner size for a width.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }

    /** Width in dp. */
    public int getWidth() {
        return width;
    }

    /** Height in dp: a banner's. */
    public int getHeight() {
        return 50;
    }

    @Override
    public String toString() {
        return width + "xAUTO";
    }
}
