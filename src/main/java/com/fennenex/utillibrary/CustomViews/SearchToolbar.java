/*
 * Turns a Toolbar into a search field: one horizontal container holds a single-line EditText
 * followed by three MenuIconView buttons. A text watcher swaps the buttons as the trimmed text
 * goes from empty to non-empty and back; clear empties the field and asks for the keyboard, and
 * mic starts speech recognition through the host activity, whose result comes back through
 * setOnActivityResultData. Text colors, hint and icons may come from XML attributes, read once
 * during initialize.
 */
package com.fennenex.utillibrary.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import unnamed.DimenRes;
import unnamed.DrawableRes;
import unnamed.ScrollableToolbarStyleable;

/** A custom view for Toolbar.<br>
 * Acts like a search bar, with acr, mic and clear buttons next to the search text.
 */
public class SearchToolbar extends Toolbar {

    // request code used when starting voice recognition
    private static final int MIC_REQUEST_CODE = 14155;

    public EditText searchEditText;
    public MenuIconView acrView;
    public MenuIconView micView;
    public MenuIconView clearView;
    /**
     * Both flags are read only when the text turns from non-empty to empty; all three icons start
     * GONE whatever their values.
     */
    public boolean acrVisibleWhenEmpty = false;
    public boolean micVisibleWhenEmpty = false;

    public LinearLayout container;

    /**
     * Must be set by the host for the mic button to work; startVoiceRecognition returns early
     * while it is null.
     */
    public Activity activity;

    public SearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public SearchToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    public final void startVoiceRecognition() {
        if (activity == null) {
            return;
        }

        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The host's onActivityResult receives the result under MIC_REQUEST_CODE; the text reaches
        // the field only if that data is passed to setOnActivityResultData.
        activity.startActivityForResult(intent, MIC_REQUEST_CODE);
    }

    public final void initialize(Context context, AttributeSet attrs) {
        // iconSize also sets the EditText height so the text lines up with the icons.
        int iconSize = context.getResources().getDimensionPixelSize(DimenRes.menuIconSize);

        int padding = context.getResources().getDimensionPixelOffset(DimenRes.searchToolbarMargin);

        // An empty title keeps title text from showing next to the container.
        setTitle("");
        searchEditText = new EditText(context);
        searchEditText.setMaxLines(1);
        searchEditText.setSingleLine(true);
        searchEditText.setLines(1);
        searchEditText.setPrivateImeOptions("nm");
        // A transparent background removes the EditText's default underline.
        searchEditText.setBackgroundResource(android.R.color.transparent);
        searchEditText.setPadding(0, 0, 0, 0);
        // The keyboard shows a search action key.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        acrView = new MenuIconView(context);
        acrView.setImageResource(DrawableRes.acrIcon);
        acrView.setVisibility(GONE);

        micView = new MenuIconView(context);
        micView.setImageResource(DrawableRes.micIcon);
        micView.setVisibility(GONE);

        clearView = new MenuIconView(context);
        clearView.setImageResource(DrawableRes.clearIcon);
        clearView.setClickable(true);
        clearView.setVisibility(GONE);

        // Zero width with weight 1 lets the text take all the space the visible icons leave; GONE
        // icons free their space.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, iconSize);
        textParams.weight = 1.0f;
        textParams.gravity = Gravity.CENTER_VERTICAL;
        container = new LinearLayout(context);

        // Only the container will be added as Toolbar child
        ViewGroup.MarginLayoutParams containerParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.leftMargin = padding;
        // Integer division: an 18 px offset gives 18 px on the left and 4 px on the right.
        containerParams.rightMargin = padding / 4;

        container.addView(searchEditText, textParams);
        container.addView(acrView, ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(micView, ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(clearView, ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        addView(container, containerParams);

        if (attrs != null) {
            Theme theme = context.getTheme();
            TypedArray typedArray = theme.obtainStyledAttributes(attrs, ScrollableToolbarStyleable.searchToolbarAttrs, 0, 0);
            try {
                // Defaults are opaque black text and grey hint; -1 for an icon means keep the
                // stock drawable set above.
                int searchTextColor = typedArray.getColor(ScrollableToolbarStyleable.searchTextColor, 0xFF000000);
                String searchHintText = "";
                // hasValue keeps the empty default, since getString gives null for a missing
                // attribute.
                if (typedArray.hasValue(ScrollableToolbarStyleable.searchHintText)) {
                    searchHintText = typedArray.getString(ScrollableToolbarStyleable.searchHintText);
                }
                int searchHintTextColor = typedArray.getColor(ScrollableToolbarStyleable.searchHintTextColor, 0xFF888888);
                int acrImageId = typedArray.getResourceId(ScrollableToolbarStyleable.acrImage, -1);
                int micImageId = typedArray.getResourceId(ScrollableToolbarStyleable.micImage, -1);
                int clearImageId = typedArray.getResourceId(ScrollableToolbarStyleable.clearImage, -1);

                setSearchTextColor(searchTextColor);
                setSearchHintText(searchHintText);
                setSearchHintTextColor(searchHintTextColor);
                if (acrImageId != -1) {
                    acrView.setImageResource(acrImageId);
                }
                if (micImageId != -1) {
                    micView.setImageResource(micImageId);
                }
                if (clearImageId != -1) {
                    clearView.setImageResource(clearImageId);
                }
            } finally {
                // Recycling in finally returns the TypedArray even if a setter throws.
                typedArray.recycle();
            }
        }

        // In the layout editor only the views and attributes are set up; listeners and focus are
        // skipped.
        if (isInEditMode()) {
            return;
        }

        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                // NO OP
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            // Starts empty, matching the new field, so the first typed character counts as a
            // transition.
            public String lastText = "";
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // NO OP
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so text made only of spaces still counts as empty.
                String text = s.toString().trim();

                boolean wasEmpty = TextUtils.isEmpty(lastText);
                boolean isEmpty = TextUtils.isEmpty(text);
                // Icons change only on a transition: "" to "a" shows clear and hides acr and mic,
                // while "a" to "ab" changes nothing.
                if (wasEmpty && !isEmpty) {
                    acrView.setVisibility(GONE);
                    micView.setVisibility(GONE);
                    clearView.setVisibility(VISIBLE);
                } else if (!wasEmpty && isEmpty) {
                    clearView.setVisibility(GONE);
                    acrView.setVisibility(acrVisibleWhenEmpty ? VISIBLE : GONE);
                    micView.setVisibility(micVisibleWhenEmpty ? VISIBLE : GONE);
                }

                // Saved after the comparison, so the next change is measured against this one.
                lastText = text;
            }

            @Override public void afterTextChanged(Editable s) {
                // NO OP
            }
        });
    
        // The callback below returns false from onCreateActionMode, which cancels the selection
        // action mode before it appears.
        searchEditText.setTextIsSelectable(false);
        searchEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // disable contextual menu
                return false;
            }
    
