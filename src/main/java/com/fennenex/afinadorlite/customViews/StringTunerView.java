/*
 * Abstract base for a string's tuning view: subclasses supply activation, highlighting, note
 * display and reset, while this class keeps a listener list without duplicates and does the
 * measuring. viewWidth and viewHeight are static, so every instance shares them; the width always
 * comes from viewWidth (1 until setWidth changes it), and the height comes from the parent's spec
 * unless that spec is UNSPECIFIED.
 */
package com.fennenex.afinadorlite.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import unnamed.TuneState;

public abstract class StringTunerView extends View {

    /**
     * Static, so one value is shared by all instances; it starts at 1, which keeps the measured
     * width non-zero before setWidth is called.
     */
    public static int viewWidth = 1;
    public static int viewHeight;
    public ArrayList<StringTunerListener> listeners;
    public final String className = getClass().getName();
    public int stringId;

    public StringTunerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListeners();
    }

    public StringTunerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public abstract void setActive(boolean active);

    public abstract void showNote(TuneState tuneState, float freq);

    public abstract void reset();

    public abstract void setHighlighted(boolean highlighted);

    public void addListener(StringTunerListener listener){
        // contains compares with equals, so a listener that is already registered is not added a
        // second time.
        if(!listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * Both constructors call this, so listeners is non-null before addListener or removeListener
     * can run.
     */
    public final void initListeners(){
        listeners = new ArrayList<>();
    }

    public void removeListener(StringTunerListener listener){
        // remove(Object) deletes the first equal entry, and addListener keeps entries unique.
        if(listeners.contains(listener)) listeners.remove(listener);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Measuring any instance writes the shared height, so the last view measured decides it
        // for all of them.
        if(heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST){
            viewHeight = heightSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    /******** SETTERS ******/

    public void setWidth(int width){
        // Writes the shared static, changing the width used by every instance at its next measure;
        // no new layout is requested here.
        viewWidth = width;
    }

    public void setHeight(int height){
        viewHeight = height;
    }

    public void setStringId(int id){
        this.stringId = id;
    }

    /******** LISTENERS INTERFACE *********/

    public interface StringTunerListener{
        void onFrequencyChanged(int id);
        void onStateChanged(int id);
        void onStringClicked(int id);
    }
}
