/*
 * Checks the chrome that every BaseActivity screen shares, under Robolectric: bottom tabs, toolbar
 * icons, drawer menu and cart badge. Each screen a tap opens is read back from the activity
 * shadow's queue of started intents. Preferences and the SQLite singletons persist across the
 * screens built within one test, which the Offers and wishlist steps rely on.
 */
package com.norlero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.norlero.R;
import com.norlero.activity.category.ActivityProductList;
import com.norlero.constant_class.JSON_Names;
import com.norlero.db_handler.DBCart;
import com.norlero.db_handler.DataBaseHandlerAccount;
import com.norlero.mechanism.Methods;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The class name of the screen that the last tap or click opened. */
    private static String opened(BaseActivity screen) {
        // getNextStartedActivity removes the intent it returns, so a second call with nothing new
        // started gives null.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String tap(BaseActivity screen, int tab) {
        // Clicks the tab's own view, as a user would, instead of selecting the tab in code.
        screen.tabLayout.getTabAt(tab).view.performClick();
        return opened(screen);
    }

    @Test
    public void tabsOpenTheirScreens() {
        BaseActivity home = setupActivity(ActivityHome.class);
        assertEquals(ActivityCategories.class.getName(), tap(home, 1));
        // Home is expected to stay open when it starts Categories, while Cart below is expected to
        // finish and slide in from the left.
        assertFalse(home.isFinishing());

        BaseActivity cart = setupActivity(ActivityCart.class);
        assertEquals(2, cart.tabLayout.getSelectedTabPosition());
        assertEquals(ActivityHome.class.getName(), tap(cart, 0));
        assertTrue(cart.isFinishing());
        assertEquals(R.anim.slide_from_left, shadowOf(cart).getPendingTransitionEnterAnimationResourceId());

        // A screen whose title matches no tab opens home on a tap of tab 0.
        assertEquals(ActivityHome.class.getName(), tap(setupActivity(ActivitySearch.class), 0));

        // Offers, and again once its list has closed.
        BaseActivity categories = setupActivity(ActivityCategories.class);
        categories.tabLayout.getTabAt(4).view.performClick();
        Intent offers = shadowOf(categories).getNextStartedActivity();
        assertEquals(33, offers.getIntExtra(JSON_Names.KEY_TYPE_SHARED_PREFERENCE, 0));
        // Built from the same intent, so the list sees extra 33 and is expected to select tab 4.
        ActivityController<ActivityProductList> list = Robolectric.buildActivity(ActivityProductList.class, offers).setup();
        assertEquals(4, list.get().tabLayout.getSelectedTabPosition());
        // Destroying the list runs its onDestroy, which writes "0" to ActivityProductType; after
        // that, a tap on tab 4 from Cart is expected to start the list again.
        list.pause().stop().destroy();
        assertEquals(ActivityProductList.class.getName(), tap(setupActivity(ActivityCart.class), 4));

        // Wishlist falls back to home when logged out.
        BaseActivity wishFromCategories = setupActivity(ActivityCategories.class);
        assertEquals(ActivityHome.class.getName(), tap(wishFromCategories, 3));
        // tap already took the Home intent, so null shows that no wish list intent was queued as
        // well.
        assertNull(opened(wishFromCategories));
        // One account row makes check_login true, which is what tab 3 needs to open the wish list.
        DataBaseHandlerAccount.getInstance(app).getWritableDatabase().execSQL("INSERT INTO account VALUES ('7', 'jhon@example.com')");
        assertEquals(ActivityWishList.class.getName(), tap(setupActivity(ActivityCart.class), 3));
        // logoutAPI uses the Context that Methods saved, which is set because Robolectric created
        // NorleroApp and ran its onCreate.
        Methods.logoutAPI();
        assertFalse(DataBaseHandlerAccount.getInstance(app).check_login());
    }

    @Test
    public void toolbarGoesBackTogglesTheDrawerAndSearches() {
        BaseActivity screen = setupActivity(ActivityCategories.class);
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        screen.findViewById(R.id.ic_menu).performClick();
        // The drawer slides over time, so its state is checked only after settle has run the slide
        // to its end.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        screen.findViewById(R.id.ic_menu).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        screen.findViewById(R.id.ic_search).performClick();
        assertEquals(ActivitySearch.class.getName(), opened(screen));
        assertEquals(R.anim.slide_from_right, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());

        ImageView back = screen.findViewById(R.id.ic_back);
        // The back icon is expected to be arrow_left under the device language and arrow_right
        // once "ar" is stored, checked on a Cart built after the change.
        assertEquals(R.mipmap.arrow_left, shadowOf(back.getDrawable()).getCreatedFromResId());
        back.performClick();
        assertTrue(screen.isFinishing());
        Methods.putPref("language", "ar", app);
        back = setupActivity(ActivityCart.class).findViewById(R.id.ic_back);
        assertEquals(R.mipmap.arrow_right, shadowOf(back.getDrawable()).getCreatedFromResId());
    }

    /** Runs the drawer's slide to its end, as the frames that draw it would. */
    private static void settle(DrawerLayout drawer) {
        // idleFor advances the paused clock by a second so the drawer's timed callbacks run;
        // computeScroll then moves the drawer as frame drawing would, and the last idle runs
        // whatever that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cartBadgeShowsTheItemCount() {
        // Two rows with quantities 1 and 3, so the badge is expected to show the row count, "2",
        // not 4.
        DBCart.getInstance(app).getWritableDatabase().execSQL("INSERT INTO cart VALUES ('p1', 1), ('p2', 3)");
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class).setup();
        TextView tabCounter = home.get().findViewById(R.id.cartCounterTV);
        assertEquals("2", tabCounter.getText().toString());
        assertEquals(View.VISIBLE, tabCounter.getVisibility());

        DBCart.getInstance(app).getWritableDatabase().delete("cart", null, null);
        // With the cart emptied, a pause and resume is expected to hide the badge rather than show
        // "0".
        home.pause().resume();
        assertEquals(View.GONE, tabCounter.getVisibility());
    }

    @Test
    public void drawerShowsTheStoredMenu() {
        BaseActivity home = setupActivity(ActivityHome.class);
        RecyclerView menu = home.findViewById(R.id.rc_navigation_left_side_menu);
        // Idling lets the RecyclerView lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The shipped navigation_menu resource is expected to give four rows, the second with type
        // 2.
        assertEquals(4, menu.getChildCount());
        menu.getChildAt(1).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityProductList.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra(JSON_Names.KEY_TYPE_SHARED_PREFERENCE, 0));

        // An entry with "title" but no "name" makes the adapter's parse fail, so a new Home gets
        // an empty menu.
        Methods.putPref(JSON_Names.KEY_NAVIGATION_DATA, "[{\"title\": \"Men\"}]", app);
        menu = setupActivity(ActivityHome.class).findViewById(R.id.rc_navigation_left_side_menu);
        assertEquals(0, menu.getAdapter().getItemCount());
    }
}
