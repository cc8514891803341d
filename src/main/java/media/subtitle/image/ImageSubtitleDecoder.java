/*
 * Turns a block of image-subtitle segments into bitmap SubtitleCues. parse inflates the input when
 * it looks like zlib data. It then walks segments made of a type byte, a 16-bit length and a
 * payload, passing palette, bitmap-fragment and display-info payloads to one reused ImageBuilder.
 * An end segment of type 0x80 builds a cue from what has been gathered and clears the builder. All
 * cues from one call are passed to the consumer as a single TimedCues. Buffers and builder are
 * fields reused across calls, so each parse resets the builder before reading.
 */
package media.subtitle.image;

import android.graphics.Bitmap;

import captions.SubtitleCue;

import mediautil.MediaUtils;
import mediautil.ParsableBuffer;
import mediautil.ValueConsumer;

import subtitles.Subtitle;
import subtitles.SubtitleParser;
import subtitles.SubtitleParserDefaults;
import subtitles.TimedCues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;

/**
 * Parses image subtitle segments into bitmap cues.
 */
public final class ImageSubtitleDecoder implements SubtitleParser {

    private final ParsableBuffer inputBuffer = new ParsableBuffer();
    private final ParsableBuffer inflatedBuffer = new ParsableBuffer();
    private final ImageBuilder imageBuilder = new ImageBuilder();

    /**
     * Created on the first compressed input and kept for later calls.
     */
    private Inflater inflater;

    @Override
    public Subtitle parseToSubtitle(byte[] data, int offset, int length) {
        return SubtitleParserDefaults.parseToSubtitle(this, data, offset, length);
    }

    @Override
    public void reset() {
        SubtitleParserDefaults.reset(this);
    }

