/*
 * A search box built from an inflated layout: an edit text inside a root view whose background
 * switches between a default and an active drawable, plus a close button that clears the text.
 * Styling comes from XML attributes at construction and is skipped in the layout editor. The
 * view's own watcher drives the background and then forwards each callback to one outside watcher,
 * so callers register through addTextChangedListener rather than on the edit text.
 */
package com.fennenex.utillibrary.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.utillibrary.R;

public class CustomSearchView extends FrameLayout {

    /**
     * Put in front of every hint, so "Find" is shown as six spaces followed by "Find".
     */
    private static final String hintPrefix = "      ";
    private ViewGroup rootView;
    private EditText mEditText;
    private ImageView closeBt;
    private int backgroundDefaultRes;
    private int backgroundActiveRes;
    /**
     * Records which background is applied, so the two switch methods call setBackgroundResource
     * only when the state changes.
     */
    private boolean bgIsActive = false;
    private View.OnClickListener closeButtonClickListener;
    private TextWatcher mTextWatcher;

    public CustomSearchView( Context context, AttributeSet attrs ) {

        super( context, attrs );

        // In edit mode nothing is inflated and the view fields stay null, so no setter may be
        // called there.
        if ( !isInEditMode() ) {

            init(context);

            // init must run first because these setters use the inflated views. The indices follow
            // the styleable order: 0 hint, 1 default background, 2 active background, 4 text
            // colour, 5 hint colour, 6 close icon. Index 3 is not read, and each default applies
            // when its attribute is absent.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSearchView );
            if (a != null) {

                // The default background is applied at once, while the active one is only stored
                // until text is entered.
                setDefaultBackground(a.getResourceId(1, R.drawable.bg_my_search_view));
                setActiveBackground(a.getResourceId(2, R.drawable.bg_my_search_view_active));
                // getString gives null when the attribute is absent, and setHintText then keeps
                // the layout's own hint.
                setHintText(a.getString(0));
                setTextColor( a.getResourceId(4, R.color.my_search_view_text) );
                setHintTextColor( a.getResourceId(5, R.color.my_search_view_hint) );
                setCloseButtonResource( a.getResourceId(6, R.drawable.my_search_view_clear_states) );
                a.recycle();

            }

        }

    }

    private void init( Context context ) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.my_search_view, this, true);

        rootView = (ViewGroup) findViewById(R.id.rootView);
        mEditText = (EditText) findViewById(R.id.editText);
        closeBt = (ImageView) findViewById(R.id.closeBt);

        addListeners();

    }

    public void setDefaultBackground( int defaultBackgroundRes ) {

        backgroundDefaultRes = defaultBackgroundRes;
        rootView.setBackgroundResource( backgroundDefaultRes );

    }

    public void setActiveBackground( int activeBackgroundRes ) {

        backgroundActiveRes = activeBackgroundRes;

    }

    public void setOnCloseButtonClickListener( View.OnClickListener closeButtonClickListener ) {

        this.closeButtonClickListener = closeButtonClickListener;

    }

    public void clearFocus() {

        mEditText.clearFocus();

    }

    public void setOnFocusChangeListener( View.OnFocusChangeListener listener ) {

        // The listener is attached to the edit text, so focus events report that view and not this
        // frame.
        mEditText.setOnFocusChangeListener( listener );

    }

    public void setHintText( String hintText ) {

        if ( hintText != null ) {

            mEditText.setHint(hintPrefix + hintText);

        }

    }

    public void setHintTextColor( int colorRes ) {

        // Takes a colour resource id, not a colour value, and resolves it through resources.
        int color = getContext().getResources().getColor(colorRes);
        mEditText.setHintTextColor(color);

    }

    public void setTextColor( int colorRes ) {

        int color = getContext().getResources().getColor(colorRes);
        mEditText.setTextColor(color);

    }

    public void setCloseButtonResource( int imgRes ) {

        closeBt.setImageResource(imgRes);

    }

    public String getText() {

        return mEditText.getText().toString();

    }

    public void addTextChangedListener( TextWatcher mTextWatcher ) {

        // Only one outside watcher is kept. A new one replaces the previous one, and null stops
        // the forwarding.
        this.mTextWatcher = mTextWatcher;

    }

    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

    }

    private void enableDefaultBackground() {

        if ( bgIsActive ) {

            rootView.setBackgroundResource(backgroundDefaultRes);
            bgIsActive = false;

        }

    }

    private void enableActiveBackground() {

        if ( ! bgIsActive ) {

            rootView.setBackgroundResource(backgroundActiveRes);
            bgIsActive = true;

        }

    }

    private void addListeners() {

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                boolean ret = false;

                // Search, Done or an Enter key press hides the keyboard. Returning true marks the
                // action as consumed; any other action returns false and is left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                    (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {

                    hideKeyboard();
                    ret = true;

                }

                return ret;
            }

        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                // Here after is the length of the text replacing the changed range, not the total
                // length. Deleting one character gives 0 and restores the default background even
                // if other text remains; typing one character gives 1 and sets the active
                // background.
                if ( after == 0 ) {

                    enableDefaultBackground();

                }

                else {

                    enableActiveBackground();

                }

                if ( mTextWatcher != null ) {

                    mTextWatcher.beforeTextChanged( charSequence, start, count, after );

                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                if ( mTextWatcher != null ) {

                    mTextWatcher.onTextChanged( charSequence, start, before, count );

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if ( mTextWatcher != null ) {

                    mTextWatcher.afterTextChanged( editable );

                }

            }

        });

        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing fires the watchers with after 0, which restores the default background
                // before the keyboard is hidden.
                mEditText.setText(null);
                hideKeyboard();

                if(closeButtonClickListener != null) {

                    // The outside listener receives the close button, not this view.
                    closeButtonClickListener.onClick(closeBt);

                }

            }
        });

    }

}
