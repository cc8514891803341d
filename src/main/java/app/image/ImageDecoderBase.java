/*
 * Adapts Android ImageDecoder sources to the implemented decoder interface. Its methods a and b
 * cast the Object source to ImageDecoder.Source and forward to decodeSource and isSourceSupported.
 * decodeSource reads the format, sizing, hardware and colour-space options once. It then passes a
 * header listener to the subclass's decodeWithListener, which must attach it to the platform
 * decoder so these settings apply when the image header is read.
 */
package app.image;

import A2.A_2;
import A2.o_2;
import A2.u_2;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import java.io.IOException;

import q2.b_2;
import q2.h_2;
import q2.i_2;
import q2.j_2;
import q2.k_2;
import t2.v_2;

public abstract class ImageDecoderBase implements k_2 {
    /**
     * Obtained once per decoder object and consulted on every header decode.
     */
    final A_2 decoderConfig = A_2.a();

    @Override
    public v_2 a(Object source, int width, int height, i_2 options) throws IOException {
        return decodeSource((ImageDecoder.Source) source, width, height, options);
    }

    @Override
    public boolean b(Object source, i_2 options) {
        return isSourceSupported((ImageDecoder.Source) source, options);
    }

    public final v_2 decodeSource(ImageDecoder.Source source, final int width, final int height, i_2 options) throws IOException {
        final b_2 decodeFormat = (b_2) options.c(u_2.f);
        final o_2 requestOptions = (o_2) options.c(o_2.h);
        h_2 option = u_2.j;
        // A missing option counts as false, so hardware is only allowed when the option is
        // explicitly true.
        final boolean allowHardware = options.c(option) != null && ((Boolean) options.c(option)).booleanValue();
        final j_2 preferredColorSpace = (j_2) options.c(u_2.g);

        return decodeWithListener(source, width, height, new ImageDecoder.OnHeaderDecodedListener() {
            @Override
            public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source2) {
                // Allocator 3 is ImageDecoder's hardware allocator and 1 its software allocator.
                // The choice rests on decoderConfig.c for the requested size and hardware flag.
                if (ImageDecoderBase.this.decoderConfig.c(width, height, allowHardware, false)) {
                    decoder.setAllocator(3);
                } else {
                    decoder.setAllocator(1);
                }
                // Memory policy 0 is ImageDecoder's low-RAM policy, requested only for
                // PREFER_RGB_565.
                if (decodeFormat == b_2.PREFER_RGB_565) {
                    decoder.setMemorySizePolicy(0);
                }
                // Returning false makes an incomplete or faulty stream end with the decode
                // exception instead of yielding a partly decoded image.
                decoder.setOnPartialImageListener(new ImageDecoder.OnPartialImageListener() {
                    @Override
                    public boolean onPartialImage(ImageDecoder.DecodeException decodeException) {
                        return false;
                    }
                });
                Size size = info.getSize();
                // Integer.MIN_VALUE in either dimension is replaced by the image's own size. For
                // example, width MIN_VALUE and height 300 on an 800x600 image passes 800x300 to
                // the scale function.
                int i = width;
                if (i == Integer.MIN_VALUE) {
                    i = size.getWidth();
                }
                int i2 = height;
                if (i2 == Integer.MIN_VALUE) {
                    i2 = size.getHeight();
                }
                // One factor scales both dimensions, so the aspect ratio is kept. For example, 0.5
                // on 1000x750 gives a target of 500x375 after Math.round.
                float calculateScale = requestOptions.b(size.getWidth(), size.getHeight(), i, i2);
                int round = Math.round(((float) size.getWidth()) * calculateScale);
                int round2 = Math.round(((float) size.getHeight()) * calculateScale);
                if (Log.isLoggable("ImageDecoder", 2)) {
                    Log.v("ImageDecoder", "Resizing from [" + size.getWidth() + "x" + size.getHeight() + "] to [" + round + "x" + round2 + "] scaleFactor: " + calculateScale);
                }
                decoder.setTargetSize(round, round2);
                int i3 = Build.VERSION.SDK_INT;
                // From API 28 on, Display P3 is used only when it was requested and the image
                // reports a wide-gamut colour space; every other case gets sRGB. API 26 and 27
                // always get sRGB.
                if (i3 >= 28) {
                    decoder.setTargetColorSpace(ColorSpace.get((preferredColorSpace != j_2.DISPLAY_P3 || info.getColorSpace() == null || !info.getColorSpace().isWideGamut()) ? ColorSpace.Named.SRGB : ColorSpace.Named.DISPLAY_P3));
                } else if (i3 >= 26) {
                    decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
                }
            }
        });
    }

    /**
     * Accepts every source regardless of options.
     */
    public final boolean isSourceSupported(ImageDecoder.Source source, i_2 options) {
        return true;
    }

    /**
     * Whatever resource this returns is passed back unchanged by decodeSource.
     */
    protected abstract v_2 decodeWithListener(ImageDecoder.Source source, int i, int i2, ImageDecoder.OnHeaderDecodedListener onHeaderDecodedListener) throws IOException;
}
