package com.startapp.signal.math;

/**
 * Saturating curve that MotionFilter uses to turn a level into a share of a frequency maximum.
 */
public final class ScaleMath {
    private ScaleMath() {
    }

    // The curve is 1 - e^(-k * x / max): 0 at x = 0, rising steeply at first (more so for larger k),
    // flattening towards max. coefficient is 1 / (curve(max) - curve(min)), so with min = 0 (as every
    // caller uses it) scale reaches exactly 1 at max; x is clamped to [0, max], so scale stays in [0, 1].
    public static double coefficient(final double min, final double max, final double k) {
        return 1.0 / (curve(max, max, k) - curve(min, max, k));
    }

    public static double scale(final double x, final double max, final double k, final double coefficient) {
        return curve(Math.max(0.0, Math.min(x, max)), max, k) * coefficient;
    }

    private static double curve(final double x, final double max, final double k) {
        return 1.0 - Math.exp(-k * x / max);
    }
}
