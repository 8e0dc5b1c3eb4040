/*
 * Turns a stream of (x, y) samples into one slowly moving level for Signal.getValue. Each update
 * smooths x and y, decays two drift terms, scales all four through ScaleMath and blends them into
 * a weighted mean. It then nudges value toward that mean, and value is 0 before the first call.
 */
package com.startapp.signal;

import com.startapp.signal.math.ScaleMath;

public final class MotionFilter implements Signal {
    /**
     * Each coefficient is built once from the same bound pair later passed to its ScaleMath.scale
     * call, so the two must change together.
     */
    private static final double smoothedXCoef = ScaleMath.coefficient(0.0, 8.0, 2.0);
    private static final double smoothedYCoef = ScaleMath.coefficient(0.0, 0.2, 20.0);
    private static final double driftXCoef    = ScaleMath.coefficient(0.0, 0.2, 6.0);
    private static final double driftYCoef    = ScaleMath.coefficient(0.0, 0.4, 5.0);

    private double smoothedX;
    private double smoothedY;
    private double driftX;
    private double driftY;
    private double value;

    public final void update(final double x, final double y) {
        // Exponential smoothing with weight 0.05: starting from 0 with a steady input of 10,
        // smoothedX is 0.5 after one call.
        smoothedX += (x - smoothedX) * 0.05;
        smoothedY += (y - smoothedY) * 0.05;

        // Keeping 99.5% per call halves the drift in about 138 calls.
        driftX *= 0.995;
        driftY *= 0.995;

        // the drift inputs are constant zero, so the drift terms only decay
        final double absDriftInputX = Math.abs(0.0);
        final double absDriftInputY = Math.abs(0.0);

        driftX += absDriftInputX * 0.005;
        driftY += absDriftInputY * 0.005;

        final double scaledSmoothedX = ScaleMath.scale(smoothedX, 8.0, 2.0, smoothedXCoef);
        final double maxFrequencyX = 2000.0;
        final double smoothedXFrequency = scaledSmoothedX * maxFrequencyX;

        final double scaledSmoothedY = ScaleMath.scale(smoothedY, 0.2, 20.0, smoothedYCoef);
        final double maxFrequencyY = 1000.0;
        final double smoothedYFrequency = scaledSmoothedY * maxFrequencyY;

        final double scaledDriftX = ScaleMath.scale(driftX, 0.2, 6.0, driftXCoef);
        final double maxFrequencyXDrift = 1000.0;
        final double driftXFrequency = scaledDriftX * maxFrequencyXDrift;

        final double scaledDriftY = ScaleMath.scale(driftY, 0.4, 5.0, driftYCoef);
        final double maxFrequencyYDrift = 1000.0;
        final double driftYFrequency = scaledDriftY * maxFrequencyYDrift;

        // 5000 is the sum of the four maximum frequencies (2000+1000+1000+1000), so this is 0.4 of
        // the scaled x term plus 0.2 of each of the other three.
        final double averageFrequency = (smoothedXFrequency +
                smoothedYFrequency +
                driftXFrequency +
                driftYFrequency) / 5000.0;

        // A step of 0.0005 closes about 63% of a constant gap in roughly 2000 calls.
        value += (averageFrequency - value) * 0.0005;
    }

    @Override
    public final double getValue() {
        return value;
    }
}