            @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
    
            @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
    
            @Override public void onDestroyActionMode(ActionMode mode) {
                // NO OP
            }
        });

        acrView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Tapping acr only takes focus away from the text field.
                searchEditText.clearFocus();
            }
        });

        acrView.setOnLongClickListener(new OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        micView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                startVoiceRecognition();
            }
        });

        clearView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Setting empty text fires the watcher, which hides clear and restores acr and mic
                // per their flags.
                searchEditText.setText("");

                showSoftKeyboard();
            }
        });

        setFocusable(true);
        setFocusableInTouchMode(true);
        // The field asks for focus once everything is built, ready for typing.
        searchEditText.requestFocus();
    }

    public final void showSoftKeyboard() {
        // getSystemService may give null, hence the check; SHOW_IMPLICIT is a request the system
        // may decline.
        InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public EditText getSearchEditTextView() {
        return searchEditText;
    }

    /**
     * Gives the field's live Editable, so changes made to it show in the field.
     */
    public Editable getText() {
        return searchEditText.getText();
    }

    public void setAcrImage(int resId) {
        acrView.setImageResource(resId);
    }

    public void setAcrTintColor(int acrTintColor) {
        acrView.setImageTintColor(acrTintColor);
    }

    public void setAcrTintColorRes(@ColorRes int colorRes) {
        acrView.setImageTintColorRes(colorRes);
    }

    public void setClearImage(int resId) {
        clearView.setImageResource(resId);
    }

    // The listener is not stored.
    public void setListener(SearchListener listener) {
    }

    public void setMicImage(int resId) {
        micView.setImageResource(resId);
    }

    public void setMicTintColor(int micTintColor) {
        micView.setImageTintColor(micTintColor);
    }

    public void setMicTintColorRes(@ColorRes int colorRes) {
        micView.setImageTintColorRes(colorRes);
    }

    /**
     * Call this method in your activity onActivityResult if you want MIC support.
     *
     * @param data intent on the onActivityResult method.
     */
    public void setOnActivityResultData(Intent data) {
        List<String> list = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        // Only the first result, the most likely match, is used, and it is appended to the current
        // text rather than replacing it.
        if ((list != null) && list.size() > 0) {
            searchEditText.append(list.get(0));
        }
    }

    /**
     * @param hint text to use as the search hint
     */
    public void setSearchHintText(String hint) {
        searchEditText.setHint(hint);
    }

    public void setSearchHintText(@StringRes int resId) {
        // Resolves the string resource and delegates to the String overload.
        setSearchHintText(getContext().getString(resId));
    }

    /**
     * @param c color to use as the hint color
     */
    public void setSearchHintTextColor(int c) {
        searchEditText.setHintTextColor(c);
    }

    /**
     * @param c color to use as the text color
     */
    public void setSearchTextColor(@ColorInt int c) {
        searchEditText.setTextColor(c);
    }

    public void setAcrImage(Drawable drawable) {
        acrView.setImageDrawable(drawable);
    }

    public void setMicImage(Drawable drawable) {
        micView.setImageDrawable(drawable);
    }

    public interface SearchListener {
    }
}
