/*
 * Lifecycle of a recorder that writes mixed output; ISingEvent gives it its output paths and
 * prepares it before it is started.
 */
package com.iflytek.cmccplugin;

public interface IMixRecorder {
    public void start();

    public void stop();

    public void prepare();

    public void release();

    public void pause();

    public void resume();

    public void setMixOutputFile(String tempPath, String destPath);
}
