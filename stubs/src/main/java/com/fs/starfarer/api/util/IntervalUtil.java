package com.fs.starfarer.api.util;

// Stand-in for the game's IntervalUtil: an interval of a random length between min and max that
// reports elapsed once each time it runs out, then starts again.
public class IntervalUtil {

    private final float minInterval;
    private final float maxInterval;
    private float interval;
    private float elapsed;
    private boolean intervalElapsed;

    public IntervalUtil(float minInterval, float maxInterval) {
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        interval = nextInterval();
    }

    public void advance(float amount) {
        elapsed += amount;
        intervalElapsed = elapsed >= interval;
        if (intervalElapsed) {
            elapsed -= interval;
            interval = nextInterval();
        }
    }

    public boolean intervalElapsed() {
        return intervalElapsed;
    }

    private float nextInterval() {
        return minInterval + (float) Math.random() * (maxInterval - minInterval);
    }
}
