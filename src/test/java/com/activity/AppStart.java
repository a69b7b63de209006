package com.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.BackendTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the backend stand-in in-process, the launcher as a person goes through it,
 * then the main screen's texts printed and its picture written to target/main-screen.png.
 * Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends BackendTestSupport {

    @Test
    public void start() throws Exception {
        MainActivity main = Launch.toMainActivity();
        waitFor(() -> Launch.screenTexts(main).size() > 10);
        waitFor(() -> {
            Thread.sleep(100);
            return true;
        });
        System.out.println("MainActivity shows: " + Launch.screenTexts(main));
        View decor = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/main-screen.png"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        Files.write(png.toPath(), out.toByteArray());
        System.out.println("Picture of the main screen: " + png.getAbsolutePath());
    }
}
