/*
 * Drives the main screen: a pager of pointer, string, config and plus pages, an overflow list
 * faded in from the toolbar menu, a banner ad, and a 120-second timer that holds a window flag.
 * lightTheme picks one of two layouts, and the four-item bottom navigation bar exists only in the
 * non-light one. Pager page changes (b) and overflow picks (onModeSelected) go through switchMode,
 * which dims the old item, sends screen tracking, highlights the new one and keeps currentMode in
 * step. Nav taps repeat that work inline. pendingSelection marks code-driven page moves until b
 * clears it, and b saves the tuner page that onCreate restores.
 */
package com.fennenex.afinadorlite.Activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.fennenex.afinadorlite.R;

import unnamed.Animator;
import unnamed.AnalyticsTracker;
import unnamed.AppLauncher;
import unnamed.AudioEngine2;
import unnamed.BannerAdController;
import unnamed.ColorResolver;
import unnamed.DeviceUtils;
import unnamed.FlurryTracker;
import unnamed.GaTracker;
import unnamed.ObjectAnimator2;
import unnamed.OverflowAdapter;
import unnamed.PageType;
import unnamed.PatrocinePopup;
import unnamed.PreferencesManager;
import unnamed.ThemeModes;
import unnamed.ThemeModes.Theme;
import unnamed.ThemedFragment;
import unnamed.TrackingEvents;
import unnamed.TunerMode;
import unnamed.TunerPagerAdapter;
import unnamed.DataLoader;

public class MainActivity extends AudioActivity implements ThemedFragment.TunerModeObserver, ViewPager.f, OverflowAdapter.OverflowListener {

    private static final String activityName = "com.fennenex.afinadorlite.Activities.MainActivity";

    private ViewPager viewPager;
    /**
     * These are looked up only in the non-light branch of onCreate, and so are the icon and text
     * fields. In the light layout they all stay null, so every use of them sits behind a
     * !lightTheme check.
     */
    private View pointerNav, stringNav, configNav, plusNav;
    private ImageView pointerIcon, stringIcon, configIcon, plusIcon;
    private TextView pointerText, stringText, configText, plusText;
    /**
     * This touch surface exists in the light layout only; its listener hides the overflow and
     * restarts the screen timer.
     */
    private View clickableLayer;

    /**
     * This is the mode whose nav item is drawn active. switchMode dims this mode's item before
     * lighting a new one, so the value must match what is on screen, or the wrong item stays lit.
     */
    private TunerMode currentMode;

    /**
     * These nav text colors are recomputed in onCreate, onResume and every switchMode call, so a
     * theme change takes effect. The _white resources are used when theme2 is LIGHT.
     */
    private int activeColor;
    private int disabledColor;

    private View overflowContainer;
    private OverflowAdapter overflowAdapter;
    private ListView overflowList;

    private TunerPagerAdapter pagerAdapter;

    /**
     * Set by the hide animator's callback a and cleared by its callback b. hideOverflow and a(int)
     * do nothing while it is true, so a hide already in progress is not started again.
     */
    private boolean animating = false;
    private ObjectAnimator2 showAnimator, hideAnimator;

    private BannerAdController bannerAd;

    /**
     * Raised just before code sets the pager page, from nav taps and onModeSelected. b forwards it
     * to trackPageSelected, and switchMode sends screen tracking only while it is true; b then
     * clears it.
     */
    private boolean pendingSelection = false;

    /**
     * Started by resetScreenTimer and cancelled in onStop. When it runs its full interval,
     * onFinish clears the window flag that resetScreenTimer adds.
     */
    private CountDownTimer screenTimer;

    /**
     * Read in onCreate from SHOW_PATROCINE_POPUP_KEY. onResume sets it false once the popup is
     * shown, so the popup does not repeat within this instance.
     */
    private boolean showPatrocinePopup = false;

    private boolean patrocineAlreadyShowed = false;

    /**
     * Makes onResume send the page-track event at most once per activity instance, and only while
     * the pointer or string page is showing.
     */
    private boolean trackingSent = false;

    private SharedPreferences preferences;

    /**
     * Color theme taken from PreferencesManager and refreshed in onResume. It is separate from
     * lightTheme, which chooses the layout rather than the colors.
     */
    private ThemeModes.Theme theme2;

    private String cifraClubPackage;

    private String metronomePackage;

    /**
     * Set from DeviceUtils.useLightLayout. When true, the activity uses activity_main_light with a
     * toolbar menu instead of the bottom bar, skips all nav-item work, and does not stop the audio
     * engine on back.
     */
    private boolean lightTheme;

