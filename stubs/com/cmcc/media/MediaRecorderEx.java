/*
 * Stand-in for the box's extension of MediaRecorder: the box's own MediaRecorder implements it to
 * pause and resume a recording. Stock Android's, Robolectric's included, does not.
 */
package com.cmcc.media;

public interface MediaRecorderEx {

    void pause();

    void resume();
}
