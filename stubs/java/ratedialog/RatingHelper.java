// Stand-in for the rating dialog helper library's shared state and colour helper.
package ratedialog;

public final class RatingHelper {

    /** True once a star has been tapped in the rating dialog now showing. */
    public static boolean starTapped = false;

    private RatingHelper() {
    }

    /**
     * Returns hexColour ("#RRGGBB") with each channel scaled by percent: -33 keeps 67 % of
     * each channel (darker), 20 gives 120 % (lighter, capped at FF).
     */
    public static String shadeColour(String hexColour, int percent) {
        int rgb = Integer.parseInt(hexColour.substring(1), 16);
        int r = scale((rgb >> 16) & 0xFF, percent);
        int g = scale((rgb >> 8) & 0xFF, percent);
        int bl = scale(rgb & 0xFF, percent);
        return String.format("#%02X%02X%02X", r, g, bl);
    }

    private static int scale(int channel, int percent) {
        return Math.max(0, Math.min(255, channel * (100 + percent) / 100));
    }
}
