package teltavik.ua.com.apec.slideo.audio;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Makes the sound track of a generated video: the clip's music decoded and encoded again as AAC
 * in an MP4 file, exactly as long as the video. Music shorter than that is played again from its
 * start.
 */
public class AudioMixer {
    private static final String OUTPUT_MIME_TYPE = "audio/mp4a-latm";
    private static final int OUTPUT_BIT_RATE = 128000;
    private static final long TIMEOUT_US = 1000;

    public interface MixCallback {
        void onAudioMixDone();

        void onAudioMixProgress(int progress);

        void onAudioMixError(String message);
    }

    /**
     * Runs on the calling thread and calls the callback there: progress in percent, then done or
     * error.
     */
    public static void mix(String inputAudioPath, String outputPath, long durationMs,
            MixCallback callback) {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(inputAudioPath);
            MediaFormat inputFormat = null;
            for (int i = 0; i < extractor.getTrackCount() && inputFormat == null; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    inputFormat = format;
                }
            }
            if (inputFormat == null) {
                callback.onAudioMixError("No audio track in " + inputAudioPath);
                return;
            }
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();
            ByteBuffer[] decoderInputs = decoder.getInputBuffers();
            ByteBuffer[] decoderOutputs = decoder.getOutputBuffers();
            ByteBuffer[] encoderInputs = null;
            ByteBuffer[] encoderOutputs = null;

            // The decoded 16 bit PCM waiting for the encoder, and its decoder buffer.
            ByteBuffer pcm = null;
            int pcmIndex = -1;
            // Set from the decoder's output format when the first PCM arrives.
            int sampleRate = 0;
            int frameSize = 0;
            long totalBytes = 0;
            long queuedBytes = 0;
            boolean inputDone = false;
            int trackIndex = -1;
            int lastProgress = -1;

            while (true) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoderInputs[index], 0);
                        if (size < 0) {
                            // The end of the music: it starts again.
                            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                            size = extractor.readSampleData(decoderInputs[index], 0);
                            if (size < 0) {
                                throw new IOException("No audio samples in " + inputAudioPath);
                            }
                        }
                        decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }

                    if (pcm == null) {
                        index = decoder.dequeueOutputBuffer(decoderInfo, TIMEOUT_US);
                        if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            decoderOutputs = decoder.getOutputBuffers();
                        } else if (index >= 0) {
                            pcm = decoderOutputs[index];
                            pcm.position(decoderInfo.offset);
                            pcm.limit(decoderInfo.offset + decoderInfo.size);
                            pcmIndex = index;
                        }
                    }

                    if (pcm != null && encoder == null) {
                        MediaFormat pcmFormat = decoder.getOutputFormat();
                        sampleRate = pcmFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        int channels = pcmFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        frameSize = 2 * channels;
                        totalBytes = durationMs * sampleRate / 1000 * frameSize;
                        MediaFormat outputFormat = MediaFormat.createAudioFormat(OUTPUT_MIME_TYPE,
                                sampleRate, channels);
                        outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, OUTPUT_BIT_RATE);
                        encoder = MediaCodec.createEncoderByType(OUTPUT_MIME_TYPE);
                        encoder.configure(outputFormat, null, null,
                                MediaCodec.CONFIGURE_FLAG_ENCODE);
                        encoder.start();
                        encoderInputs = encoder.getInputBuffers();
                        encoderOutputs = encoder.getOutputBuffers();
                    }

                    if (pcm != null) {
                        index = encoder.dequeueInputBuffer(TIMEOUT_US);
                        if (index >= 0) {
                            ByteBuffer target = encoderInputs[index];
                            target.clear();
                            int size = (int) Math.min(Math.min(pcm.remaining(), target.remaining()),
                                    totalBytes - queuedBytes);
                            size -= size % frameSize;
                            ByteBuffer chunk = pcm.duplicate();
                            chunk.limit(chunk.position() + size);
                            target.put(chunk);
                            pcm.position(pcm.position() + size);
                            long timeUs = queuedBytes / frameSize * 1000000L / sampleRate;
                            queuedBytes += size;
                            inputDone = queuedBytes >= totalBytes;
                            encoder.queueInputBuffer(index, 0, size, timeUs,
                                    inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            if (inputDone || !pcm.hasRemaining()) {
                                decoder.releaseOutputBuffer(pcmIndex, false);
                                pcm = null;
                            }
                            int progress = (int) (100 * queuedBytes / Math.max(1, totalBytes));
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                callback.onAudioMixProgress(progress);
                            }
                        }
                    }
                }

                if (encoder != null) {
                    int index = encoder.dequeueOutputBuffer(encoderInfo, TIMEOUT_US);
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        trackIndex = muxer.addTrack(encoder.getOutputFormat());
                        muxer.start();
                    } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        encoderOutputs = encoder.getOutputBuffers();
                    } else if (index >= 0) {
                        ByteBuffer data = encoderOutputs[index];
                        if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            // The muxer got the codec config with the format.
                            encoderInfo.size = 0;
                        }
                        if (encoderInfo.size != 0) {
                            data.position(encoderInfo.offset);
                            data.limit(encoderInfo.offset + encoderInfo.size);
                            muxer.writeSampleData(trackIndex, data, encoderInfo);
                        }
                        encoder.releaseOutputBuffer(index, false);
                        if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            break;
                        }
                    }
                }
            }
            muxer.stop();
        } catch (IOException | RuntimeException e) {
            callback.onAudioMixError(e.toString());
            return;
        } finally {
            extractor.release();
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            if (encoder != null) {
                encoder.stop();
                encoder.release();
            }
            if (muxer != null) {
                muxer.release();
            }
        }
        callback.onAudioMixDone();
    }
}
