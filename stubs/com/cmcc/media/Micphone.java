/*
 * Stand-in for the box's "Micphone" system service, which drives the microphones plugged into the
 * box. It keeps the volume it was given, whether it is started, and how many microphones are
 * plugged, a number that a host run or a test sets with setMicNumber.
 */
package com.cmcc.media;

public class Micphone {

    private volatile int micNumber;
    private volatile int volume;
    private volatile boolean started;

    /** Opens the device; 0 on success, a negative number on failure. */
    public int initial() {
        return 0;
    }

    public void release() {
        started = false;
    }

    public int getMicNumber() {
        return micNumber;
    }

    public void setMicNumber(int micNumber) {
        this.micNumber = micNumber;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
