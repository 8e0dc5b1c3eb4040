// Run from the repo root after `mvn -q test-compile`:
//   java -cp target/classes examples/SignalExample.java
import com.startapp.signal.MotionFilter;
import com.startapp.signal.PeakRateMeter;

/** Feeds a 3 Hz sine, sampled at 100 Hz for 10 s, to a PeakRateMeter measuring against a MotionFilter. */
public class SignalExample {
    public static void main(String[] args) {
        MotionFilter filter = new MotionFilter();
        PeakRateMeter meter = new PeakRateMeter(4.0, 0.5, filter); // 4 s window, peaks above 0.5 count
        for (int i = 1; i <= 1000; i++) {
            long timeNanos = i * 10_000_000L;                     // one sample every 10 ms
            double value = Math.sin(2 * Math.PI * 3.0 * timeNanos / 1e9 + 0.1);
            filter.update(value, 0.0);
            meter.addSample(timeNanos, value);
        }
        System.out.printf("rate %.2f peaks/s (expected 3.00), average prominence %.3f, filter level %.4f%n",
                meter.getRate(), meter.getAverage(), filter.getValue());
    }
}
