// Stand-in for the RTC host's camera frame (the host is not part of this project).
package cn.rongcloud.rtc.base;

public class RCRTCVideoFrame {
    public enum Type {
        RGB,
        OES
    }

    private byte[] data;
    private int textureId;
    private final int width;
    private final int height;
    private final float[] transformMatrix;
    private Type textureType;

    public RCRTCVideoFrame(byte[] data, int textureId, int width, int height, float[] transformMatrix, Type textureType) {
        this.data = data;
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.transformMatrix = transformMatrix;
        this.textureType = textureType;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float[] getTransformMatrix() {
        return transformMatrix;
    }

    public Type getTextureType() {
        return textureType;
    }

    public void setTextureType(Type textureType) {
        this.textureType = textureType;
    }
}
