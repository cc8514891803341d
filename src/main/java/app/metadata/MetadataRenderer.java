/*
 * Decodes timed metadata samples read from a media stream and hands each decoded Metadata to a
 * MetadataOutput. It calls the output directly on the rendering thread or posts to a Handler on
 * the given output Looper. render alternates readSourceMetadata and flushPendingMetadata. Reading
 * holds at most one decoded sample in pendingMetadata, expanding entries that wrap another
 * decodable format. Flushing releases that sample once the renderer time reaches its time, or at
 * once when deliverAllMetadata is set. Times are kept relative to streamOffsetUs, which
 * onStreamChanged sets and which the constructor and S reset to the unset marker.
 */
package app.metadata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.BaseRenderer;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.extractor.metadata.MetadataDecoder;
import androidx.media3.extractor.metadata.MetadataInputBuffer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class MetadataRenderer extends BaseRenderer implements Handler.Callback {

    /**
     * Message code for handing metadata to the output thread; handleMessage rejects any other
     * code.
     */
    private static final int MSG_INVOKE_RENDERER = 1;

    private final MetadataOutput output;

    /**
     * Null when no output Looper was given; then metadata reaches the output synchronously from
     * render.
     */
    private final Handler outputHandler;


    private final MetadataDecoderFactory decoderFactory;

    /**
     * One buffer reused for every source read and, in flattenEntries, for decoding wrapped entry
     * bytes.
     */
    private final MetadataInputBuffer inputBuffer;

    /**
     * When true, each decoded sample is dispatched as soon as it is read instead of waiting until
     * playback reaches its time.
     */
    private final boolean deliverAllMetadata;


    /**
     * Created for each stream in onStreamChanged from its first format; S sets it back to null.
     */
    private MetadataDecoder decoder;


    /**
     * The one decoded sample waiting for delivery, timed in renderer time; while it is set,
     * readSourceMetadata reads nothing more.
     */
    private Metadata pendingMetadata;


    /**
     * Taken from field s of the latest Format read, and written into field t of each buffer before
     * decoding.
     */
    private long subsampleOffsetUs;


    /**
     * Set when a read buffer reports n(); after that no further reads happen until onPositionReset
     * clears it.
     */
    private boolean inputStreamEnded;


    /**
     * True once input has ended and nothing is pending; d returns it.
     */
    private boolean outputStreamEnded;


    /**
     * Subtracted from source times by toRendererTime; holds the unset marker until onStreamChanged
     * runs.
     */
    private long streamOffsetUs;

    public MetadataRenderer(MetadataOutput output, Looper outputLooper) {
        // Uses the default decoder factory, with output posted to outputLooper.
        this(output, outputLooper, MetadataDecoderFactory.DEFAULT);
    }

    public MetadataRenderer(
            MetadataOutput output,
            Looper outputLooper,
            MetadataDecoderFactory decoderFactory) {
        // deliverAllMetadata defaults to false, so samples wait for their time.
        this(output, outputLooper, decoderFactory, false);
    }

    public MetadataRenderer(
            MetadataOutput output,
            Looper outputLooper,
            MetadataDecoderFactory decoderFactory,
            boolean deliverAllMetadata) {
        // 5 is the metadata track type
        super(5);
        this.output = Assertions.e(output);
        // A null looper leaves outputHandler null, so the output is called on the rendering
        // thread.
        this.outputHandler =
                outputLooper == null ? null : Util.createHandler(outputLooper, /* callback=  */ this);
        this.decoderFactory = Assertions.e(decoderFactory);
        this.deliverAllMetadata = deliverAllMetadata;
        this.inputBuffer = new MetadataInputBuffer();
        // Long.MIN_VALUE + 1 marks an unset time
        this.streamOffsetUs = -9223372036854775807L;
    }

    @Override
    protected void S() {
        // Drops the pending sample and the decoder and marks the offset unset, so times can be
        // converted again only after a new onStreamChanged.
        pendingMetadata = null;
        decoder = null;
        streamOffsetUs = -9223372036854775807L;
    }

    @Override
    protected void onPositionReset(long positionUs, boolean joining) {
        // A position reset discards the pending sample and clears both end flags so reading and
        // delivery resume; the decoder and offset are kept.
        pendingMetadata = null;
        inputStreamEnded = false;
        outputStreamEnded = false;
    }

    @Override
    public int supportsFormat(Format format) {
        // Formats the factory cannot decode get the value from RendererCapabilities.a(0); the
        // others get 4 or 2 depending on whether format.K is 0.
        if (decoderFactory.supportsFormat(format)) {
            return RendererCapabilities.a(format.K == 0 ? 4 : 2);
        } else {
            return RendererCapabilities.a(0);
        }
    }

    @Override
    protected void onStreamChanged(
            Format[] formats,
            long startPositionUs,
            long offsetUs,
            MediaSource.MediaPeriodId mediaPeriodId) {
        // Rebases any pending sample onto the new offset: its time l plus the old offset, minus
        // the new offset. Example: l = 500 with old offset 1000 and new offset 1200 gives 300.
        decoder = decoderFactory.createDecoder(formats[0]);
        if (pendingMetadata != null) {
            pendingMetadata = pendingMetadata.copyWithPresentationTimeUs(
                    (pendingMetadata.l + streamOffsetUs) - offsetUs);
        }
        streamOffsetUs = offsetUs;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public boolean d() {
        return outputStreamEnded;
    }

    @Override
    public String getName() {
        return "MetadataRenderer";
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the output Looper for messages posted by dispatchMetadata; any other what value
        // throws IllegalStateException.
        switch (msg.what) {
            case MSG_INVOKE_RENDERER:
                emitMetadata((Metadata) msg.obj);
                return true;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
        // Loops until a pass delivers nothing, so several samples already due go out in one call.
        // Example: pending times 1500 and 1800 with renderer time 2000 deliver both; the loop
        // stops at a sample timed 2500 or when nothing is read.
        boolean readMetadata = true;
        while (readMetadata) {
            readSourceMetadata();
            readMetadata = flushPendingMetadata(positionUs);
        }
    }

    private void flattenEntries(Metadata input, List output) {
        // Entries whose g() returns a Format the factory supports are decoded from their b0()
        // bytes with a fresh decoder and expanded recursively. Other entries are copied as they
        // are. A wrapped entry whose decoding returns null adds nothing.
        for (int i = 0; i < input.e(); i++) {
            Format wrappedFormat = input.get(i).g();
            if (wrappedFormat != null && decoderFactory.supportsFormat(wrappedFormat)) {
                MetadataDecoder decoder = decoderFactory.createDecoder(wrappedFormat);
                byte[] wrappedMetadataBytes =
                        Assertions.e(input.get(i).b0());
                inputBuffer.k();
                inputBuffer.t(wrappedMetadataBytes.length);
                ((ByteBuffer) Util.i(inputBuffer.n)).put(wrappedMetadataBytes);
                inputBuffer.u();
                Metadata inner = decoder.decode(inputBuffer);
                if (inner != null) {
                    flattenEntries(inner, output);
                }
            } else {
                output.add(input.get(i));
            }
        }
    }

    private long toRendererTime(long sourceTime) {
        // Converts a source time by subtracting the stream offset, after Assertions.g is given a
        // not-unset test for each value. Example: 5000 with offset 1000 gives 4000.
        Assertions.g(sourceTime != -9223372036854775807L);
        Assertions.g(streamOffsetUs != -9223372036854775807L);
        return sourceTime - streamOffsetUs;
    }

    private void dispatchMetadata(Metadata metadata) {
        // Posts to the output thread when a handler exists; otherwise calls the output on the
        // current thread.
        if (outputHandler != null) {
            outputHandler.obtainMessage(MSG_INVOKE_RENDERER, metadata).sendToTarget();
        } else {
            emitMetadata(metadata);
        }
    }

    private void emitMetadata(Metadata metadata) {
        output.onMetadata(metadata);
    }

    private boolean flushPendingMetadata(long positionUs) {
        boolean didFlush = false;
        // Sends the pending sample when deliverAllMetadata is set or its time l is at or before
        // the current renderer time. Example: l = 3000 against renderer time 2999 sends nothing
        // and returns false, which ends render's loop.
        if (pendingMetadata != null
                && (deliverAllMetadata || pendingMetadata.l <= toRendererTime(positionUs))) {
            dispatchMetadata(pendingMetadata);
            pendingMetadata = null;
            didFlush = true;
        }
        // Checked after dispatch, so the call that delivers the last sample after input has ended
        // also marks the output ended.
        if (inputStreamEnded && pendingMetadata == null) {
            outputStreamEnded = true;
        }
        return didFlush;
    }

    private void readSourceMetadata() {
        // Skipping the read while a sample is pending keeps at most one decoded sample in hand.
        if (inputStreamEnded || pendingMetadata != null) {
            return;
        }
        inputBuffer.k();
        FormatHolder formatHolder = M();
        int result = readSource(formatHolder, inputBuffer, /* readFlags= */ 0);
        // -4: a buffer was read, -5: a format was read
        if (result == -4) {
            if (inputBuffer.n()) {
                inputStreamEnded = true;
            } else if (inputBuffer.p >= O()) {
                inputBuffer.t = subsampleOffsetUs;
                inputBuffer.u();
                Metadata metadata =
                        Util.i(decoder).decode(inputBuffer);
                if (metadata != null) {
                    // Nested metadata is flattened so the output gets plain entries; a sample that
                    // yields no entries sets nothing pending.
                    List entries = new ArrayList<>(metadata.e());
                    flattenEntries(metadata, entries);
                    if (!entries.isEmpty()) {
                        pendingMetadata =
                                new Metadata(toRendererTime(inputBuffer.p), entries);
                    }
                }
            }
        } else if (result == -5) {
            // A format read only updates subsampleOffsetUs for later buffers; the decoder still
            // comes from onStreamChanged.
            Format format = Assertions.e(formatHolder.b);
            subsampleOffsetUs = format.s;
        }
    }

}
