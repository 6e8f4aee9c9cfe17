/*
 * Runs one decode loop per play call on a new thread: MediaExtractor reads the first audio track,
 * MediaCodec decodes it, and each decoded block is measured for loudness and written to a
 * streaming AudioTrack. Other threads steer the loop only through volatile fields it polls: stop,
 * pause and a pending seek, while it publishes position, duration and volume. setUrlString must
 * come before play. Every exit from the loop releases extractor, codec and track, then reports
 * stopped or error.
 */
package com.garvolor.esapp.mvp.ui.widget.waveview;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * Plays one audio URL (or file) on its own thread: the stream is decoded to PCM with MediaCodec and
 * written to an AudioTrack, so the loudness of what is playing can be read (getRealVolume) to drive
 * a wave view. Positions and the duration are in microseconds. The delegate hears of buffering,
 * start, stop (also at the end of the stream) and errors.
 */
public class MP3RadioStreamPlayer {

    private Context context;

    private String urlString;

    private MP3RadioStreamDelegate delegate;

    private volatile boolean stopRequested;

    private volatile boolean pause;

    /**
     * A seek asked for by seekTo, in microseconds; -1 when none is waiting.
     */
    private volatile long seekPosition = -1;

    /**
     * Presentation time of the latest decoded block, the seek target right after a seek, and the
     * duration once the stream ends.
     */
    private volatile long curPosition;

    private volatile long duration;

    private volatile int realVolume;

    private Thread thread;

    private AudioTrack audioTrack;

    /**
     * useUrl true reads urlString as an address (http or a file path); false as a content uri.
     */
    private boolean useUrl = true;

    public void setUrlString(Context context, boolean useUrl, String urlString) {
        // The application context is kept, since it is used later on the playing thread.
        this.context = context.getApplicationContext();
        this.useUrl = useUrl;
        this.urlString = urlString;
    }

    public void setDelegate(MP3RadioStreamDelegate delegate) {
        this.delegate = delegate;
    }

    public void play() {
        // Both flags are reset so a stopped or paused player can play again; each call decodes
        // from the start on a fresh thread.
        stopRequested = false;
        pause = false;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                decodeLoop();
            }
        }, "MP3RadioStreamPlayer");
        thread.start();
    }

    public void stop() {
        stopRequested = true;
    }

    /**
     * Stops the playing thread and frees the audio output.
     */
    public void release() {
        stopRequested = true;
        Thread running = thread;
        // An interrupt cuts short the pause sleep; the check keeps a release made on the playing
        // thread itself, such as from a delegate callback, from interrupting it.
        if (running != null && running != Thread.currentThread()) {
            running.interrupt();
        }
        thread = null;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
        // Read into a local because the playing thread can clear the field at any moment.
        AudioTrack track = audioTrack;
        if (track != null) {
            try {
                if (pause) {
                    track.pause();
                } else {
                    track.play();
                }
            } catch (IllegalStateException ignored) {
                // the track was released by the playing thread meanwhile
            }
        }
    }

    public void seekTo(long position) {
        seekPosition = position;
    }

    public long getCurPosition() {
        return curPosition;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Loudness (root mean square of the samples) of the last block written to the output.
     */
    public int getRealVolume() {
        return realVolume;
    }

    private void decodeLoop() {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        boolean started = false;
        try {
            // Buffering is reported before the data source is opened, which for a network address
            // can block for a while.
            if (delegate != null) {
                delegate.onRadioPlayerBuffering(this);
            }
            if (useUrl) {
                extractor.setDataSource(urlString);
            } else {
                extractor.setDataSource(context, Uri.parse(urlString), null);
            }
            MediaFormat format = null;
            // Only the first audio track is selected; any others stay unread.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = f;
                    break;
                }
            }
            if (format == null) {
                throw new IllegalStateException("no audio track in " + urlString);
            }
            duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();

            // One channel maps to mono and any other count to stereo.
            int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer is the platform minimum but at least 4096 bytes, in stream mode so blocks
            // are written as they are decoded.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 4096), AudioTrack.MODE_STREAM);
            audioTrack.play();

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone && !stopRequested) {
                // While paused nothing is decoded or written; the 50 ms sleep keeps the loop from
                // spinning and is where an interrupt from release lands.
                if (pause) {
                    Thread.sleep(50);
                    continue;
                }
                // The pending seek is read once and cleared before acting, so it runs a single
                // time.
                long seek = seekPosition;
                if (seek >= 0) {
                    seekPosition = -1;
                    extractor.seekTo(seek, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    // Flushing codec and track drops audio decoded before the jump, and clearing
                    // inputDone resumes feeding if the end had already been reached.
                    codec.flush();
                    audioTrack.flush();
                    inputDone = false;
                    curPosition = seek;
                }
                if (!inputDone) {
                    // Waits at most 10 ms for a free buffer, so stop, pause and seek are noticed
                    // promptly.
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer in = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(in, 0);
                        if (size < 0) {
                            // A negative size means the extractor has no more samples; an empty
                            // buffer flagged end of stream lets the codec drain what it still
                            // holds.
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    if (info.size > 0) {
                        ByteBuffer out = codec.getOutputBuffer(outIndex);
                        byte[] pcm = new byte[info.size];
                        out.position(info.offset);
                        out.get(pcm);
                        realVolume = rms(pcm);
                        curPosition = info.presentationTimeUs;
                        if (!started) {
                            started = true;
                            if (delegate != null) {
                                delegate.onRadioPlayerPlaybackStarted(this);
                            }
                        }
                        audioTrack.write(pcm, 0, pcm.length);
                    }
                    // Every dequeued buffer goes back to the codec, empty or not; false because
                    // nothing is rendered to a surface.
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                        // At the end the position is pinned to the duration, so a progress display
                        // reaches its end.
                        curPosition = duration;
                    }
                }
            }
            // Both the natural end and a stop request arrive here and report stopped.
            releaseResources(extractor, codec);
            if (delegate != null) {
                delegate.onRadioPlayerStopped(this);
            }
        } catch (InterruptedException e) {
            releaseResources(extractor, codec);
            if (delegate != null) {
                delegate.onRadioPlayerStopped(this);
            }
        } catch (Exception e) {
            // Any other failure, such as an unreadable source or no audio track, releases
            // everything and reports an error.
            releaseResources(extractor, codec);
            if (delegate != null) {
                delegate.onRadioPlayerError(this);
            }
        }
    }

    private void releaseResources(MediaExtractor extractor, MediaCodec codec) {
        extractor.release();
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            codec.release();
        }
        AudioTrack track = audioTrack;
        // Cleared before release, so a later setPause finds no track to act on.
        audioTrack = null;
        if (track != null) {
            try {
                track.stop();
            } catch (IllegalStateException ignored) {
                // not playing
            }
            track.release();
        }
    }

    private static int rms(byte[] pcm) {
        // Decoded PCM is read as 16-bit little-endian samples; an odd trailing byte is dropped by
        // the short view.
        ShortBuffer samples = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        int count = samples.remaining();
        if (count == 0) {
            return 0;
        }
        double sum = 0;
        while (samples.hasRemaining()) {
            short s = samples.get();
            sum += s * s;
        }
        // Square root of the mean square: samples 3 and -4 give sqrt((9 + 16) / 2), about 3.54,
        // cut to 3.
        return (int) Math.sqrt(sum / count);
    }
}
