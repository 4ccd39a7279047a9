/*
 * Mutable holder for four integer beauty levels with no range checks; the engine stores and
 * returns the caller's instance, so setters on it change the engine's current option.
 */
package cn.rongcloud.beauty;

/**
 * Beauty levels handed to RCRTCBeautyEngine.
 */
public class RCRTCBeautyOption {
    private int smoothLevel;//磨皮
    private int ruddyLevel;//红润
    private int whitenessLevel;//美白
    private int brightLevel;//亮度

    /**
     * Argument order is smooth, ruddy, whiteness, bright. ConvertUtils.toBeautyOption passes the
     * wrapper's getters in exactly this order, so reordering the parameters silently swaps levels
     * there.
     */
    public RCRTCBeautyOption(int smoothLevel, int ruddyLevel, int whitenessLevel, int brightLevel) {
        this.smoothLevel = smoothLevel;
        this.ruddyLevel = ruddyLevel;
        this.whitenessLevel = whitenessLevel;
        this.brightLevel = brightLevel;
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

    public int getWhitenessLevel() {
        return whitenessLevel;
    }

    public void setWhitenessLevel(int whitenessLevel) {
        this.whitenessLevel = whitenessLevel;
    }

    public int getBrightLevel() {
        return brightLevel;
    }

    public void setBrightLevel(int brightLevel) {
        this.brightLevel = brightLevel;
    }

    @Override
    public String toString() {
        // RCRTCBeautyEngineImplTest and RCBeautyIWEngineTest compare this exact text, so changing
        // its layout breaks their assertions.
        return "RCRTCBeautyOption{smoothLevel=" + smoothLevel + ", ruddyLevel=" + ruddyLevel
                + ", whitenessLevel=" + whitenessLevel + ", brightLevel=" + brightLevel + '}';
    }
}
