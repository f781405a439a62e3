/*
 * Starts the stub server, builds MainActivity under Robolectric and waits for the Home tab's list
 * to fill, then saves a screenshot and prints the visible texts. Choreographer frames are paused,
 * so frames and posted work run only when the main looper clock is moved. The screenshot is made
 * in two steps: the main window is drawn first. Then the current tab's activity, which has its own
 * window, is measured to the tab content area and drawn at that area's position on the same
 * bitmap. The server is started before the activity is built so that requests made during setup
 * can be answered.
 */
package com.cyroza.yly;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyroza.yly.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The host's start of the app (not a test; surefire's default pattern leaves it out): the stand-in server,
 * MainActivity with its tabs, the Home tab's data, a screenshot in target/app-start.png and the texts on screen.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-mdpi", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class,
        RealTabs.RealTabSpec.class, RealTabs.TabActivities.class})
public class AppStart {

    @Test
    public void start() throws Exception {
        stub.StubServer.start();
        ShadowChoreographer.setPaused(true); // frames (and the endless search-word fading) run as the clock moves
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity home = main.getLocalActivityManager().getActivity("HomeActivity");
        ListView list = findList(home.getWindow().getDecorView());
        // Waits for at most 200 rounds, each moving the looper clock 20 ms and sleeping 30 ms of
        // real time, so about 10 s in all. It stops once the list holds a row that is neither a
        // header nor a footer. A missing list keeps the loop going, and if the list never fills
        // the screenshot is taken anyway.
        for (int i = 0; i < 200 && (list == null || list.getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()); i++) {
            // Moving the clock runs posted callbacks and the paused frames; the real sleep gives
            // background threads time to deliver replies.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        // Gives the last posted updates and frames 100 ms of clock time to run before drawing.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View decor = main.getWindow().getDecorView();
        // At mdpi one dp is one pixel, so the configured qualifiers give a screen of about 360 by
        // 760 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // The tab shim runs each tab activity in its own window: draw the shown tab's window where the tab content is.
        View content = main.findViewById(android.R.id.tabcontent);
        // The current tab tag is the id the tab's activity was started under, and RealTabs'
        // getActivity looks activities up by that id.
        View tab = main.getLocalActivityManager().getActivity(main.getTabHost().getCurrentTabTag()).getWindow().getDecorView();
        int[] at = new int[2];
        content.getLocationInWindow(at);
        // The tab window is not part of the main window's layout, so it is sized here to exactly
        // the tab content area; otherwise it could be unlaid-out and draw nothing.
        tab.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(content.getHeight(), View.MeasureSpec.EXACTLY));
        tab.layout(0, 0, content.getWidth(), content.getHeight());
        // Moves the origin to the tab content's position; for example, at = {0, 120} draws the tab
        // 120 pixels down.
        canvas.translate(at[0], at[1]);
        tab.draw(canvas);
        // The relative path resolves against the working directory the run starts in.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        printTexts(tab);
        // The main window's texts do not include the tab's views, because those live in the tab's
        // separate window printed above.
        printTexts(decor);
    }

    // Depth-first, parent before children; returns the first ListView found, whatever its
    // visibility, or null if there is none.
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    // Skips whole subtrees that are INVISIBLE or GONE. Prints non-empty text of every TextView in
    // tree order, including subclasses such as buttons and edit fields.
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
