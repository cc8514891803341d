package testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: boots the program from the launcher against the backend stand-in, prints
 * the activity reached and the texts on screen and saves a screenshot under target/. The TV path
 * runs unless -Dphone=true.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        boolean phone = Boolean.getBoolean("phone");
        if (!phone) {
            RuntimeEnvironment.setQualifiers("+television");
        }
        BackendServer backend = AppTestSupport.startBackend();
        try {
            Activity reached = AppTestSupport.launch();
            System.out.println("Reached: " + reached.getClass().getName() + (phone ? " (phone)" : " (TV)"));
            System.out.println("Texts on screen:\n" + AppTestSupport.texts(reached));
            View root = reached.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File file = new File("target", phone ? "start-phone.png" : "start-tv.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getPath());
        } finally {
            backend.stop();
        }
    }
}
