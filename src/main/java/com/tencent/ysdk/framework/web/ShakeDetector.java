/*
 * Detects a shake from accelerometer readings, notifies a listener and vibrates the device for
 * half a second each time. The constructor registers for sensor events at game rate. Each event is
 * accepted at most once every 50 ms, and its change from the previous sample becomes a scaled
 * speed. A speed of 5000 or more counts as a shake. The previous sample and its time are kept in
 * fields between calls.
 */
package com.tencent.ysdk.framework.web;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeDetector implements SensorEventListener {
    /**
     * Compared against the scaled speed computed in onSensorChanged, not against a raw
     * acceleration.
     */
    private final int shakeThreshold = 5000;
    private final int minInterval = 50;
    private Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector.ShakeListener listener;
    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    private Vibrator vibrator;

    public ShakeDetector(Context context) {
        this.context = context;
        this.vibrator = (Vibrator) context.getSystemService("vibrator");
        this.register();
    }

    public void register() {
        this.sensorManager = (SensorManager) this.context.getSystemService("sensor");
        if (this.sensorManager != null) {
            this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // With no sensor service or no accelerometer, no listener is registered and no shake is
        // reported.
        if (this.accelerometer != null) {
            this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }

    }

    public void setListener(ShakeDetector.ShakeListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long elapsed = now - this.lastTime;
        // Events within 50 ms of the last accepted one are dropped; lastTime starts at 0, so the
        // first event always passes.
        if (elapsed < minInterval) {
            return;
        }

        this.lastTime = now;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - this.lastX;
        float deltaY = y - this.lastY;
        float deltaZ = z - this.lastZ;
        this.lastX = x;
        this.lastY = y;
        this.lastZ = z;
        // Length of the change vector divided by the elapsed milliseconds, scaled by 10000; a
        // change of (10, 24, 0) over 50 ms gives 26 / 50 × 10000 = 5200, which meets the
        // threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / elapsed * 10000.0D;
        if (speed >= shakeThreshold) {
            this.listener.onShake();

            try {
                // Any exception from the vibrator is ignored, and the listener has already been
                // notified by then.
                this.vibrator.vibrate(500L);
            } catch (Exception e) {
            }
        }

    }

    public interface ShakeListener {
        void onShake();
    }
}
