// Stand-in for the program's servers: the media files of the backend stand-in, made in code.
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A tiny playable HLS stream (audio only: packed ADTS AAC segments of silence, each led by the
 * ID3 timestamp tag HLS asks for), solid-colour PNG images and the thumbnail VTT cues.
 */
final class Media {

    /** Segments in every stream, and AAC frames of 1024 samples at 44.1 kHz in each (about 2 s). */
    static final int SEGMENTS = 3;
    static final int FRAMES_PER_SEGMENT = 86;
    private static final int SAMPLE_RATE = 44100;

    /** One silent AAC-LC mono frame: an empty single-channel element, then the end element. */
    private static final byte[] SILENT_FRAME = {0x00, (byte) 0xc8, 0x00, (byte) 0x80, 0x23, (byte) 0x80};

    private Media() {
    }

    /** The stream, with its audio in English and French and subtitles in both. */
    static String masterPlaylist() {
        return "#EXTM3U\n"
                + "#EXT-X-VERSION:3\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"English\",LANGUAGE=\"en\",DEFAULT=YES,AUTOSELECT=YES,URI=\"media.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"French\",LANGUAGE=\"fr\",AUTOSELECT=YES,URI=\"media.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",NAME=\"English\",LANGUAGE=\"en\",AUTOSELECT=YES,URI=\"subs-en.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",NAME=\"French\",LANGUAGE=\"fr\",AUTOSELECT=YES,URI=\"subs-fr.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\",AUDIO=\"a\",SUBTITLES=\"s\"\n"
                + "media.m3u8\n";
    }

    /** The subtitles of a language: one WebVTT segment over the whole stream. */
    static String subtitlePlaylist(String language) {
        return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n"
                + "#EXTINF:6.000,\nsubs-" + language + ".vtt\n#EXT-X-ENDLIST\n";
    }

    static String subtitles(String language) {
        return "WEBVTT\n\n00:00:00.000 --> 00:00:05.000\n" + (language.equals("fr") ? "Bonjour" : "Hello") + "\n";
    }

    static String mediaPlaylist() {
        String duration = String.format(Locale.ROOT, "%.3f", FRAMES_PER_SEGMENT * 1024.0 / SAMPLE_RATE);
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n"
                + "#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int i = 0; i < SEGMENTS; i++) {
            playlist.append("#EXTINF:").append(duration).append(",\nseg").append(i).append(".aac\n");
        }
        return playlist.append("#EXT-X-ENDLIST\n").toString();
    }

    /** Segment n: the ID3 PRIV timestamp of its first sample, then its ADTS frames. */
    static byte[] segment(int n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long pts = (long) n * FRAMES_PER_SEGMENT * 1024 * 90000 / SAMPLE_RATE;
        out.writeBytes(id3Timestamp(pts));
        int length = 7 + SILENT_FRAME.length;
        byte[] header = {
                (byte) 0xFF, (byte) 0xF1,                         // sync word, MPEG-4, no CRC
                (byte) (0x40 | (4 << 2)),                         // AAC LC, 44.1 kHz
                (byte) (0x40 | ((length >> 11) & 0x03)),          // mono, frame length high bits
                (byte) ((length >> 3) & 0xFF),
                (byte) (((length & 0x07) << 5) | 0x1F),           // buffer fullness: VBR
                (byte) 0xFC};
        for (int i = 0; i < FRAMES_PER_SEGMENT; i++) {
            out.writeBytes(header);
            out.writeBytes(SILENT_FRAME);
        }
        return out.toByteArray();
    }

    /** An ID3v2.4 tag with the PRIV frame "com.apple.streaming.transportStreamTimestamp". */
    private static byte[] id3Timestamp(long pts90k) {
        byte[] owner = "com.apple.streaming.transportStreamTimestamp\0".getBytes(StandardCharsets.ISO_8859_1);
        int frameSize = owner.length + 8;
        ByteBuffer tag = ByteBuffer.allocate(10 + 10 + frameSize);
        tag.put("ID3".getBytes(StandardCharsets.ISO_8859_1)).put((byte) 4).put((byte) 0).put((byte) 0);
        tag.put(syncSafe(10 + frameSize));
        tag.put("PRIV".getBytes(StandardCharsets.ISO_8859_1)).put(syncSafe(frameSize)).put((byte) 0).put((byte) 0);
        tag.put(owner).putLong(pts90k & 0x1FFFFFFFFL);
        return tag.array();
    }

    private static byte[] syncSafe(int size) {
        return new byte[] {(byte) ((size >> 21) & 0x7F), (byte) ((size >> 14) & 0x7F),
                (byte) ((size >> 7) & 0x7F), (byte) (size & 0x7F)};
    }

    /** A 64x36 PNG in one colour, picked from the name so each image looks different. */
    static byte[] png(String name) {
        int width = 64;
        int height = 36;
        int hash = name.hashCode();
        byte[] rgb = {(byte) (64 + (hash & 0x7F)), (byte) (64 + ((hash >> 8) & 0x7F)), (byte) (64 + ((hash >> 16) & 0x7F))};
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0; y < height; y++) {
            int row = y * (1 + width * 3);
            for (int x = 0; x < width; x++) {
                System.arraycopy(rgb, 0, raw, row + 1 + x * 3, 3);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Thumbnail cues of a stream: one sprite for each segment. */
    static String thumbnailCues(String base, String id) {
        StringBuilder vtt = new StringBuilder("WEBVTT\n");
        for (int i = 0; i < SEGMENTS; i++) {
            vtt.append(String.format(Locale.ROOT, "%n00:00:%02d.000 --> 00:00:%02d.000%n%s#xywh=0,0,64,36%n",
                    i * 2, i * 2 + 2, Catalog.image(base, "thumbs-" + id)));
        }
        return vtt.toString();
    }

    /** An empty VAST document: the ad server has no ad to give. */
    static String emptyVast() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\"/>\n";
    }
}
