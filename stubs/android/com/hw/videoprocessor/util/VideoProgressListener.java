// Stand-in for hw VideoProcessor's VideoProgressListener (the video codec library, not served): progress of a processing run, 0 to 1.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    void onProgress(float progress);
}