    /**
     * Order matters here. The overflow adapter, pager and preferences must exist before the stored
     * mode is applied. overflowContainer must be found before the animators are built on it and
     * before any click can reach hideOverflow.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(null);
        super.applyTheme(R.style.MainAppTheme_Light, R.style.MainAppTheme);

        this.theme2 = PreferencesManager.getInstance().getTheme();
        final boolean lightTheme = DeviceUtils.useLightLayout(this.getBaseContext());
        this.lightTheme = lightTheme;
        if (!lightTheme) {
            this.setContentView(R.layout.activity_main);
        }
        else {
            this.setContentView(R.layout.activity_main_light);
        }
        (this.overflowAdapter = new OverflowAdapter(this, TunerMode.POINTER, lightTheme)).listener = this;
        this.cifraClubPackage = this.getResources().getString(R.string.package_cifraclub);
        this.metronomePackage = this.getResources().getString(R.string.package_metronome);
        // The adapter is told whether each companion package is installed. onResume repeats both
        // checks and refreshes the list, because installs can change while the activity is in the
        // background.
        this.overflowAdapter.cifraClubInstalled = AppLauncher.isAppInstalled(this, this.cifraClubPackage);
        this.overflowAdapter.metronomeInstalled = AppLauncher.isAppInstalled(this, this.metronomePackage);
        (this.overflowList = (ListView)this.findViewById(R.id.config_overflow)).setAdapter(this.overflowAdapter);
        this.overflowContainer = this.findViewById(R.id.overflow_container);
        int n;
        // Active and disabled colors take the _white resources under the LIGHT theme and the plain
        // ones otherwise; switchMode and onResume compute them the same way.
        if (!lightTheme) {
            if (this.theme2 == Theme.LIGHT) {
                n = ColorResolver.getColor(this.getBaseContext(), R.color.navbar_text_active_white);
            }
            else {
                n = ColorResolver.getColor(this.getBaseContext(), R.color.navbar_text_active);
            }
            this.activeColor = n;
            int n2;
            if (this.theme2 == Theme.LIGHT) {
                n2 = ColorResolver.getColor(this.getBaseContext(), R.color.navbar_text_disable_white);
            }
            else {
                n2 = ColorResolver.getColor(this.getBaseContext(), R.color.navbar_text_disable);
            }
            this.disabledColor = n2;
            this.pointerNav = this.findViewById(R.id.bottom_navigation_cromatico);
            this.pointerIcon = (ImageView)this.findViewById(R.id.bottom_navigation_cromatico_icon);
            this.pointerText = (TextView)this.findViewById(R.id.bottom_navigation_cromatico_text);
            this.stringNav = this.findViewById(R.id.bottom_navigation_string);
            this.stringIcon = (ImageView)this.findViewById(R.id.bottom_navigation_string_icon);
            this.stringText = (TextView)this.findViewById(R.id.bottom_navigation_string_text);
            this.configNav = this.findViewById(R.id.bottom_navigation_config);
            this.configIcon = (ImageView)this.findViewById(R.id.bottom_navigation_config_icon);
            this.configText = (TextView)this.findViewById(R.id.bottom_navigation_config_text);
            this.plusNav = this.findViewById(R.id.bottom_navigation_plus);
            this.plusIcon = (ImageView)this.findViewById(R.id.bottom_navigation_plus_icon);
            this.plusText = (TextView)this.findViewById(R.id.bottom_navigation_plus_text);
            // Tapping the pointer item while another item is active dims that item, moves the
            // pager to the pointer page with pendingSelection raised, hides the overflow, lights
            // the pointer item and records POINTER. Tapping the item that is already active does
            // nothing.
            this.pointerNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    if (MainActivity.this.currentMode != TunerMode.POINTER && !MainActivity.this.lightTheme) {
                        // Return the previously active item to its plain icon and disabled color
                        // before the new one is lit.
                        switch (MainActivity.this.currentMode) {
                            case POINTER: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.light_cromatico);
                                }
                                else {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.cromatico);
                                }
                                MainActivity.this.pointerText.setTextColor(MainActivity.this.disabledColor);
                                break;
                            }
                            case STRING_BY_STRING: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.light_cordas);
                                }
                                else {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.cordas);
                                }
                                MainActivity.this.stringText.setTextColor(MainActivity.this.disabledColor);
                                break;
                            }
                            case HELP_AND_SETTINGS: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.light_configuracoes);
                                }
                                else {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.configuracoes);
                                }
                                MainActivity.this.configText.setTextColor(MainActivity.this.disabledColor);
                            }
                            case PLUS: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.light_mais_apps);
                                }
                                else {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.mais);
                                }
                                MainActivity.this.plusText.setTextColor(MainActivity.this.disabledColor);
                                break;
                            }
                        }
                        // The switch is on the constant POINTER, so only its first branch runs
                        // here.
                        switch (TunerMode.POINTER) {
                            case POINTER: {
                                MainActivity.this.pendingSelection = true;
                                MainActivity.this.viewPager.setCurrentItem(PageType.POINTER.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.light_cromatico_ativo);
                                }
                                else {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.cromatico_ativo);
                                }
                                MainActivity.this.pointerText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                            case STRING_BY_STRING: {
                                MainActivity.this.pendingSelection = true;
                                MainActivity.this.viewPager.setCurrentItem(PageType.STRING_BY_STRING.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.light_cordas_ativo);
                                }
                                else {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.cordas_ativo);
                                }
                                MainActivity.this.stringText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                            case HELP_AND_SETTINGS: {
                                MainActivity.this.viewPager.setCurrentItem(PageType.CONFIG.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.light_configuracoes_ativo);
                                }
                                else {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.configuracoes_ativo);
                                }
                                MainActivity.this.configText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                            case PLUS: {
                                MainActivity.this.viewPager.setCurrentItem(PageType.PLUS.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.light_mais_apps_ativo);
                                }
                                else {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.mais_ativo);
                                }
                                MainActivity.this.plusText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                        }
                        // currentMode is assigned last, so the dimming switch above still sees the
                        // previous mode.
                        MainActivity.this.currentMode = TunerMode.POINTER;
                    }
                }
            });
            // Same sequence as the pointer tap, targeting the string page and STRING_BY_STRING.
            this.stringNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    if (MainActivity.this.currentMode != TunerMode.STRING_BY_STRING && !MainActivity.this.lightTheme) {
                        switch (MainActivity.this.currentMode) {
                            case POINTER: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.light_cromatico);
                                }
                                else {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.cromatico);
                                }
                                MainActivity.this.pointerText.setTextColor(MainActivity.this.disabledColor);
                                break;
                            }
                            case STRING_BY_STRING: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.light_cordas);
                                }
                                else {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.cordas);
                                }
                                MainActivity.this.stringText.setTextColor(MainActivity.this.disabledColor);
                                break;
                            }
                            case HELP_AND_SETTINGS: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.light_configuracoes);
                                }
                                else {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.configuracoes);
                                }
                                MainActivity.this.configText.setTextColor(MainActivity.this.disabledColor);
                            }
                            case PLUS: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.light_mais_apps);
                                }
                                else {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.mais);
                                }
                                MainActivity.this.plusText.setTextColor(MainActivity.this.disabledColor);
                                break;
                            }
                        }
                        // Only the STRING_BY_STRING branch runs, since the switch is on that
                        // constant.
                        switch (TunerMode.STRING_BY_STRING) {
                            case POINTER: {
                                MainActivity.this.pendingSelection = true;
                                MainActivity.this.viewPager.setCurrentItem(PageType.POINTER.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.light_cromatico_ativo);
                                }
                                else {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.cromatico_ativo);
                                }
                                MainActivity.this.pointerText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                            case STRING_BY_STRING: {
                                MainActivity.this.pendingSelection = true;
                                MainActivity.this.viewPager.setCurrentItem(PageType.STRING_BY_STRING.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.light_cordas_ativo);
                                }
                                else {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.cordas_ativo);
                                }
                                MainActivity.this.stringText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                            case HELP_AND_SETTINGS: {
                                MainActivity.this.viewPager.setCurrentItem(PageType.CONFIG.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.light_configuracoes_ativo);
                                }
                                else {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.configuracoes_ativo);
                                }
                                MainActivity.this.configText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                            case PLUS: {
                                MainActivity.this.viewPager.setCurrentItem(PageType.PLUS.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.light_mais_apps_ativo);
                                }
                                else {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.mais_ativo);
                                }
                                MainActivity.this.plusText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                        }
                        MainActivity.this.currentMode = TunerMode.STRING_BY_STRING;
                    }
                }
            });
            // Same sequence for the config item. The HELP_AND_SETTINGS branch below is the one
            // that runs, and it moves the pager to PageType.CONFIG.
            this.configNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    if (MainActivity.this.currentMode != TunerMode.HELP_AND_SETTINGS && !MainActivity.this.lightTheme) {
                        switch (MainActivity.this.currentMode) {
                            case POINTER: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.light_cromatico);
                                }
                                else {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.cromatico);
                                }
                                MainActivity.this.pointerText.setTextColor(MainActivity.this.disabledColor);
                                break;
                            }
                            case STRING_BY_STRING: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.light_cordas);
                                }
                                else {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.cordas);
                                }
                                MainActivity.this.stringText.setTextColor(MainActivity.this.disabledColor);
                                break;
                            }
                            case HELP_AND_SETTINGS: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.light_configuracoes);
                                }
                                else {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.configuracoes);
                                }
                                MainActivity.this.configText.setTextColor(MainActivity.this.disabledColor);
                            }
                            case PLUS: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.light_mais_apps);
                                }
                                else {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.mais);
                                }
                                MainActivity.this.plusText.setTextColor(MainActivity.this.disabledColor);
                                break;
                            }
                        }
                        // Raised here because the CONFIG branch below does not set the flag
                        // itself, while b and switchMode read it for tracking.
                        MainActivity.this.pendingSelection = true;
                        switch (TunerMode.HELP_AND_SETTINGS) {
                            case POINTER: {
                                MainActivity.this.pendingSelection = true;
                                MainActivity.this.viewPager.setCurrentItem(PageType.POINTER.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.light_cromatico_ativo);
                                }
                                else {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.cromatico_ativo);
                                }
                                MainActivity.this.pointerText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                            case STRING_BY_STRING: {
                                MainActivity.this.pendingSelection = true;
                                MainActivity.this.viewPager.setCurrentItem(PageType.STRING_BY_STRING.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.light_cordas_ativo);
                                }
                                else {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.cordas_ativo);
                                }
                                MainActivity.this.stringText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                            case HELP_AND_SETTINGS: {
                                MainActivity.this.viewPager.setCurrentItem(PageType.CONFIG.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.light_configuracoes_ativo);
                                }
                                else {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.configuracoes_ativo);
                                }
                                MainActivity.this.configText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                            case PLUS: {
                                MainActivity.this.viewPager.setCurrentItem(PageType.PLUS.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.light_mais_apps_ativo);
                                }
                                else {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.mais_ativo);
                                }
                                MainActivity.this.plusText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                        }
                        MainActivity.this.currentMode = TunerMode.HELP_AND_SETTINGS;
                    }
                }
            });
            // Same sequence for the plus item, moving the pager to PageType.PLUS.
            this.plusNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    if (MainActivity.this.currentMode != TunerMode.PLUS && !MainActivity.this.lightTheme) {
                        switch (MainActivity.this.currentMode) {
                            case POINTER: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.light_cromatico);
                                }
                                else {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.cromatico);
                                }
                                MainActivity.this.pointerText.setTextColor(MainActivity.this.disabledColor);
                                break;
                            }
                            case STRING_BY_STRING: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.light_cordas);
                                }
                                else {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.cordas);
                                }
                                MainActivity.this.stringText.setTextColor(MainActivity.this.disabledColor);
                                break;
                            }
                            case HELP_AND_SETTINGS: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.light_configuracoes);
                                }
                                else {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.configuracoes);
                                }
                                MainActivity.this.configText.setTextColor(MainActivity.this.disabledColor);
                            }
                            case PLUS: {
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.light_mais_apps);
                                }
                                else {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.mais);
                                }
                                MainActivity.this.plusText.setTextColor(MainActivity.this.disabledColor);
                                break;
                            }
                        }
                        // As with config, the PLUS branch does not raise the flag, so it is set
                        // before the switch.
                        MainActivity.this.pendingSelection = true;
                        switch (TunerMode.PLUS) {
                            case POINTER: {
                                MainActivity.this.pendingSelection = true;
                                MainActivity.this.viewPager.setCurrentItem(PageType.POINTER.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.light_cromatico_ativo);
                                }
                                else {
                                    MainActivity.this.pointerIcon.setImageResource(R.drawable.cromatico_ativo);
                                }
                                MainActivity.this.pointerText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                            case STRING_BY_STRING: {
                                MainActivity.this.pendingSelection = true;
                                MainActivity.this.viewPager.setCurrentItem(PageType.STRING_BY_STRING.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.light_cordas_ativo);
                                }
                                else {
                                    MainActivity.this.stringIcon.setImageResource(R.drawable.cordas_ativo);
                                }
                                MainActivity.this.stringText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                            case HELP_AND_SETTINGS: {
                                MainActivity.this.viewPager.setCurrentItem(PageType.CONFIG.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.light_configuracoes_ativo);
                                }
                                else {
                                    MainActivity.this.configIcon.setImageResource(R.drawable.configuracoes_ativo);
                                }
                                MainActivity.this.configText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                            case PLUS: {
                                MainActivity.this.viewPager.setCurrentItem(PageType.PLUS.getValue());
                                MainActivity.this.hideOverflow();
                                if (MainActivity.this.theme2 == Theme.LIGHT) {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.light_mais_apps_ativo);
                                }
                                else {
                                    MainActivity.this.plusIcon.setImageResource(R.drawable.mais_ativo);
                                }
                                MainActivity.this.plusText.setTextColor(MainActivity.this.activeColor);
                                break;
                            }
                        }
                        MainActivity.this.currentMode = TunerMode.PLUS;
                    }
                }
            });
            // This default is overwritten a few lines below from the saved tuner mode.
            this.currentMode = TunerMode.POINTER;
        }
        // A tap on the overflow container hides the overflow again.
        this.overflowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                MainActivity.this.hideOverflow();
            }
        });
        // The pager adapter also receives lightTheme; onResume calls its resume and onStop calls
        // its pause.
        this.pagerAdapter = new TunerPagerAdapter(this.getSupportFragmentManager(), this, lightTheme);
        (this.viewPager = (ViewPager)this.findViewById(R.id.view_pager)).a(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The same preferences file is written later by b, which saves the tuner mode, and by
        // onResume, which records the popup flag.
        final SharedPreferences sharedPreferences = this.getSharedPreferences("PREFERENCES_KEY", 0);
        this.preferences = sharedPreferences;
        // Any stored value other than TUNER_MODE_POINTER opens page 1. A saved TUNER_MODE_STRING
        // gives item 1 and STRING_BY_STRING, while a missing key falls back to TUNER_MODE_POINTER
        // and item 0.
        if (sharedPreferences.getString("TUNER_MODE_KEY_V3", "TUNER_MODE_POINTER").equals("TUNER_MODE_POINTER")) {
            this.viewPager.setCurrentItem(0);
            this.currentMode = TunerMode.POINTER;
        }
        else {
            this.viewPager.setCurrentItem(1);
            this.currentMode = TunerMode.STRING_BY_STRING;
        }
        // Light layout only: touches on the clickable layer and on the toolbar both hide the
        // overflow and restart the screen timer.
        if (lightTheme) {
            final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
                @Override
                public final boolean onTouch(final View view, final MotionEvent motionEvent) {
                    MainActivity.this.hideOverflow();
                    MainActivity.this.resetScreenTimer();
                    // Returning false leaves the touch unconsumed, so the views receiving it still
                    // handle it normally.
                    return false;
                }
            };
            (this.clickableLayer = this.findViewById(R.id.clickable_layer)).setOnTouchListener(onTouchListener);
            // The toolbar is shown with an empty title and installed as the support action bar.
            // The menu inflated in onCreateOptionsMenu, including the overflow item, is attached
            // to it.
            final android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar)this.findViewById(R.id.toolbar);
            toolbar.setVisibility(0);
            toolbar.setTitle("");
            this.setSupportActionBar(toolbar);
            toolbar.setOnTouchListener(onTouchListener);
        }
        // Both animators work on overflowContainer's alpha, 0 to 1 for showing and 1 to 0 for
        // hiding, so the container must already be found at this point.
        this.showAnimator = ObjectAnimator2.a(this.overflowContainer, "alpha", new float[] { 0.0f, 1.0f });
        this.hideAnimator = ObjectAnimator2.a(this.overflowContainer, "alpha", new float[] { 1.0f, 0.0f });
        this.showAnimator.b(150L);
        this.hideAnimator.b(150L);
        // Callback a sets animating, and callback b sets the container's visibility to 8 and
        // clears the flag; hideOverflow and a(int) check the flag.
        this.hideAnimator.a(new Animator.a() {
            @Override
            public final void a(final Animator animator) {
                MainActivity.this.animating = true;
            }

            @Override
            public final void b(final Animator animator) {
                MainActivity.this.overflowContainer.setVisibility(8);
                MainActivity.this.animating = false;
            }
        });
        // The banner container's parent is stored as the single entry of adContainers, a field
        // used here but not declared in this class.
        this.adContainers = new ViewGroup[] { (ViewGroup)this.findViewById(R.id.bannerContainer).getParent() };
        // The banner loads immediately and is destroyed in both onDestroy and onBackPressed.
        this.bannerAd = new BannerAdController(this, (ViewGroup)this.findViewById(R.id.bannerContainer), AdSize.BANNER, this.getResources().getString(R.string.mopub_id_banner_home));
        this.bannerAd.load();
        // One 120000 ms interval with no per-tick work. onFinish clears window flag 128, which
        // resetScreenTimer adds again on every restart, so the flag stays set only while resets
        // keep arriving.
        this.screenTimer = new CountDownTimer(120000L, 120000L) {
            @Override
            public final void onFinish() {
                MainActivity.this.getWindow().clearFlags(128);
            }

            @Override
            public final void onTick(final long n) {
            }
        };
        // Both flags default to false when absent, so the popup in onResume can appear only after
        // SHOW_PATROCINE_POPUP_KEY has been stored as true.
        this.showPatrocinePopup = this.preferences.getBoolean("SHOW_PATROCINE_POPUP_KEY", false);
        this.patrocineAlreadyShowed = this.preferences.getBoolean("PATROCINE_POPUP_ALREADY_SHOWED_KEY", false);
        // In the light layout only, ten seconds after creation the delayed runnable starts a
        // separate thread. That thread sets its priority to 0 and calls System.gc(), so the call
        // is not made on the main thread.
        if (lightTheme) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    new Thread(new Runnable() {
                        @Override
                        public final void run() {
                            android.os.Process.setThreadPriority(0);
                            System.gc();
                        }
                    }).start();
                }
            }, 10000L);
        }
    }

    /**
     * Re-syncs what may have changed while the activity was away: the theme, companion-app install
     * state, nav colors and icons, the active mode, the screen timer, one-off page tracking and
     * the sponsor popup.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.pagerAdapter.resume();
        if (this.theme2 != PreferencesManager.getInstance().getTheme()) {
            this.theme2 = PreferencesManager.getInstance().getTheme();
        }
        this.overflowAdapter.cifraClubInstalled = AppLauncher.isAppInstalled(this, this.cifraClubPackage);
        this.overflowAdapter.metronomeInstalled = AppLauncher.isAppInstalled(this, this.metronomePackage);
        this.overflowAdapter.notifyDataSetChanged();
        // All four nav items are reset to inactive in the current theme first, because switchMode
        // dims only the previous item and only when the mode changes. The switchMode call below
        // then lights the item for the page actually showing.
        if (!this.lightTheme) {
            int n;
            if (this.theme2 == Theme.LIGHT) {
                n = ColorResolver.getColor(this.getBaseContext(), R.color.navbar_text_active_white);
            }
            else {
                n = ColorResolver.getColor(this.getBaseContext(), R.color.navbar_text_active);
            }
            this.activeColor = n;
            int n2;
            if (this.theme2 == Theme.LIGHT) {
                n2 = ColorResolver.getColor(this.getBaseContext(), R.color.navbar_text_disable_white);
            }
            else {
                n2 = ColorResolver.getColor(this.getBaseContext(), R.color.navbar_text_disable);
            }
            this.disabledColor = n2;
            if (this.theme2 == Theme.LIGHT) {
                this.pointerIcon.setImageResource(R.drawable.light_cromatico);
            }
            else {
                this.pointerIcon.setImageResource(R.drawable.cromatico);
            }
            this.pointerText.setTextColor(this.disabledColor);
            if (this.theme2 == Theme.LIGHT) {
                this.stringIcon.setImageResource(R.drawable.light_cordas);
            }
            else {
                this.stringIcon.setImageResource(R.drawable.cordas);
            }
            this.stringText.setTextColor(this.disabledColor);
            if (this.theme2 == Theme.LIGHT) {
                this.configIcon.setImageResource(R.drawable.light_configuracoes);
            }
            else {
                this.configIcon.setImageResource(R.drawable.configuracoes);
            }
            this.configText.setTextColor(this.disabledColor);
            if (this.theme2 == Theme.LIGHT) {
                this.plusIcon.setImageResource(R.drawable.light_mais_apps);
            }
            else {
                this.plusIcon.setImageResource(R.drawable.mais);
            }
            this.plusText.setTextColor(this.disabledColor);
        }
        // The mode comes from the pager's current index rather than from currentMode, so the
        // highlight follows the page that is on screen.
        this.switchMode(TunerMode.fromInteger(this.viewPager.getCurrentItem()));
        this.resetScreenTimer();
        // The page is re-read from the pager for each check. Config and plus pages are never
        // reported here, so trackingSent stays false until a resume happens on a tuner page.
        if (!this.trackingSent && (PageType.fromInteger(this.viewPager.getCurrentItem()) == PageType.POINTER || PageType.fromInteger(this.viewPager.getCurrentItem()) == PageType.STRING_BY_STRING)) {
            TrackingEvents.trackPage(this, PageType.fromInteger(this.viewPager.getCurrentItem()));
            this.trackingSent = true;
        }
        // Three conditions must hold: the stored show flag is set, no earlier showing is recorded,
        // and DataLoader reports no purchase. After showing the popup,
        // PATROCINE_POPUP_ALREADY_SHOWED_KEY is written so later launches skip it.
        if (!this.patrocineAlreadyShowed && this.showPatrocinePopup && !DataLoader.getInstance().purchased) {
            this.showPatrocinePopup = false;
            new PatrocinePopup(this, null, PatrocinePopup.Origin.MAIN_SCREEN).show();
            this.preferences.edit().putBoolean("PATROCINE_POPUP_ALREADY_SHOWED_KEY", true).apply();
        }
    }

    /**
     * Mirrors onResume. The timer is cancelled before onFinish can run, the overflow is set to
     * visibility 8 at once with no fade, and the pager adapter is paused before the superclass
     * stops.
     */
    @Override
    public void onStop() {
        this.screenTimer.cancel();
        this.overflowContainer.setVisibility(8);
        this.pagerAdapter.pause();
        super.onStop();
    }

