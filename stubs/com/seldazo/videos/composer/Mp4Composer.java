/*
 * Stand-in for the composer, whose re-encoding through the GL filter is a renderer and is not
 * rebuilt here. It does the rest for real, off the main thread: it opens the source, copies the
 * source's video samples between the trim points, and the audio of the given audio Uri (else the
 * source's own) over the same span, into destPath with MediaExtractor and MediaMuxer. The size,
 * fill mode, rotation and filter are taken but not applied.
 */
package com.seldazo.videos.composer;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import com.seldazo.videos.FillMode;
import com.seldazo.videos.VideoRotation;
import com.seldazo.videos.filter.FilterGl;
import com.seldazo.videos.logger.AndroidLogger;
import com.seldazo.videos.source.DataUriSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Mp4Composer {
    private final Uri srcUri;
    private final String destPath;
    private final Context context;
    private final Uri audioUri;
    private long trimStartMs;
    private long trimEndMs = -1;
    private Listener listener;

    public Mp4Composer(Uri srcUri, String destPath, Context context, Uri audioUri) {
        this.srcUri = srcUri;
        this.destPath = destPath;
        this.context = context;
        this.audioUri = audioUri;
    }

    public Mp4Composer size(int width, int height) {
        return this;
    }

    public Mp4Composer fillMode(FillMode fillMode) {
        return this;
    }

    public Mp4Composer rotation(VideoRotation rotation) {
        return this;
    }

    public Mp4Composer filter(FilterGl filter) {
        return this;
    }

    /**
     * The span to keep, in ms; an end of -1 keeps all from the start on.
     */
    public Mp4Composer trim(long trimStartMs, long trimEndMs) {
        this.trimStartMs = trimStartMs;
        this.trimEndMs = trimEndMs;
        return this;
    }

    public Mp4Composer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Mp4Composer start() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                compose();
                listener.onProgress(1.0);
                listener.onCompleted();
            } catch (Exception e) {
                listener.onFailed(e);
            }
        });
        executor.shutdown();
        return this;
    }

    private void compose() throws Exception {
        final Exception[] openError = new Exception[1];
        new DataUriSource(srcUri, context, new AndroidLogger(), exception -> openError[0] = exception);
        if (openError[0] != null) {
            throw openError[0];
        }
        MediaExtractor video = openTrack(srcUri, "video/");
        if (video == null) {
            throw new IOException("No video track in " + srcUri);
        }
        MediaExtractor audio = openTrack(audioUri != null ? audioUri : srcUri, "audio/");
        MediaMuxer muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int videoTrack = muxer.addTrack(video.getTrackFormat(video.getSampleTrackIndex()));
        int audioTrack = audio == null ? -1 : muxer.addTrack(audio.getTrackFormat(audio.getSampleTrackIndex()));
        muxer.start();
        copySamples(video, muxer, videoTrack, true);
        if (audio != null) {
            copySamples(audio, muxer, audioTrack, false);
        }
        muxer.stop();
        muxer.release();
    }

    /**
     * An extractor on the first track whose mime type starts with the prefix, or null if none has.
     */
    private MediaExtractor openTrack(Uri uri, String mimePrefix) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(context, uri, null);
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return extractor;
            }
        }
        extractor.release();
        return null;
    }

    /**
     * Writes the samples from the start trim to the end trim, their times moved to start at 0.
     * Each video sample reports its source time in microseconds and the fraction done.
     */
    private void copySamples(MediaExtractor extractor, MediaMuxer muxer, int track, boolean isVideo) {
        long startUs = trimStartMs * 1000;
        long endUs = trimEndMs < 0 ? Long.MAX_VALUE : trimEndMs * 1000;
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            buffer.clear();
            int size = extractor.readSampleData(buffer, 0);
            long timeUs = extractor.getSampleTime();
            if (size < 0 || timeUs > endUs) {
                break;
            }
            if (timeUs >= startUs) {
                info.set(0, size, timeUs - startUs, extractor.getSampleFlags());
                muxer.writeSampleData(track, buffer, info);
                if (isVideo) {
                    listener.onProgress(timeUs);
                    listener.onProgress(Math.min(1.0, (double) (timeUs - startUs) / (endUs - startUs)));
                }
            }
            extractor.advance();
        }
        extractor.release();
    }

    public interface Listener {
        void onProgress(double progress);

        void onProgress(long progress);

        void onCompleted();

        void onCanceled();

        void onFailed(Exception exception);
    }
}
