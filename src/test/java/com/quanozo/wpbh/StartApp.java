/*
 * Runs the app's launcher activity against a StubServer under Robolectric and reports what the
 * home screen shows. It first waits for the banner dots. It then keeps advancing time, drawing the
 * whole window into one bitmap and checking whether the visible banner page shows its loaded
 * image. Only then does it print the banner count, notice, list texts and grid texts, save the
 * bitmap as a PNG and stop the server.
 */
package com.quanozo.wpbh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.quanozo.wpbh.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the server stand-in, then the manifest's launcher activity, then prints what the
 * home screen shows and writes target/home.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = Harness.startServer();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Dots appear once banner data has been bound, so the pager has pages to check.
        Harness.waitFor(() -> ((LinearLayout) home.findViewById(R.id.ll_dot)).getChildCount() > 0);
        final View root = home.getWindow().getDecorView();
        // Sized from the decor view after setup has laid it out, and reused for every redraw.
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        final ViewGroup banner = (ViewGroup) home.findViewById(R.id.mvp_home);
        Harness.waitFor(() -> {
            // Each pass advances 16 ms, so image loads and crossfades can move on between
            // drawings.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(bitmap));
            return shows(banner, bitmap);
        });
        System.out.println("server: http://127.0.0.1:" + server.getPort() + "/");
        System.out.println("banners: " + ((LinearLayout) home.findViewById(R.id.ll_dot)).getChildCount());
        System.out.println("notice: " + ((TextView) home.findViewById(R.id.tv_home_remind)).getText());
        System.out.println("dynamics: " + texts(home.findViewById(R.id.lv_home_list), new ArrayList<String>()));
        System.out.println("grid: " + texts(home.findViewById(R.id.mgv_home), new ArrayList<String>()));
        FileOutputStream out = new FileOutputStream("target/home.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: target/home.png");
        server.stop();
    }

    /** The drawing shows, at the banner's centre, the loaded image of the page in view (not its placeholder). */
    private static boolean shows(ViewGroup pager, Bitmap drawn) {
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Drawable image = ((ImageView) pager.getChildAt(i)).getDrawable();
            // During a crossfade, layer 1 is the incoming image and is the one to compare.
            if (image instanceof TransitionDrawable) image = ((TransitionDrawable) image).getDrawable(1);
            // Only the page whose left edge equals the scroll offset is on screen. Pages still
            // showing a placeholder are skipped.
            if (pager.getChildAt(i).getLeft() != pager.getScrollX() || !(image instanceof GlideBitmapDrawable)) continue;
            Bitmap loaded = ((GlideBitmapDrawable) image).getBitmap();
            // Compares the banner's centre pixel in the window with the centre pixel of the source
            // bitmap. E.g. (120,64,200) against (121,63,200) differs by 2 and passes.
            int a = drawn.getPixel(at[0] + pager.getWidth() / 2, at[1] + pager.getHeight() / 2);
            int b = loaded.getPixel(loaded.getWidth() / 2, loaded.getHeight() / 2);
            // Drawing may round a channel by one.
            return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                    + Math.abs(Color.blue(a) - Color.blue(b)) <= 3;
        }
        // No visible page has a loaded image yet, so waitFor keeps polling until its timeout.
        return false;
    }

    private static List<String> texts(View view, List<String> out) {
        // Walks depth-first, each parent before its children, so texts come out in layout order.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
