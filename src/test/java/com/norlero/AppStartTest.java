/*
 * Starts the app from its manifest launch intent, as the launcher would, and runs the activity
 * through Robolectric's full setup. It then prints the visible view tree before checking the
 * application class, the launch screen and the selected tab.
 */
package com.norlero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlero.activity.ActivityHome;
import com.norlero.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and prints the screen it opens (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void startsOnTheHomeScreenFromTheManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Class.forName returns Class<?>, hence the unchecked cast; the launch entry must name an
        // Activity subclass.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        // Printing comes before the asserts, so the tree is shown even when one of them fails.
        System.out.println(app.getClass().getSimpleName() + " opened " + screen.getSimpleName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
        assertTrue(app instanceof NorleroApp);
        assertTrue(activity instanceof ActivityHome);
        assertEquals(0, ((BaseActivity) activity).tabLayout.getSelectedTabPosition());
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // View.NO_ID is -1, so a resource name is looked up only for views that have a real id.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "") + (view.isSelected() ? " (selected)" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
