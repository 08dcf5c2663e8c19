/*
 * Holds the audio settings for one device model: model name, sample rate, YIN threshold and buffer
 * size. They are set once in the constructor and only read through the getters afterwards.
 */
package com.fennenex.afinador_backend.Backend;

public class DeviceSpecificSettings {

    private String devName;
    private int sampleRate;
    private float yinThreshold;
    private int bufferSize;

    public DeviceSpecificSettings(String devName, int sampleRate, float yinThreshold, int bufferSize) {
        this.devName = devName;
        this.sampleRate = sampleRate;
        this.yinThreshold = yinThreshold;
        this.bufferSize = bufferSize;
    }

    public String getDeviceName() {
        return this.devName;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    public float getYinThreshold() {
        return this.yinThreshold;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }
}
