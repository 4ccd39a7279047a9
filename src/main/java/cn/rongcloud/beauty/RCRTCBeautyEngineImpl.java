/*
 * Beautifies RTC video frames through one MHBeautyManager, acting as the face beautifier plugin.
 * init builds the manager and pushes the current filter and levels into it. The setters store new
 * values and push them only while initialized. processFrame sends each frame of a supported format
 * down either a texture path or a pixel path. initFlag tells whether a live manager exists, and it
 * is read and changed alongside the manager under initLock everywhere except in reset. Before
 * init, frames pass through unchanged.
 */
package cn.rongcloud.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.rongcloud.rtc.api.stream.RCRTCVideoFrameType;
import cn.rongcloud.rtc.base.RCRTCVideoFrame;
import cn.rongcloud.rtc.plugin.FaceBeautifierPlugin;
import cn.rongcloud.rtc.utils.ReportUtil;

import com.tormeria.beautylibrary.MHSDK;
import com.tormeria.beautylibrary.manager.MHBeautyManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton reached through create(); frames are beautified and settings pushed
 * under initLock so that unInit cannot destroy the manager mid-render.
 */
public class RCRTCBeautyEngineImpl extends RCRTCBeautyEngine implements FaceBeautifierPlugin {

    private static final int SMOOTH_LEVEL = 0;//磨皮
    private static final int RUDDY_LEVEL = 0;//红润
    private static final int BRIGHT_LEVEL = 5;//亮度
    private static final int WHITENESS_LEVEL = 0;//美白

    /**
     * Volatile because reset reads it without taking initLock.
     */
    private volatile boolean initFlag = false;//美颜SDK是否已初始化
    private MHBeautyManager beautyManager = null;

    private RCRTCBeautyOption currentBeautyOption = new RCRTCBeautyOption(SMOOTH_LEVEL, RUDDY_LEVEL, WHITENESS_LEVEL, BRIGHT_LEVEL);
    private RCRTCBeautyFilter currentFilter = RCRTCBeautyFilter.NONE;
    /**
     * Starts true, so frames are beautified right after init; once reset clears it, frames are
     * processed only while a filter other than NONE is set.
     */
    private AtomicBoolean enableBeauty = new AtomicBoolean(true);

    private Context context;

    /**
     * Loaded on the first create() call, so class initialization builds the single engine lazily.
     */
    static class InstanceHolder {
        static RCRTCBeautyEngine engine = new RCRTCBeautyEngineImpl();
    }

    public static RCRTCBeautyEngine create() {
        return InstanceHolder.engine;
    }

    /**
     * True while the last frame's type was supported, so an unsupported type is reported once per
     * run of unsupported frames rather than for every frame.
     */
    private boolean typeSupport = true;
    private final Object initLock = new Object();

    /**
     * Options set before init are overwritten with defaults here; the manager is created, flagged
     * and configured in one locked block, so no frame sees an unconfigured manager.
     */
    @Override
    public void init(Context context) {
        ReportUtil.appTask(ReportUtil.TAG.FACE_BEAUTY_INIT, " sdk version|beauty_sdk", BuildVersion.SDK_VERSION, MHSDK.getSDKVersion());
        currentBeautyOption = new RCRTCBeautyOption(SMOOTH_LEVEL, RUDDY_LEVEL, WHITENESS_LEVEL, BRIGHT_LEVEL);
        currentFilter = RCRTCBeautyFilter.NONE;
        this.context = context;
        synchronized (initLock) {
            beautyManager = new MHBeautyManager(context, true);
            initFlag = true;
            updateFilter();
            updateBeautyOption();
        }
        ReportUtil.appRes(ReportUtil.TAG.FACE_BEAUTY_INIT, "", "");

    }

    @Override
    public void processFrame(final RCRTCVideoFrame frame, RCRTCVideoFrameType type, int frameIndex) {
        boolean supportType = isSupportType(type);
        if (!supportType && typeSupport) {
            typeSupport = false;
            ReportUtil.libStatus(ReportUtil.TAG.FACE_BEAUTY_SUPPORT, "beauty support| for type", supportType, type.name());
            return;
        }
        if (supportType) {
            typeSupport = true;
        }
        if (!supportType) {
            return;
        }
        // Frames are touched only when beauty is on or a filter is set; the lock keeps unInit from
        // destroying the manager mid-render, which is why initFlag is checked inside it.
        if (enableBeauty.get() || (currentFilter != RCRTCBeautyFilter.NONE)) {
            synchronized (initLock) {
                if (!initFlag) {
                    return;
                }
                int convertMHType = convertMHType(type);
                // OES (1) and TEXTURE2D (2) frames get the rendered texture, now tagged RGB; NV21
                // (3), I420 (4) and RGBA (5) frames get their bytes replaced by the processed
                // pixels.
                if (convertMHType == 2 ||
                        convertMHType == 1) {//基于纹理处理输入输出
                    frame.setTextureId(beautyManager.render(convertMHType, frame.getTextureId(), frame.getWidth(), frame.getHeight(), frame.getTransformMatrix()).textureId);
                    frame.setTextureType(RCRTCVideoFrame.Type.RGB);
                } else if (convertMHType == 4 ||
                        convertMHType == 5 || convertMHType == 3) {//基于像素处理
                    frame.setData(beautyManager.processPixels(convertMHType,2,frame.getData(), frame.getWidth(), frame.getHeight()).data);
                }
            }
        }
    }

