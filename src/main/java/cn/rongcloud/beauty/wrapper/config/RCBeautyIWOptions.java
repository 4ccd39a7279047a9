/*
 * Mutable bean with the same four integer levels as RCRTCBeautyOption, built by the no-argument
 * constructor and filled through setters. Every level starts at 0, so an options object with
 * nothing set converts to all-zero levels.
 */
package cn.rongcloud.beauty.wrapper.config;

/**
 * Beauty levels as the wrapper exchanges them with JavaScript.
 */
public class RCBeautyIWOptions {
    private int whitenessLevel;
    private int smoothLevel;
    private int ruddyLevel;
    private int brightLevel;

    public int getWhitenessLevel() {
        return whitenessLevel;
    }

    public void setWhitenessLevel(int whitenessLevel) {
        this.whitenessLevel = whitenessLevel;
    }

    public int getSmoothLevel() {
        return smoothLevel;
    }

    public void setSmoothLevel(int smoothLevel) {
        this.smoothLevel = smoothLevel;
    }

    public int getRuddyLevel() {
        return ruddyLevel;
    }

    public void setRuddyLevel(int ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
    }

    public int getBrightLevel() {
        return brightLevel;
    }

    public void setBrightLevel(int brightLevel) {
        this.brightLevel = brightLevel;
    }
}