    /**
     * Tears down what onDestroy does: the banner, the adapter listener, and this activity handed
     * to the pager's b. In the non-light layout it also stops the shared AudioEngine2 before the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        this.overflowAdapter.listener = null;
        this.viewPager.b(this);
        // With no live worker thread, the engine is released here. Otherwise the engine is only
        // marked with stopRequested and its worker is interrupted, and release is not called here.
        if (!this.lightTheme) {
            final AudioEngine2 audioEngine = AudioEngine2.getInstance();
            if (audioEngine.workerThread == null || !audioEngine.workerThread.isAlive()) {
                audioEngine.release();
            }
            else {
                audioEngine.stopRequested = true;
                audioEngine.workerThread.interrupt();
            }
        }
        super.onBackPressed();
    }

    /**
     * Returning true makes the inflated main menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The overflow item sends the same click event to three trackers and makes the container
     * visible. From API 11 on, it also calls the show animator built on alpha 0 to 1; below that,
     * the container just appears. Every item then goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.overflow) {
            AnalyticsTracker.trackEvent(this, "overflow/overflow", "clicked", "overflow_clicked");
            FlurryTracker.INSTANCE.trackEvent("clicked", "overflow", "overflow/overflow");
            GaTracker.INSTANCE.trackEvent("clicked", "overflow", "overflow/overflow");
            this.overflowContainer.setVisibility(0);
            if (Build.VERSION.SDK_INT >= 11) {
                this.showAnimator.a();
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void a(final int n, final float n2) {
    }

    /**
     * Ignores its argument and reads the pager's current item instead. Each case syncs switchMode,
     * the pager adapter and the overflow adapter's selectedMode with the page, then refreshes the
     * overflow list.
     */
    @Override
    public final void b(int intValue) {
        switch (PageType.fromInteger(this.viewPager.getCurrentItem())) {
            case POINTER: {
                this.switchMode(TunerMode.POINTER);
                this.pagerAdapter.setMode(TunerMode.POINTER);
                this.overflowAdapter.selectedMode = TunerMode.POINTER;
                this.overflowAdapter.notifyDataSetChanged();
                // Only the two tuner pages are saved, as TUNER_MODE_POINTER or TUNER_MODE_STRING,
                // which are the values onCreate compares against.
                this.preferences.edit().putString("TUNER_MODE_KEY_V3", "TUNER_MODE_POINTER").apply();
                TrackingEvents.trackPageSelected(this, PageType.fromInteger(this.viewPager.getCurrentItem()), Boolean.valueOf(this.pendingSelection));
                break;
            }
            case STRING_BY_STRING: {
                this.switchMode(TunerMode.STRING_BY_STRING);
                this.pagerAdapter.setMode(TunerMode.STRING_BY_STRING);
                this.overflowAdapter.selectedMode = TunerMode.STRING_BY_STRING;
                this.overflowAdapter.notifyDataSetChanged();
                this.preferences.edit().putString("TUNER_MODE_KEY_V3", "TUNER_MODE_STRING").apply();
                TrackingEvents.trackPageSelected(this, PageType.fromInteger(this.viewPager.getCurrentItem()), Boolean.valueOf(this.pendingSelection));
                break;
            }
            // Config and plus update the selection but neither save a mode nor report
            // trackPageSelected, so neither can become the page restored at startup.
            case CONFIG: {
                this.switchMode(TunerMode.HELP_AND_SETTINGS);
                this.pagerAdapter.setMode(TunerMode.HELP_AND_SETTINGS);
                this.overflowAdapter.selectedMode = TunerMode.HELP_AND_SETTINGS;
                this.overflowAdapter.notifyDataSetChanged();
                break;
            }
            case PLUS: {
                this.switchMode(TunerMode.PLUS);
                this.pagerAdapter.setMode(TunerMode.PLUS);
                this.overflowAdapter.selectedMode = TunerMode.PLUS;
                this.overflowAdapter.notifyDataSetChanged();
                break;
            }
        }
        // Cleared after every case, so the flag covers only the one page change raised by a tap or
        // an overflow pick.
        this.pendingSelection = false;
    }

