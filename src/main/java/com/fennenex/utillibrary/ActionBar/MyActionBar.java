/*
 * Static helpers that adjust how the action bar and options menu look, depending on the Android
 * version. One widens the home icon's side padding on Honeycomb and later. The other, on
 * Gingerbread MR1 and earlier, installs an inflater factory that builds the menu item view by
 * reflection and styles it afterwards. The reflected class and constructor are cached in static
 * fields shared by all activities, so each lookup repeats only until it succeeds.
 */
package com.fennenex.utillibrary.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class MyActionBar {

    private static Class IconMenuItemView_class = null;
    private static Constructor IconMenuItemView_constructor = null;
    /**
     * Matches the (Context, AttributeSet) constructor that an inflater calls for views declared in
     * XML.
     */
    private static final Class[] standard_inflater_constructor_signature = {
        Context.class,
        AttributeSet.class
    };

    public static void addPaddingBetweenHomeIconAndUpImage( Activity act, int paddingResource ) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            ImageView homeButton = (ImageView) act.findViewById(android.R.id.home);
            if (homeButton != null) {
                // Left and right both get the dimension, truncated from float pixels to int, so
                // 8.7 px becomes 8. Top and bottom keep the view's current values.
                int paddingLeft = (int) act.getResources().getDimension( paddingResource );
                int paddingTop = homeButton.getPaddingTop();
                int paddingRight = paddingLeft;
                int paddingBottom = homeButton.getPaddingBottom();

                homeButton.setPadding( paddingLeft, paddingTop, paddingRight, paddingBottom );
            }
        }

    }

    public static void addOptionsMenuHackerInflaterFactory( final Activity act, final int bgRes, final int textColor ) {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Styles the options menu items on older devices by intercepting their inflation
            LayoutInflater infl = act.getLayoutInflater();
            // An inflater accepts a factory only once, so this has to run before any other code
            // sets one on this activity's inflater.
            infl.setFactory( new LayoutInflater.Factory() {
                @Override
                public View onCreateView( String name, Context context, AttributeSet attrs ) {
                    // Returning null, here and in every failure branch below, lets the inflater
                    // create the view itself.
                    if ( !name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView") ) {
                        return null;
                    }

                    if ( null == IconMenuItemView_class ) {
                        try {
                            // On failure the field stays null, so the next inflation tries the
                            // lookup again.
                            IconMenuItemView_class = act.getClassLoader().loadClass(name);
                        }
                        catch ( ClassNotFoundException e ) {
                            return null;
                        }
                    }

                    if ( null == IconMenuItemView_class ) {
                        return null;
                    }

                    if ( null == IconMenuItemView_constructor ) {
                        try {
                            IconMenuItemView_constructor = IconMenuItemView_class.getConstructor( standard_inflater_constructor_signature );
                        }
                        catch ( SecurityException e ) {
                            return null;
                        }
                        catch ( NoSuchMethodException e ) {
                            return null;
                        }
                    }

                    if ( null == IconMenuItemView_constructor ) {
                        return null;
                    }

                    View v = null;
                    try {
                        Object[] args = {context, attrs};
                        // The view is built with the same context and attributes the inflater
                        // passed in, as normal inflation would do.
                        v = (View) ( IconMenuItemView_constructor.newInstance( args ) );
                        if ( null == v ) {
                            return null;
                        }
                    }
                    catch ( IllegalArgumentException e ) {
                        return null;
                    }
                    catch ( InstantiationException e ) {
                        return null;
                    }
                    catch ( IllegalAccessException e ) {
                        return null;
                    }
                    catch ( InvocationTargetException e ) {
                        return null;
                    }

                    // Styling is posted to this thread's looper, so it runs after the view has
                    // been returned and handed over to the menu.
                    final View view = v;

                    // Apply style
                    new Handler().post( new Runnable() {
                        public void run() {
                            view.setBackgroundResource( bgRes );
                            try {
                                // The background is set on any view; the text colour only when the
                                // view is a TextView, since otherwise the cast fails and the
                                // colour is skipped.
                                TextView tv = (TextView) view;
                                tv.setTextColor( textColor );
                            }
                            catch ( java.lang.ClassCastException e ) {
                                return;
                            }
                        }
                    } );

                    return view;
                }
            } );
        }

    }

}