    /**
     * -1 covers only the formats isSupportType rejects, so processFrame never passes it to the
     * manager.
     */
    private int convertMHType(RCRTCVideoFrameType type) {
        switch (type) {
            case NV21:
                return 3;
            case I420:
                return 4;
            case RGBA:
                return 5;
            case TEXTURE2D:
                return 2;
            case OES:
                return 1;
            default:
                return -1;
        }
    }

    private boolean isSupportType(RCRTCVideoFrameType type) {
        switch (type) {
            case NV21:
            case I420:
            case RGBA:
            case TEXTURE2D:
            case OES:
                return true;
            default:
                return false;
        }
    }

    /**
     * The lock lets a frame in progress finish before destroy, and the null check makes a repeated
     * call skip the second destroy.
     */
    @Override
    public void unInit() {
        ReportUtil.appTask(ReportUtil.TAG.FACE_BEAUTY_UNINIT, "unInit");
        synchronized (initLock) {
            if (beautyManager != null) {
                beautyManager.destroy();
                beautyManager = null;
            }
            initFlag = false;
        }
        reset();
        ReportUtil.appRes(ReportUtil.TAG.FACE_BEAUTY_UNINIT, "unInit");
    }

    /**
     * The option is stored even before init, but enable and the manager update take effect only
     * while initialized; the result is true in every case, with errors only logged.
     */
    @Override
    public boolean setBeautyOption(boolean enable, RCRTCBeautyOption currentBeautyOption) {
        ReportUtil.appTask(ReportUtil.TAG.FACE_BEAUTY_SET_BEAUTY_OPTION, "enable|option", enable, currentBeautyOption);
        this.currentBeautyOption = currentBeautyOption;
        synchronized (initLock) {
            if (!initFlag || beautyManager == null) {
                ReportUtil.appError(ReportUtil.TAG.FACE_BEAUTY_SET_BEAUTY_OPTION, "state_flag|beautyManager", initFlag, beautyManager);
                return true;
            }
            enableBeauty.set(enable);
            updateBeautyOption();
        }
        ReportUtil.appRes(ReportUtil.TAG.FACE_BEAUTY_SET_BEAUTY_OPTION, "setBeautyOption", "");
        return true;
    }

    /**
     * The filter is stored first and pushed only while initialized, as in setBeautyOption; a null
     * filter throws at name() before anything is stored.
     */
    @Override
    public boolean setBeautyFilter(RCRTCBeautyFilter currentFilter) {
        ReportUtil.appTask(ReportUtil.TAG.FACE_BEAUTY_SET_BEAUTY_FILTER, "filter", currentFilter.name());
        this.currentFilter = currentFilter;
        synchronized (initLock) {
            if (!initFlag || beautyManager == null) {
                ReportUtil.appError(ReportUtil.TAG.FACE_BEAUTY_SET_BEAUTY_FILTER, "state_flag|beautyManager", initFlag, beautyManager);
                return true;
            }
            updateFilter();
        }
        ReportUtil.appRes(ReportUtil.TAG.FACE_BEAUTY_SET_BEAUTY_FILTER, "setBeautyFilter", "");
        return true;
    }

    @Override
    public String getVersion() {
        return BuildVersion.SDK_VERSION;
    }
    @Override
    public RCRTCBeautyFilter getCurrentFilter() {
        return currentFilter;
    }
    /**
     * Returns null until init has stored a context.
     */
    private Bitmap getLookupBitmap(int res) {
        if (context == null || context.getResources() == null) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), res);
    }

    @Override
    public void start() {//此方法不实现

    }

    @Override
    public void stop() {//此方法不实现

    }

    /**
     * Acts only while initialized: restores the default levels and the NONE filter in the stored
     * objects without pushing them to the manager, and turns beauty off.
     */
    @Override
    public void reset() {//重置美颜选项，默认关闭美颜功能
        if (initFlag){
            currentBeautyOption.setRuddyLevel(RUDDY_LEVEL);
            currentBeautyOption.setBrightLevel(BRIGHT_LEVEL);
            currentBeautyOption.setSmoothLevel(SMOOTH_LEVEL);
            currentBeautyOption.setWhitenessLevel(WHITENESS_LEVEL);
            currentFilter = RCRTCBeautyFilter.NONE;
            enableBeauty.set(false);
        }
    }

    @Override
    public RCRTCBeautyOption getCurrentBeautyOption() {
        return currentBeautyOption;
    }

    /**
     * Picks the lookup image for the current filter; NONE still loads an image rather than
     * clearing the filter, and a null image is passed on as is. Callers must hold initLock with a
     * live manager.
     */
    private void updateFilter() {
        Bitmap bitmap = null;
        switch (currentFilter) {
            case FRESH: {
                bitmap = getLookupBitmap(R.mipmap.filter_qingxin);
                break;
            }
            case ESTHETIC: {
                bitmap = getLookupBitmap(R.mipmap.filter_weimei);
                break;
            }
            case ROMANTIC: {
                bitmap = getLookupBitmap(R.mipmap.filter_langman);
                break;
            }
            case NONE:
                bitmap = getLookupBitmap(R.mipmap.filter_fennen);
                break;
        }
        beautyManager.setFilter(bitmap);
    }

    /**
     * Brightness is scaled by ten, so the default level 5 becomes 50, while the other levels pass
     * unchanged; the same precondition as updateFilter applies.
     */
    private void updateBeautyOption() {
        beautyManager.setBrightness(currentBeautyOption.getBrightLevel() * 10);
        beautyManager.setSkinSmooth(currentBeautyOption.getSmoothLevel());
        beautyManager.setSkinWhiting(currentBeautyOption.getWhitenessLevel());
        beautyManager.setSkinTenderness(currentBeautyOption.getRuddyLevel());
    }
}