    /**
     * When called with 1 while the overflow has visibility 0 and no hide is running, it hides the
     * overflow the same way hideOverflow does: directly below API 11, through the hide animator
     * otherwise.
     */
    @Override
    public final void a(final int n) {
        if (n == 1 && this.overflowContainer.getVisibility() == 0 && !this.animating) {
            if (Build.VERSION.SDK_INT < 11) {
                this.overflowContainer.setVisibility(8);
                return;
            }
            this.hideAnimator.a();
        }
    }

    /**
     * Does nothing in the light layout, where the nav views are null. Otherwise it refreshes both
     * colors, and when the mode differs from currentMode it dims the old item, sends screen
     * tracking if pendingSelection is set and stores the new mode. The new mode's item is drawn
     * active in every case.
     */
    private void switchMode(final TunerMode currentMode) {
        if (!this.lightTheme) {
            if (this.theme2 == Theme.LIGHT) {
                this.activeColor = ColorResolver.getColor(this.getBaseContext(), R.color.navbar_text_active_white);
            }
            else {
                this.activeColor = ColorResolver.getColor(this.getBaseContext(), R.color.navbar_text_active);
            }
            if (this.theme2 == Theme.LIGHT) {
                this.disabledColor = ColorResolver.getColor(this.getBaseContext(), R.color.navbar_text_disable_white);
            }
            else {
                this.disabledColor = ColorResolver.getColor(this.getBaseContext(), R.color.navbar_text_disable);
            }
            // Skipped when the mode is unchanged, so a repeated call with the same mode neither
            // dims the active item nor resends tracking.
            if (this.currentMode != currentMode) {
                switch (this.currentMode) {
                    case POINTER: {
                        if (this.theme2 == Theme.LIGHT) {
                            this.pointerIcon.setImageResource(R.drawable.light_cromatico);
                        }
                        else {
                            this.pointerIcon.setImageResource(R.drawable.cromatico);
                        }
                        this.pointerText.setTextColor(this.disabledColor);
                        break;
                    }
                    case STRING_BY_STRING: {
                        if (this.theme2 == Theme.LIGHT) {
                            this.stringIcon.setImageResource(R.drawable.light_cordas);
                        }
                        else {
                            this.stringIcon.setImageResource(R.drawable.cordas);
                        }
                        this.stringText.setTextColor(this.disabledColor);
                        break;
                    }
                    case HELP_AND_SETTINGS: {
                        if (this.theme2 == Theme.LIGHT) {
                            this.configIcon.setImageResource(R.drawable.light_configuracoes);
                        }
                        else {
                            this.configIcon.setImageResource(R.drawable.configuracoes);
                        }
                        this.configText.setTextColor(this.disabledColor);
                    }
                    case PLUS: {
                        if (this.theme2 == Theme.LIGHT) {
                            this.plusIcon.setImageResource(R.drawable.light_mais_apps);
                        }
                        else {
                            this.plusIcon.setImageResource(R.drawable.mais);
                        }
                        this.plusText.setTextColor(this.disabledColor);
                        break;
                    }
                }
                // Tracking follows the pager's current page, not the argument. Pointer and string
                // pages go to TrackingEvents.trackPage, the plus page reports screen "plus", and
                // any other page reports "help_and_preferences" to all three trackers.
                if (this.pendingSelection) {
                    if (PageType.fromInteger(this.viewPager.getCurrentItem()) != PageType.POINTER && PageType.fromInteger(this.viewPager.getCurrentItem()) != PageType.STRING_BY_STRING) {
                        if (PageType.fromInteger(this.viewPager.getCurrentItem()) == PageType.PLUS) {
                            AnalyticsTracker.trackScreen(this, "plus");
                            FlurryTracker.INSTANCE.trackScreen("plus");
                            GaTracker.INSTANCE.trackScreen("plus");
                        }
                        else {
                            AnalyticsTracker.trackScreen(this, "help_and_preferences");
                            FlurryTracker.INSTANCE.trackScreen("help_and_preferences");
                            GaTracker.INSTANCE.trackScreen("help_and_preferences");
                        }
                    }
                    else {
                        TrackingEvents.trackPage(this, PageType.fromInteger(this.viewPager.getCurrentItem()));
                    }
                }
                this.currentMode = currentMode;
            }
            // This runs even when the mode is unchanged, which lets onResume relight the active
            // item after resetting all four.
            switch (currentMode) {
                case POINTER: {
                    if (this.theme2 == Theme.LIGHT) {
                        this.pointerIcon.setImageResource(R.drawable.light_cromatico_ativo);
                    }
                    else {
                        this.pointerIcon.setImageResource(R.drawable.cromatico_ativo);
                    }
                    this.pointerText.setTextColor(this.activeColor);
                    break;
                }
                case STRING_BY_STRING: {
                    if (this.theme2 == Theme.LIGHT) {
                        this.stringIcon.setImageResource(R.drawable.light_cordas_ativo);
                    }
                    else {
                        this.stringIcon.setImageResource(R.drawable.cordas_ativo);
                    }
                    this.stringText.setTextColor(this.activeColor);
                    break;
                }
                case HELP_AND_SETTINGS: {
                    if (this.theme2 == Theme.LIGHT) {
                        this.configIcon.setImageResource(R.drawable.light_configuracoes_ativo);
                    }
                    else {
                        this.configIcon.setImageResource(R.drawable.configuracoes_ativo);
                    }
                    this.configText.setTextColor(this.activeColor);
                    break;
                }
                case PLUS: {
                    if (this.theme2 == Theme.LIGHT) {
                        this.plusIcon.setImageResource(R.drawable.light_mais_apps_ativo);
                    }
                    else {
                        this.plusIcon.setImageResource(R.drawable.mais_ativo);
                    }
                    this.plusText.setTextColor(this.activeColor);
                    break;
                }
            }
        }
    }