    @Override
    public void parse(byte[] data, int offset, int length, SubtitleParser.OutputOptions parseOptions, ValueConsumer outputConsumer) {
        // Setting the limit to offset + length and then the position to offset makes reads cover
        // exactly the requested slice.
        inputBuffer.setData(data, offset + length);
        inputBuffer.setPosition(offset);
        inflateIfNeeded(inputBuffer);
        imageBuilder.reset();

        ArrayList<SubtitleCue> cues = new ArrayList<>();
        // Three bytes is the smallest segment header (type plus length), so a shorter tail is
        // ignored.
        while (inputBuffer.bytesLeft() >= 3) {
            SubtitleCue cue = readSegment(inputBuffer, imageBuilder);
            if (cue != null) {
                cues.add(cue);
            }
        }

        // Start and end times are left unset.
        outputConsumer.accept(
                new TimedCues(cues, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public int getCueBehavior() {
        return 2;
    }

    private void inflateIfNeeded(ParsableBuffer buffer) {
        // 0x78 is the usual first byte of a zlib stream. Any other first byte, or an empty input,
        // is parsed as raw segments.
        if (buffer.bytesLeft() <= 0 || buffer.peekUnsignedByte() != 0x78) {
            return;
        }
        if (inflater == null) {
            inflater = new Inflater();
        }
        // The buffer is switched to the inflated bytes only if inflation succeeds; otherwise the
        // original bytes are parsed.
        if (MediaUtils.inflate(buffer, inflatedBuffer, inflater)) {
            buffer.setData(inflatedBuffer.getData(), inflatedBuffer.limit());
        }
    }

    private static SubtitleCue readSegment(ParsableBuffer buffer, ImageBuilder imageBuilder) {
        int inputSize = buffer.limit();
        int type = buffer.readUnsignedByte();
        int length = buffer.readUnsignedShort();
        int nextSegmentPosition = buffer.getPosition() + length;
        // A segment that claims more bytes than remain ends parsing. For example, with limit 10,
        // position 3 and length 20, the next position would be 23, so the position jumps to 10 and
        // the loop stops.
        if (nextSegmentPosition > inputSize) {
            buffer.setPosition(inputSize);
            return null;
        }

        SubtitleCue subtitle = null;
        switch (type) {
            case 0x14:
                imageBuilder.parsePalette(buffer, length);
                break;
            case 0x15:
                imageBuilder.parseBitmapFragment(buffer, length);
                break;
            case 0x16:
                imageBuilder.parseDisplayInfo(buffer, length);
                break;
            case 0x80:
                subtitle = imageBuilder.build();
                imageBuilder.reset();
                break;
            default:
                break;
        }

        // Jumping to the computed next position keeps segments aligned however much the handler
        // read, including for ignored types and handlers that returned early.
        buffer.setPosition(nextSegmentPosition);
        return subtitle;
    }

    private static final class ImageBuilder {

        private final ParsableBuffer objectBuffer = new ParsableBuffer();
        /**
         * 256 entries cover every unsigned byte id, so any color id read from the data is a valid
         * index.
         */
        private final int[] palette = new int[256];

        private boolean paletteReady;
        private int videoWidth;
        private int videoHeight;
        private int offsetX;
        private int offsetY;
        private int objectWidth;
        private int objectHeight;

        private void parsePalette(ParsableBuffer payload, int length) {
            // A valid payload is 2 leading bytes plus whole 5-byte entries. For example, length 12
            // gives 12 / 5 = 2 entries.
            if (length % 5 != 2) {
                return;
            }

            payload.skipBytes(2);
            // Ids not listed in this segment stay 0, which is fully transparent.
            Arrays.fill(palette, 0);
            int entryCount = length / 5;
            for (int i = 0; i < entryCount; i++) {
                int colorId = payload.readUnsignedByte();
                int y = payload.readUnsignedByte();
                int cr = payload.readUnsignedByte() - 128;
                int cb = payload.readUnsignedByte() - 128;
                int alpha = payload.readUnsignedByte();

                // These are the standard full-range YCbCr-to-RGB coefficients, clamped to 0..255.
                // For example, y 128 with cr and cb at 0 gives gray 128,128,128.
                int red = MediaUtils.clamp((int) (y + (1.402 * cr)), 0, 255);
                int green = MediaUtils.clamp((int) (y - (0.34414 * cb) - (0.71414 * cr)), 0, 255);
                int blue = MediaUtils.clamp((int) (y + (1.772 * cb)), 0, 255);
                // Packs the channels as ARGB in the layout Bitmap.Config.ARGB_8888 expects.
                palette[colorId] = (alpha << 24) | (red << 16) | (green << 8) | blue;
            }
            paletteReady = true;
        }

        private void parseDisplayInfo(ParsableBuffer payload, int length) {
            // 19 bytes are needed: width and height (4), 11 skipped bytes, and the two offsets
            // (4).
            if (length < 19) {
                return;
            }

            videoWidth = payload.readUnsignedShort();
            videoHeight = payload.readUnsignedShort();
            payload.skipBytes(11);
            offsetX = payload.readUnsignedShort();
            offsetY = payload.readUnsignedShort();
        }

        private void parseBitmapFragment(ParsableBuffer payload, int length) {
            if (length < 4) {
                return;
            }

            payload.skipBytes(3);
            // After 3 skipped bytes, the high bit of the fourth byte marks the first fragment of
            // an object.
            boolean firstFragment = (payload.readUnsignedByte() & 0x80) != 0;
            int objectDataLength = length - 4;

            if (firstFragment) {
                // A first fragment needs 7 more bytes: a 24-bit total length, then 16-bit width
                // and height.
                if (objectDataLength < 7) {
                    return;
                }

                int totalDataLength = payload.readUnsignedInt24();
                if (totalDataLength < 4) {
                    return;
                }

                objectWidth = payload.readUnsignedShort();
                objectHeight = payload.readUnsignedShort();
                // The total length counts the 4 width and height bytes, so only the rest is pixel
                // data. For example, a total of 1004 sizes the buffer to 1000 bytes.
                objectBuffer.reset(totalDataLength - 4);
                objectDataLength -= 7;
            }

            int position = objectBuffer.getPosition();
            int limit = objectBuffer.limit();
            // Fragments append at the buffer's position; bytes beyond the declared size are
            // dropped, and the position records how much has arrived.
            if (position < limit && objectDataLength > 0) {
                int writeBytes = Math.min(objectDataLength, limit - position);
                payload.readBytes(objectBuffer.getData(), position, writeBytes);
                objectBuffer.setPosition(position + writeBytes);
            }
        }

        public void reset() {
            videoWidth = 0;
            videoHeight = 0;
            offsetX = 0;
            offsetY = 0;
            objectWidth = 0;
            objectHeight = 0;
            // An empty object buffer makes build return null until a new first fragment arrives.
            objectBuffer.reset(0);
            paletteReady = false;
        }

        public SubtitleCue build() {
            // A cue is built only when display info, size, palette and every declared data byte
            // have arrived.
            if ((videoWidth == 0) || (videoHeight == 0)
                    || (objectWidth == 0)
                    || (objectHeight == 0)
                    || objectBuffer.limit() == 0
                    || objectBuffer.getPosition() != objectBuffer.limit()
                    || !paletteReady) {
                return null;
            }

            objectBuffer.setPosition(0);
            int[] colors = new int[objectWidth * objectHeight];
            int pixelIndex = 0;
            // Run-length decode. A non-zero byte is one pixel in that palette color. 0 followed by
            // 0 adds nothing. Otherwise 0 is followed by a control byte: bit 0x40 adds a second
            // length byte for a 14-bit run, and bit 0x80 means a color byte follows instead of
            // palette entry 0. For example, 0x00 0x85 0x07 fills 5 pixels with palette[7].
            while (pixelIndex < colors.length) {
                int colorId = objectBuffer.readUnsignedByte();
                if (colorId != 0) {
                    colors[pixelIndex++] = palette[colorId];
                    continue;
                }

                int controlByte = objectBuffer.readUnsignedByte();
                if (controlByte == 0) {
                    continue;
                }

                int runLength = (controlByte & 0x40) == 0
                        ? controlByte & 0x3F
                        : ((controlByte & 0x3F) << 8) | objectBuffer.readUnsignedByte();
                int fillColor = (controlByte & 0x80) == 0 ? palette[0] : palette[objectBuffer.readUnsignedByte()];
                // A run that would overflow the bitmap is cut at its last pixel.
                int end = Math.min(pixelIndex + runLength, colors.length);
                Arrays.fill(colors, pixelIndex, end, fillColor);
                pixelIndex = end;
            }

            Bitmap bitmap = Bitmap.createBitmap(
                    colors,
                    objectWidth,
                    objectHeight,
                    Bitmap.Config.ARGB_8888);

            // Placement and size are fractions of the video frame; for example, offsetX 480 over
            // videoWidth 1920 gives a position of 0.25.
            return new SubtitleCue.Builder()
                    .setBitmap(bitmap)
                    .setPosition((float) offsetX / videoWidth)
                    .setPositionAnchor(0)
                    .setLine((float) offsetY / videoHeight, 0)
                    .setLineAnchor(0)
                    .setSize((float) objectWidth / videoWidth)
                    .setBitmapHeight((float) objectHeight / videoHeight)
                    .build();
        }
    }
}
