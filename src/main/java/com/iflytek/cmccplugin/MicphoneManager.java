/*
 * Process-wide holder for the system microphone service. The service object is fetched lazily and
 * cached, and prepare initialises it once, tracked by isInit; release undoes both, so the next use
 * fetches and initialises it afresh. Queries made while it is not initialised prepare it only for
 * that moment and release it again, leaving the state as it was. The volume is kept in shared
 * preferences and pushed to the device only while it is initialised.
 */
package com.iflytek.cmccplugin;

import android.content.Context;

import com.cmcc.karaoke.plugin.callback.MicrophoneChangeListener;
import com.cmcc.media.Micphone;

public class MicphoneManager {

    private Context mContext;
    private static MicphoneManager sMicphoneManager;
    /**
     * True only between a successful initial() in prepare and the next release; it decides whether
     * getMicNumber can be called directly.
     */
    private boolean isInit = false;
    private Micphone micphone;

    public static MicphoneManager getInstance() {
        if (null == sMicphoneManager) {
            sMicphoneManager = new MicphoneManager();
        }

        return sMicphoneManager;
    }

    public void init(Context context) {
        // The context is kept for preference access and later service lookups, so init must come
        // before the other instance methods.
        mContext = context;
        MicphoneReceiver.getInstance().register(context);
    }


    public void uninit() {
        MicphoneReceiver.getInstance().unregister(mContext);
    }

    /**
     * 是否存在可用的麦克风服务
     */
    public static boolean hasMicrophoneService(Context context) {
        Object micp = context.getSystemService("Micphone");
        boolean hasService = false;
        if (micp instanceof Micphone) {
            try {
                Micphone micphone = (Micphone) micp;
                // A probe: initial and release are called back to back, and any Throwable from
                // them counts as no service.
                micphone.initial();
                micphone.release();
                hasService = true;
            } catch (Throwable throwable) {
            }
        }
        return hasService;
    }

    /**
     * 获取麦克风
     */
    private synchronized Micphone getMicphone() {
        if (micphone == null) {
            Object micp = mContext.getSystemService("Micphone");
            if (micp instanceof Micphone) {
                micphone = (Micphone) micp;
            }
        }

        return micphone;
    }

    /**
     * 释放资源，不释放mContext
     */
    public synchronized void release() {
        if (micphone != null) {
            isInit = false;
            micphone.release();
            micphone = null;
        }
    }

    /**
     * 设置麦克风音量
     */

    public void setMicVolume(int vol) {
        SpHelper.setMicVolume(mContext, vol);
        // The value is stored even when the device is not initialised. It reaches the device only
        // if it is already initialised, and a later prepare does not apply it.
        if (micphone != null && isInit) {
            getMicphone().setVolume(vol);
        }
    }

    /**
     * 获取麦克风音量
     */

    public int getMicVolume() {
        // Reads the stored value, defaulting to 30, rather than querying the device.
        return SpHelper.getMicVolume(mContext, 30);
    }


    /**
     * 获取mic的数量
     */
    public synchronized int getMicCount() {
        int tmpCount = 0;
        if (isInit) {
            tmpCount = micphone.getMicNumber();
        } else {
            // Not initialised, so it is set up just for this read and released again; if initial()
            // fails, the count is 0.
            if (prepare()) {
                tmpCount = micphone.getMicNumber();
                release();
            }
        }
        return tmpCount;
    }

    /**
     * 准备数据
     */

    public synchronized boolean prepare() {
        boolean canUse = false;
        if (micphone == null) {
            micphone = getMicphone();
        }
        if (micphone != null) {
            if (!isInit) {
                int init = micphone.initial();
                // A negative result leaves isInit false and returns false, but the cached service
                // object is kept for the next attempt.
                if (init < 0) {
                    return canUse;
                }
                isInit = true;
            }

            canUse = true;
        }
        return canUse;
    }

    /**
     * 麦克风是否已经插入
     */

    public synchronized boolean isMicrophonePlugin() {
        boolean isPlugin = false;
        if (isInit) {
            int connected = micphone.getMicNumber();
            if (connected > 0) {
                isPlugin = true;
            }
        } else {
            if (prepare()) {
                int micNumber = micphone.getMicNumber();
                release();
                if (micNumber > 0) {
                    isPlugin = true;
                }
            }
        }
        return isPlugin;
    }

    /**
     * 监听mic插拔
     */
    public void setMicrophoneChangeLisenter(MicrophoneChangeListener listener) {
        MicphoneReceiver.getInstance().setDeviceChangeLisenter(listener);
    }

    public void stop() {
        if (micphone != null) {
            micphone.stop();
        }
    }


    public void start() {
        if (micphone != null) {
            micphone.start();
        }
    }

}
