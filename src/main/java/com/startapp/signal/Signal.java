package com.startapp.signal;

/**
 * A level that changes over time; PeakRateMeter measures peak prominence against it.
 */
public interface Signal {
    double getValue();
}