    /**
     * switchMode runs first; then tuner and config choices move the pager with pendingSelection
     * raised and close the overflow. In the light layout, config opens HelpPreferencesActivity
     * instead of a page. The two open-app choices track the event and launch their package. Those
     * early returns skip hideOverflow, while modes with no case here, such as PLUS, only hide the
     * overflow.
     */
    @Override
    public void onModeSelected(final TunerMode currentMode) {
        this.switchMode(currentMode);
        switch (currentMode) {
            case POINTER: {
                this.pendingSelection = true;
                this.viewPager.setCurrentItem(PageType.POINTER.getValue());
                break;
            }
            case STRING_BY_STRING: {
                this.pendingSelection = true;
                this.viewPager.setCurrentItem(PageType.STRING_BY_STRING.getValue());
                break;
            }
            case HELP_AND_SETTINGS: {
                if (this.lightTheme) {
                    this.startActivity(new Intent(this, HelpPreferencesActivity.class));
                    return;
                }
                this.pendingSelection = true;
                this.viewPager.setCurrentItem(PageType.CONFIG.getValue());
                break;
            }
            case OPEN_CIFRA_CLUB: {
                TrackingEvents.trackCifraClubOpened(this);
                AppLauncher.openApp(this, this.cifraClubPackage);
                return;
            }
            case OPEN_METRONOMO: {
                TrackingEvents.trackMetronomeOpened(this);
                AppLauncher.openApp(this, this.metronomePackage);
                return;
            }
        }
        this.hideOverflow();
    }

