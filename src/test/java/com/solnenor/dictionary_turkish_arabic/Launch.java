/*
 * Brings ActivityMain up under Robolectric, even though its onCreate ends with a
 * NullPointerException at the package check. main() runs create(), confirms it failed at that
 * point, then uses reflection to put the application and a new, opened DatabaseHelper into
 * ActivityMain's static fields and continues the lifecycle from start. All later test steps share
 * that static database. layOut gives a list a fixed screen size so that its rows get bound.
 */
package com.solnenor.dictionary_turkish_arabic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solnenor.dictionary_turkish_arabic.data.DatabaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Starts ActivityMain as the launcher does. Its create() stops at the package check; tests begin
 * behind it by doing what the three lines after the check do, then going on with the lifecycle.
 */
public class Launch {

    public static ActivityController<ActivityMain> main() throws Exception {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class);
        // If create() ever ran through, the test fails here instead of the fields being set a
        // second time.
        assertTrue("create() passed the package check", stopsAtPackageCheck(controller));
        // The controller still hands back the instance even though create() threw.
        ActivityMain activity = controller.get();
        set("global", activity.getApplication());
        DatabaseHelper db = new DatabaseHelper(activity.getApplicationContext());
        set("db", db);
        db.openDataBase();
        // create() is not repeated; the controller goes on from start.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** True when create() throws where ActivityMain.onCreate's package check ends a start. */
    public static boolean stopsAtPackageCheck(ActivityController<ActivityMain> controller) {
        try {
            controller.create();
            return false;
        } catch (RuntimeException e) {
            Throwable cause = e;
            // Robolectric may wrap the exception from onCreate, so the chain is walked to the
            // first NullPointerException, stopping at the root if there is none.
            while (!(cause instanceof NullPointerException) && cause.getCause() != null) {
                cause = cause.getCause();
            }
            // Only the frame that threw counts: a NullPointerException from some other class or
            // method returns false.
            StackTraceElement top = cause.getStackTrace()[0];
            return cause instanceof NullPointerException && top.getClassName().equals(ActivityMain.class.getName())
                    && top.getMethodName().equals("onCreate");
        }
    }

    /** Measures and lays out a list at screen size, so that its rows are bound. */
    public static RecyclerView layOut(RecyclerView list) {
        // An exact 1080 by 1920 size gives the list a nonzero area, so as many rows as fit are
        // bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static void set(String name, Object value) throws Exception {
        Field field = ActivityMain.class.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the fields are static; setAccessible is what allows a private
        // one to be written.
        field.set(null, value);
    }
}
