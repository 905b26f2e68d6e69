/*
 * Shared base screen that other activities extend to get a toolbar, a left navigation drawer and
 * an optional five-tab bottom bar. onCreate inflates the common layout and binds the toolbar
 * views. initBaseActivityViews uses those views, so it runs after onCreate: it shows or hides the
 * back arrow and the bottom bar and, when the bar is shown, builds the tabs and preselects the one
 * that matches the passed title. onResume closes the drawer, refreshes the cart badges from the
 * cart database and rebuilds the drawer menu from stored navigation data. startActivity(Intent)
 * and finish are overridden to add slide animations, so tab navigation animates through them.
 */
package com.norlero.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlero.R;
import com.norlero.activity.account.ActivityAccountMenu;
import com.norlero.activity.account.ActivityOrderHistory;
import com.norlero.activity.category.ActivityProductList;
import com.norlero.activity.user.ActivityLogin;
import com.norlero.activity.user.ActivitySignUp;
import com.norlero.adapter.HomeNavigationAdapter;
import com.norlero.constant_class.JSON_Names;
import com.norlero.db_handler.DBCart;
import com.norlero.db_handler.DataBaseHandlerAccount;
import com.norlero.mechanism.Methods;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class BaseActivity extends AppCompatActivity {

    /**
     * Bottom tab bar; it gets tabs only when initBaseActivityViews is called with hideBottomTab
     * false, and otherwise stays empty and gone.
     */
    public TabLayout tabLayout;
    LinearLayout content;

    /**
     * Name of the current screen as passed to handle_Bottom_Tablayout; the tab listener compares
     * against it, so tapping the tab of the screen already shown starts nothing. It stays
     * "ActivityHome" if tabs are never built.
     */
    String activityName = "ActivityHome";
    /**
     * True when no tab was preselected; TabLayout selects the first tab it adds, so a tap on tab 0
     * then arrives as a reselection, which onTabReselected handles only under this flag.
     */
    boolean reselection = false;

    DrawerLayout drawerLayout;
    ImageView ic_back, ic_menu;

    public ImageView cart_image_view, ic_search;
    TextView cart_count_value;//rounded corner view for showing number of cart items

    RecyclerView rc_HomeNavigationLeftSideMenu;
    HomeNavigationAdapter homeAdapter;
    FrameLayout cartFrame;

    /**
     * Copy of the hideBottomTab flag; while it is true, updateCartCounterBtn hides both badges
     * even when the cart has items. It starts false until initBaseActivityViews sets it.
     */
    boolean isbottomTabHide = false;

    /**
     * Second cart count label, kept in step with cart_count_value; it is hidden with GONE, so it
     * gives up its layout space.
     */
    TextView cartCounterTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass gets this shared layout; the findViewById calls below need it inflated
        // first.
        setContentView(R.layout.activity_base);
        tabLayout = findViewById(R.id.tab_layout);

        cartCounterTV = findViewById(R.id.cartCounterTV);

        ic_back = findViewById(R.id.ic_back);
        ic_menu = findViewById(R.id.ic_menu);
        cart_image_view = findViewById(R.id.cart_image_view);
        cart_count_value = findViewById(R.id.cart_count_value);
        ic_search = findViewById(R.id.ic_search);
        cartFrame = findViewById(R.id.cartFrame);

        drawerLayout = findViewById(R.id.drawer_layout);
        content = findViewById(R.id.content);

        rc_HomeNavigationLeftSideMenu = findViewById(R.id.rc_navigation_left_side_menu);
        // The drawer list gets its adapter later, in onResume, once the stored menu data is read.
        rc_HomeNavigationLeftSideMenu.setLayoutManager(new LinearLayoutManager(this));

        // Arabic lays out right to left, so the back arrow points right when the current language
        // code is "ar".
        ic_back.setImageResource(Methods.current_language_checkout().equals("ar") ? R.mipmap.arrow_right : R.mipmap.arrow_left);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ic_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // START follows layout direction, so in a right-to-left language this toggles the
                // right-side drawer.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });



        ic_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden startActivity, so the search screen slides in.
                startActivity(new Intent(getApplicationContext(), ActivitySearch.class));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on both resume and pause, so the screen never comes back with the drawer still
        // open.
        navigation_reset();
        // Refreshed on every resume because another screen may have changed the cart.
        updateCartCounterBtn();
        String menuString = Methods.getPref(JSON_Names.KEY_NAVIGATION_DATA, this);
        // When the preference is null the drawer keeps its earlier adapter, or has none on the
        // first resume; otherwise a new adapter is built from the stored string on each resume.
        if (menuString != null) {

            homeAdapter = new HomeNavigationAdapter(this, menuString);
            rc_HomeNavigationLeftSideMenu.setAdapter(homeAdapter);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        navigation_reset();
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition has to follow finish to replace the default close animation.
        overridePendingTransitionExit();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Called after the launch so the enter slide replaces the default open animation.
        overridePendingTransitionEnter();
    }

    protected void overridePendingTransitionEnter() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    protected void overridePendingTransitionExit() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * title names the screen and must equal one of the names handle_Bottom_Tablayout checks for
     * its tab to be preselected, e.g. "ActivityCart" selects tab 2. hideMenuButton hides the back
     * arrow ic_back. The Boolean arguments are unboxed, so none may be null. Call it once per
     * screen: each call with hideBottomTab false appends five more tabs and another listener.
     */
    public void initBaseActivityViews(String title, Boolean hideMenuButton, Boolean hideSearchIcon, Boolean hideBottomTab) {

        ic_back.setVisibility(hideMenuButton ? View.GONE : View.VISIBLE);

        // The toolbar cart frame is always hidden here, whatever the flags.
        cartFrame.setVisibility(View.GONE);

        // Saved before the tabs are built, so later updateCartCounterBtn calls know whether to
        // show the badges.
        isbottomTabHide = hideBottomTab;
        tabLayout.setVisibility(hideBottomTab ? View.GONE : View.VISIBLE);

        if (!hideBottomTab) {

            handle_Bottom_Tablayout(title);
            // Shown here without a count; the next updateCartCounterBtn call hides it again if the
            // cart is empty.
            cartCounterTV.setVisibility(View.VISIBLE);
        }


    }

    public void navigation_reset() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    public void updateCartCounterBtn() {

        // itemsInCart returns the count as a string, so an empty cart is detected by comparing
        // with "0"; a count of "3" with the bar visible puts "3" on both badges.
        String cartCount = DBCart.getInstance(getApplicationContext()).itemsInCart();

        if (!cartCount.equals("0") && !isbottomTabHide) {
            cart_count_value.setVisibility(View.VISIBLE);
            cart_count_value.setText(cartCount);
            cartCounterTV.setVisibility(View.VISIBLE);
            cartCounterTV.setText(cartCount);
        } else {
            // INVISIBLE keeps the space of the toolbar badge, while the tab badge is removed from
            // the layout with GONE.
            cart_count_value.setVisibility(View.INVISIBLE);
            cartCounterTV.setVisibility(View.GONE);
        }

        // The listener is set again on every refresh; REORDER_TO_FRONT brings an existing cart
        // screen forward instead of stacking a new one.
        cart_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseActivity.this, ActivityCart.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });
    }


    /**
     * Adds five tabs in a fixed order (home, categories, cart, wishlist, offers); both the
     * preselection and the listener below rely on positions 0 to 4 matching that order, so
     * reordering the addTab calls means changing both.
     */
    private void handle_Bottom_Tablayout(String activity) {

        // Kept in the field because the listener reads it when a tab is tapped.
        activityName = activity;

        tabLayout.addTab(tabLayout.newTab().setCustomView(createCustomTab(getString(R.string.tab_home), getResources().getDrawable(R.mipmap.ic_home))));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createCustomTab(getString(R.string.categories), getResources().getDrawable(R.mipmap.ic_category))));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createCustomTab(getString(R.string.menu_cart), getResources().getDrawable(R.mipmap.ic_shopping_cart))));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createCustomTab(getString(R.string.tab_wishlist), getResources().getDrawable(R.mipmap.ic_wishlist))));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createCustomTab(getString(R.string.tab_offers), getResources().getDrawable(R.mipmap.ic_offers))));

        if (activity.equalsIgnoreCase("ActivityHome")) {
            tabLayout.getTabAt(0).select();
        } else if (activity.equalsIgnoreCase("ActivityCategories")) {
            tabLayout.getTabAt(1).select();
        } else if (activity.equalsIgnoreCase("ActivityCart")) {
            tabLayout.getTabAt(2).select();
        } else if (activity.equalsIgnoreCase("ActivityWishList")) {
            tabLayout.getTabAt(3).select();
        } else if (Methods.getPref("ActivityProductType", this).equalsIgnoreCase("33")) {
            tabLayout.getTabAt(4).select();
        } else {
            // No tab is selected here, so the first tab stays selected by default and a tap on it
            // goes to onTabReselected.
            reselection = true;
        }

        // Runs after the tabs are added because it walks their views.
        setTabCustomFont();

        // The listener is attached only after the preselection above, so selecting the current
        // screen's tab starts no activity.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Each branch skips the tab of the screen already shown; otherwise it opens that
                // screen and finishes this one unless this one is home, so home stays underneath
                // in the back stack.
                if (tab.getPosition() == 0 && !activityName.equalsIgnoreCase("ActivityHome")) {
                    startActivity(new Intent(getApplicationContext(), ActivityHome.class));

                    if (!activity.equalsIgnoreCase("ActivityHome"))
                        finish();

                } else if (tab.getPosition() == 1 && !activityName.equalsIgnoreCase("ActivityCategories")) {
                    startActivity(new Intent(getApplicationContext(), ActivityCategories.class));

                    if (!activity.equalsIgnoreCase("ActivityHome"))
                        finish();

                } else if (tab.getPosition() == 2 && !activityName.equalsIgnoreCase("ActivityCart")) {
                    startActivity(new Intent(getApplicationContext(), ActivityCart.class));

                    if (!activity.equalsIgnoreCase("ActivityHome"))
                        finish();

                } else if (tab.getPosition() == 3 && !activityName.equalsIgnoreCase("ActivityWishList")) {


                    // Wishlist needs a signed-in account, which is checked through the account
                    // database.
                    if (!DataBaseHandlerAccount.getInstance(getApplicationContext()).check_login()) {
                        // select() triggers this listener again for position 0, which opens home;
                        // the wishlist screen is not started.
                        tabLayout.getTabAt(0).select();    // user not logged in: fall back to the home tab
                        return;
                    }

                    startActivity(new Intent(getApplicationContext(), ActivityWishList.class));

                    if (!activity.equalsIgnoreCase("ActivityHome"))
                        finish();
                }
                else if (tab.getPosition() == 4 && !Methods.getPref("ActivityProductType", BaseActivity.this).equalsIgnoreCase("33")) {

                    // Writing "33" first makes the opened list, and any unmatched screen built
                    // while the value stays stored, preselect the offers tab; it also makes this
                    // branch ignore later taps on tab 4.
                    Methods.putPref("ActivityProductType", "33", getApplicationContext());

                    Intent catIntent = new Intent(getApplicationContext(), ActivityProductList.class);
                    catIntent.putExtra(JSON_Names.KEY_TYPE_SHARED_PREFERENCE, 33);
                    // Launched with NEW_TASK and, unlike the other branches, this screen is not
                    // finished.
                    catIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(catIntent);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                // Only tab 0 is handled, and only when no tab was preselected; then the home tab
                // is already selected, so a reselection is the only way a tap on it can open home.
                if (reselection && tab.getPosition() == 0) {

                    startActivity(new Intent(getApplicationContext(), ActivityHome.class));

                    if (!activity.equalsIgnoreCase("ActivityHome"))
                        finish();

                }
            }
        });

    }
    /**
     * Walks the TabLayout's first child, the strip holding the tab views, and each tab view's
     * direct children, setting a bold font from assets on every TextView found. The casts assume
     * each tab view is a ViewGroup, and a Typeface is loaded from assets again for each match.
     */
    public void setTabCustomFont() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/DubaiW23-Bold.ttf"));
                }
            }
        }
    }

    /**
     * Inflated with a null parent, so the root's layout params from the XML are dropped; the
     * drawable becomes the icon's background, not its image.
     */
    private View createCustomTab(String text, Drawable background) {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        ImageView imageView = view.findViewById(R.id.tabIcon);
        TextView textView = view.findViewById(R.id.tabName);
        textView.setText(text);
        imageView.setBackground(background);
        return view;
    }


    /**
     * Builds a popup menu anchored to the top whose items depend on login state: signed-out users
     * see register and login, signed-in users see account, orders, wishlist and logout. The
     * language item shows only when multiple languages are enabled, and each item dismisses the
     * dialog after it acts.
     */
    private void initMenuSpinner() {

        View menuView = LayoutInflater.from(this).inflate(R.layout.toolbar_menu_view, null, false);

        final DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(menuView))
                .setGravity(Gravity.TOP)
                .setContentBackgroundResource(0)
                .setCancelable(true)
                .create();

        dialog.show();

        TextView menu_home = menuView.findViewById(R.id.menu_home);
        TextView menu_register = menuView.findViewById(R.id.menu_register);
        TextView menu_login = menuView.findViewById(R.id.menu_login);
        TextView menu_account = menuView.findViewById(R.id.menu_account);
        TextView menu_orders = menuView.findViewById(R.id.menu_orders);
        TextView menu_wishlist = menuView.findViewById(R.id.menu_wishlist);
        TextView menu_language = menuView.findViewById(R.id.menu_language);
        TextView menu_logout = menuView.findViewById(R.id.menu_logout);

        if (Methods.isMultiLanguage()) {
            menu_language.setVisibility(View.VISIBLE);
        } else {
            menu_language.setVisibility(View.GONE);
        }

        if (DataBaseHandlerAccount.getInstance(getApplicationContext()).check_login()) {
            //HIDE REGISTER AND LOGIN BUTTON AND DISPLAY USER RELATED OTHERS BUTTON

            menu_register.setVisibility(View.GONE);
            menu_login.setVisibility(View.GONE);
            menu_account.setVisibility(View.VISIBLE);
            menu_orders.setVisibility(View.VISIBLE);
            menu_wishlist.setVisibility(View.VISIBLE);
            menu_logout.setVisibility(View.VISIBLE);

        } else {

            //DISPLAY REGISTER AND LOGIN BUTTON AND HIDE USER RELATED OTHERS BUTTON

            menu_register.setVisibility(View.VISIBLE);
            menu_login.setVisibility(View.VISIBLE);
            menu_account.setVisibility(View.GONE);
            menu_orders.setVisibility(View.GONE);
            menu_wishlist.setVisibility(View.GONE);
            menu_logout.setVisibility(View.GONE);

        }

        // Tapping the menu's own background also closes it.
        final View rootView = menuView.findViewById(R.id.main_background);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        menu_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // REORDER_TO_FRONT here and below reuses an existing instance of the target screen
                // instead of adding another.
                startActivity(new Intent(BaseActivity.this, ActivityHome.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                dialog.dismiss();
            }
        });
        menu_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseActivity.this, ActivitySignUp.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                dialog.dismiss();
            }
        });
        menu_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseActivity.this, ActivityLogin.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                dialog.dismiss();
            }
        });

        menu_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseActivity.this, ActivityAccountMenu.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                dialog.dismiss();
            }
        });

        menu_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseActivity.this, ActivityOrderHistory.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                dialog.dismiss();
            }
        });
        menu_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseActivity.this, ActivityWishList.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                dialog.dismiss();
            }
        });
        menu_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored screen name to the language picker; it is still "ActivityHome"
                // if the tabs were never built.
                Methods.country_language(getFragmentManager(), activityName, "Language", "0");
                dialog.dismiss();
            }
        });

        menu_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is done through the shared helper, and the menu closes at once without
                // waiting for it.
                Methods.logoutAPI();
                dialog.dismiss();
            }
        });

    }
}
