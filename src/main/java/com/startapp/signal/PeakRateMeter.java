/*
 * Detects prominent peaks in a sampled value stream and reports their rate per second and their
 * mean prominence over a sliding time window. addSample keeps the last three samples and flags a
 * local maximum that rises more than threshold above the level read from source. It counts that
 * peak once the stream falls back below that level. Every sample appends a node to a linked list,
 * and only nodes that count a peak carry a count and a prominence. Expired nodes go back to
 * NodePool for reuse.
 */
package com.startapp.signal;

public final class PeakRateMeter {

    private final NodePool pool = new NodePool();
    private final long windowNanos;
    private final double threshold;
    private final Signal source;
    private Node head;
    private Node tail;
    private int count;
    private double sum;
    private double rate;
    private double average;
    private long olderTime;
    private long lastEmitTime;
    private long currentTime;
    private long peakTime;
    private double olderValue;
    private double previousValue;
    private double currentValue;
    private double peakValue;

    /**
     * @param windowSeconds window size in seconds
     * @param threshold     minimum peak prominence
     * @param source        signal providing the reference level
     */
    public PeakRateMeter(final double windowSeconds, final double threshold, final Signal source) {
        // The cast truncates: 2.5 seconds gives 2_500_000_000 ns, in the same units as currTime.
        this.windowNanos = (long) (windowSeconds * 1_000_000_000.0);
        this.threshold = threshold;
        this.source = source;
    }

    public final double getRate() {
        return rate;
    }

    public final double getAverage() {
        return average;
    }

    public final void addSample(final long currTime, final double currTimeValue) {
        olderValue = previousValue;
        previousValue = currentValue;
        currentValue = currTimeValue;

        olderTime = currentTime;
        currentTime = currTime;

        // evict expired samples
        final long cutoff = currTime - windowNanos;
        // A head is dropped only while its successor is also past the cutoff, so one node just
        // before the cutoff survives as the window's anchor and the newest node is never evicted.
        for (Node node; (node = head) != null && node.time < cutoff
                && node.next != null && node.next.time < cutoff; ) {
            head = node.next;
            count -= node.count;
            sum -= node.value;
            pool.recycle(node);
        }

        final Node newTail = pool.obtain();
        newTail.time = currentTime;
        newTail.lastEmitTime = lastEmitTime;

        final double currentInputValue = source.getValue();

        if (olderValue < previousValue && previousValue > currentValue) {
            // Prominence is measured against the source's current level, and peakTime takes
            // olderTime, the time of the sample before the peak.
            final double prominence = previousValue - currentInputValue;
            if (prominence > threshold) {
                peakValue = prominence;
                peakTime = olderTime;
            }
        }

        // A peak is counted when the stream crosses down through the reference level; peakTime >
        // lastEmitTime stops the same recorded peak from being counted twice.
        if (previousValue > currentInputValue && currentInputValue > currentValue) {
            if (peakTime > lastEmitTime) {
                lastEmitTime = currentTime;
                newTail.count = 1;
                newTail.value = peakValue;
            }
        }

        // A node from pool.obtain starts with count 0 and value 0, so only samples that count a
        // peak change count and sum.
        count += newTail.count;
        sum += newTail.value;

        if (tail != null) {
            tail.next = newTail;
        }

        tail = newTail;
        if (head == null) {
            head = newTail;
        }

        // The rate spans from the head's saved emit time to the latest one: 4 peaks between 1 s
        // and 3 s give 2 per second. When the span is 0, rate keeps its last value.
        final long windowDuration = lastEmitTime - head.lastEmitTime;
        if (windowDuration > 0) {
            rate = count / (windowDuration / 1_000_000_000.0);
        }

        if (count > 0) {
            average = sum / count;
        } else {
            average = 0.0;
        }
    }

    public static final class NodePool {
        private Node head;

        /**
         * obtain pops from a free list linked through next and zeroes every field, so a reused
         * node matches a new one.
         */
        public final Node obtain() {
            final Node node = head;
            if (node == null) {
                return new Node();
            }

            head = node.next;
            node.next = null;

            node.time = 0;
            node.lastEmitTime = 0;
            node.count = 0;
            node.value = 0.0;
            return node;
        }

        public final void recycle(final Node node) {
            node.next = head;
            head = node;
        }
    }

    public static final class Node {
        public long time;
        public long lastEmitTime;
        public int count;
        public double value;
        public Node next;
    }
}
