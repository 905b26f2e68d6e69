package com.norlero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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

    private static Intent tap(BaseActivity screen, int tab) {
        screen.tabLayout.getTabAt(tab).view.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachTabOpensItsScreen() {
        BaseActivity home = Robolectric.setupActivity(ActivityHome.class);
        assertEquals(ActivityCategories.class.getName(), opened(tap(home, 1)));
        assertEquals(ActivityCart.class.getName(), opened(tap(home, 2)));
        assertFalse(home.isFinishing());
        assertEquals(1, Robolectric.setupActivity(ActivityCategories.class).tabLayout.getSelectedTabPosition());
        assertEquals(3, Robolectric.setupActivity(ActivityWishList.class).tabLayout.getSelectedTabPosition());

        BaseActivity cart = Robolectric.setupActivity(ActivityCart.class);
        assertEquals(2, cart.tabLayout.getSelectedTabPosition());
        assertEquals(ActivityHome.class.getName(), opened(tap(cart, 0)));
        assertTrue(cart.isFinishing());
        assertEquals(R.anim.slide_from_left, shadowOf(cart).getPendingTransitionEnterAnimationResourceId());

        // A screen whose title matches no tab opens home on a tap of tab 0.
        BaseActivity search = Robolectric.setupActivity(ActivitySearch.class);
        assertEquals(ActivityHome.class.getName(), opened(tap(search, 0)));
        assertTrue(search.isFinishing());
    }

    @Test
    public void offersOpensItsListEveryTime() {
        Intent offers = tap(Robolectric.setupActivity(ActivityHome.class), 4);
        assertEquals(ActivityProductList.class.getName(), opened(offers));
        assertEquals(33, offers.getIntExtra(JSON_Names.KEY_TYPE_SHARED_PREFERENCE, 0));

        ActivityController<ActivityProductList> list = Robolectric.buildActivity(ActivityProductList.class, offers).setup();
        assertEquals(4, list.get().tabLayout.getSelectedTabPosition());
        list.pause().stop().destroy();

        assertEquals(ActivityProductList.class.getName(), opened(tap(Robolectric.setupActivity(ActivityCategories.class), 4)));
    }

    @Test
    public void wishlistNeedsALoggedInUser() {
        BaseActivity categories = Robolectric.setupActivity(ActivityCategories.class);
        assertEquals(ActivityHome.class.getName(), opened(tap(categories, 3)));
        assertNull(shadowOf(categories).getNextStartedActivity());
        assertEquals(0, categories.tabLayout.getSelectedTabPosition());

        DataBaseHandlerAccount.getInstance(app).getWritableDatabase().execSQL("INSERT INTO account VALUES ('7', 'jhon@example.com')");
        assertEquals(ActivityWishList.class.getName(), opened(tap(Robolectric.setupActivity(ActivityCart.class), 3)));

        Methods.logoutAPI();
        assertFalse(DataBaseHandlerAccount.getInstance(app).check_login());
    }

    /** Runs the drawer's slide to its end, as the frames that draw it would. */
    private static void settle(DrawerLayout drawer) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolbarGoesBackTogglesTheDrawerAndSearches() {
        BaseActivity screen = Robolectric.setupActivity(ActivityCategories.class);
        ImageView back = screen.findViewById(R.id.ic_back);
        assertEquals(R.mipmap.arrow_left, shadowOf(back.getDrawable()).getCreatedFromResId());

        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        screen.findViewById(R.id.ic_menu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        screen.findViewById(R.id.ic_menu).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        screen.findViewById(R.id.ic_search).performClick();
        assertEquals(ActivitySearch.class.getName(), opened(shadowOf(screen).getNextStartedActivity()));
        assertEquals(R.anim.slide_from_right, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());

        back.performClick();
        assertTrue(screen.isFinishing());

        Methods.putPref("language", "ar", app);
        ImageView arabicBack = Robolectric.setupActivity(ActivityCart.class).findViewById(R.id.ic_back);
        assertEquals(R.mipmap.arrow_right, shadowOf(arabicBack.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cartBadgeShowsTheItemCount() {
        SQLiteDatabase cart = DBCart.getInstance(app).getWritableDatabase();
        cart.execSQL("INSERT INTO cart VALUES ('p1', 1), ('p2', 3)");
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class).setup();
        TextView tabCounter = home.get().findViewById(R.id.cartCounterTV);
        TextView badge = home.get().findViewById(R.id.cart_count_value);
        assertEquals("2", tabCounter.getText().toString());
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, tabCounter.getVisibility());

        cart.delete("cart", null, null);
        home.pause().resume();
        assertEquals(View.GONE, tabCounter.getVisibility());
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void drawerShowsTheStoredMenu() {
        BaseActivity home = Robolectric.setupActivity(ActivityHome.class);
        RecyclerView menu = home.findViewById(R.id.rc_navigation_left_side_menu);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, menu.getChildCount());
        TextView men = (TextView) menu.getChildAt(1);
        assertEquals("Men", men.getText().toString());
        men.performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityProductList.class.getName(), opened(list));
        assertEquals(2, list.getIntExtra(JSON_Names.KEY_TYPE_SHARED_PREFERENCE, 0));

        Methods.putPref(JSON_Names.KEY_NAVIGATION_DATA, "[{\"title\": \"Men\"}]", app);
        ActivityController<ActivityHome> again = Robolectric.buildActivity(ActivityHome.class).setup();
        assertEquals(0, ((RecyclerView) again.get().findViewById(R.id.rc_navigation_left_side_menu)).getAdapter().getItemCount());
    }
}
