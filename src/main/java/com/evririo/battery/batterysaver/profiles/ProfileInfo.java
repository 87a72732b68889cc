/*
 * Keeps separate charging and discharging step histories inside this instance only, so they start
 * empty again with each new instance. updatePrediction adds the reading's step to the history for
 * its plugged state, then writes the predicted moment into reading.prediction.when.
 * Prediction.compute later turns that moment into hours and minutes.
 */
package com.evririo.battery.batterysaver.profiles;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Predicts when the battery will be empty (on battery) or full (plugged). It notes the duration of
 * each one-percent step of the readings and averages the latest ones; until a first step has been
 * seen it uses a built-in rate.
 */
public class ProfileInfo {

    /**
     * Six minutes per percent means about 10 hours from full to empty. The charging rate of 90 s
     * per percent means 150 minutes from empty to full.
     */
    static final long DEFAULT_DISCHARGE_STEP_MILLIS = 6 * 60 * 1000L;
    static final long DEFAULT_CHARGE_STEP_MILLIS = 90 * 1000L;

    private final List<Long> dischargeSteps = new ArrayList<Long>();
    private final List<Long> chargeSteps = new ArrayList<Long>();
    private int averagedSteps = 3;

    public ProfileInfo(Context context) {
    }

    /**
     * The prediction type, e.g. "-3": its absolute value is how many of the latest steps the
     * average spans. A type that can't be read keeps the current span.
     */
    public void setPredictionType(String type) {
        try {
            // "-3" and "3" both give a span of 3. "0" keeps the current span. A null or
            // non-numeric type throws, which the catch absorbs.
            int steps = Math.abs(Integer.parseInt(type.trim()));
            if (steps > 0) {
                averagedSteps = steps;
            }
        } catch (Exception e) {
            // keep the current span
        }
    }

    public void updatePrediction(SaverSettings reading) {
        boolean plugged = reading.getPlugged() > 0;
        List<Long> steps = plugged ? chargeSteps : dischargeSteps;
        if (reading.stepMillis > 0) {
            steps.add(reading.stepMillis);
            // At most 100 steps are kept per history, and the oldest is dropped first.
            if (steps.size() > 100) {
                steps.remove(0);
            }
        }
        long rate = plugged ? DEFAULT_CHARGE_STEP_MILLIS : DEFAULT_DISCHARGE_STEP_MILLIS;
        if (!steps.isEmpty()) {
            long sum = 0;
            // Averages the last averagedSteps entries, or all of them if there are fewer. With a
            // span of 3 and steps of 300000, 360000 and 420000 ms, the rate is 360000 ms per
            // percent.
            int from = Math.max(0, steps.size() - averagedSteps);
            for (int i = from; i < steps.size(); i++) {
                sum += steps.get(i);
            }
            rate = sum / (steps.size() - from);
        }
        int scale = reading.getScale() > 0 ? reading.getScale() : 100;
        int percent = reading.getLevel() * 100 / scale;
        int stepsLeft = plugged ? 100 - percent : percent;
        // readingTime is set only by SaverSettings.update, so this must run after update rather
        // than read. On battery at level 50 of 100 with a rate of 360000 ms, the result is
        // readingTime + 50 * 360000, which is 5 hours ahead.
        reading.prediction.when = reading.readingTime + stepsLeft * rate;
    }
}
