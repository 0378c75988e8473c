/*
 * Inflates every XML file under src/main/res/layout, a path relative to the working directory, by
 * looking up its layout id from the file name. Layouts with a merge root are attached to a
 * throwaway FrameLayout, since a merge layout cannot inflate without attaching. Each failure is
 * kept with its deepest cause, and all are listed in one assertion.
 */
package com.prinetix.BiaoQingShuoShuo.res;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app inflates, so that no screen fails for want of a view or a view class. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // listFiles gives null when the folder is missing, which fails the loop with a
        // NullPointerException.
        File[] files = new File("src/main/res/layout").listFiles();
        List<String> failures = new ArrayList<>();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            int id = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
            boolean merge = new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("<merge");
            try {
                inflater.inflate(id, new FrameLayout(activity), merge);
            } catch (Throwable e) {
                // Follows the cause chain to its end so the message names the root error, such as
                // a missing view class, rather than the inflation wrapper.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        // Requiring more than 200 files catches a run whose layout folder holds far fewer files
        // than the app's.
        assertTrue(files.length > 200);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
