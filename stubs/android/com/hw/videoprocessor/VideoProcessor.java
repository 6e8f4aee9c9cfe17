// Stand-in for hw VideoProcessor (the video codec library, not served): process() does not re-encode; it copies the input file to the output file and reports progress 1.0.
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor();
    }

    public static class Processor {
        private String input;
        private String output;
        private VideoProgressListener listener;

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        // the bitrate of the re-encoding, which the copy does not do
        public Processor bitrate(int bitrate) {
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void process() throws Exception {
            Files.copy(new File(input).toPath(), new File(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (listener != null) {
                listener.onProgress(1f);
            }
        }
    }
}