    /**
     * Acts only when the container has visibility 0 and no hide is running. Below API 11 it sets
     * visibility 8 directly; otherwise it calls the hide animator, whose callback b sets
     * visibility 8.
     */
    private void hideOverflow() {
        if (!this.animating && this.overflowContainer.getVisibility() == 0 && !this.animating) {
            if (Build.VERSION.SDK_INT < 11) {
                this.overflowContainer.setVisibility(8);
                return;
            }
            this.hideAnimator.a();
        }
    }

    /**
     * Destroys the banner, drops the overflow adapter's reference back to this activity and hands
     * this activity to the pager's b, all before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        this.overflowAdapter.listener = null;
        this.viewPager.b(this);
        super.onDestroy();
    }

    /**
     * Each change of multi-window mode resets the decor view's system UI visibility flags to 0
     * after the superclass handles the change.
     */
    @Override
    @TargetApi(24)
    public void onMultiWindowModeChanged(final boolean multiWindowModeChanged) {
        super.onMultiWindowModeChanged(multiWindowModeChanged);
        this.getWindow().getDecorView().setSystemUiVisibility(0);
    }

    /**
     * Cancelling before starting restarts the full 120000 ms countdown, and flag 128 is added in
     * between, so it stays set until onFinish clears it. Called from onResume and from the light
     * layout's touch listener.
     */
    public final void resetScreenTimer() {
        this.screenTimer.cancel();
        this.getWindow().addFlags(128);
        this.screenTimer.start();
    }

    /**
     * Returns this activity itself, which is a ThemeAwareActivity through AudioActivity.
     */
    @Override
    public final ThemeAwareActivity getThemeActivity() {
        return this;
    }
}
