/*
 * Tests PeakRateMeter on sampled sine waves and MotionFilter on steady input. feed() writes 100
 * samples per second with times in nanoseconds. It returns the time after its last sample, so a
 * second feed carries on without a gap.
 */
package com.startapp.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.startapp.signal.math.ScaleMath;
import org.junit.Test;

public class PeakRateMeterTest {
    private static final long STEP = 10_000_000L; // 100 samples per second

    /** Feeds seconds of a sine whose amplitude alternates per period between big and small. */
    private static long feed(PeakRateMeter meter, long start, double seconds, double hz, double big, double small) {
        long t = start;
        for (int i = 0; i < seconds * 100; i++, t += STEP) {
            // phase counts periods since start, and its whole part picks the amplitude. For
            // example, at 2 Hz a sample 0.6 s in has phase 1.22, which is period 1, so it gets the
            // small amplitude.
            double phase = hz * (t - start) / 1e9 + 0.02;
            meter.addSample(t, Math.sin(2 * Math.PI * phase) * ((long) phase % 2 == 0 ? big : small));
        }
        return t;
    }

    @Test
    public void countsProminentPeaksAndIgnoresSmallOnes() {
        PeakRateMeter all = new PeakRateMeter(5.0, 0.5, () -> 0.0);
        feed(all, STEP, 20, 2.0, 1.0, 1.0);
        assertEquals(2.0, all.getRate(), 0.01);
        assertEquals(1.0, all.getAverage(), 0.01);

        // Every other peak is 0.3 high: below the threshold of 1, so half the rate and only big ones.
        PeakRateMeter big = new PeakRateMeter(5.0, 1.0, () -> 0.0);
        feed(big, STEP, 20, 2.0, 2.0, 0.3);
        assertEquals(1.0, big.getRate(), 0.01);
        assertEquals(2.0, big.getAverage(), 0.01);
    }

    @Test
    public void dropsSamplesOlderThanItsWindow() {
        PeakRateMeter meter = new PeakRateMeter(5.0, 0.5, () -> 0.0);
        long t = feed(meter, STEP, 20, 2.0, 1.0, 1.0);
        // Only the last 10 s, at 4 Hz with height 3, should still be in the window, so the earlier
        // 2 Hz peaks no longer count.
        feed(meter, t, 10, 4.0, 3.0, 3.0);
        assertEquals(4.0, meter.getRate(), 0.01);
        assertEquals(3.0, meter.getAverage(), 0.05);
    }

    @Test
    public void motionFilterMovesTowardsSteadyInput() {
        MotionFilter filter = new MotionFilter();
        double target = (ScaleMath.scale(4.0, 8.0, 2.0, ScaleMath.coefficient(0, 8.0, 2.0)) * 2000
                + ScaleMath.scale(0.1, 0.2, 20.0, ScaleMath.coefficient(0, 0.2, 20.0)) * 1000) / 5000;
        assertEquals(0.0, filter.getValue(), 0.0);
        double last = 0.0;
        // The value must rise strictly at each of the 20000 updates, stay below target, and end
        // within 1% of it.
        for (int i = 0; i < 20000; i++) {
            filter.update(4.0, 0.1);
            assertTrue(filter.getValue() > last && filter.getValue() < target);
            last = filter.getValue();
        }
        assertEquals(target, last, target * 0.01);
    }
}
