/*
 * Shows one instrument string as a droplet with a note symbol, a note name and an embedded
 * StringTunerView, and switches it between idle, selected and tuning looks. Colors and images come
 * from theme attributes. The droplet ImageViews are looked up and changed only when the theme is
 * not light, where the front image fades together with the text color. startOnAnimation and
 * startOffAnimation set animating and start a 1760 ms timer that clears the tuned flag when it
 * runs out. cancelAnimations plays the reverse set, whose end listener clears the flags and
 * reapplies the selected state unless cancelled; the animating and offAnimating flags decide which
 * branch setSelectedState takes.
 */
package com.fennenex.afinadorlite.CustomViews;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennenex.afinadorlite.AfinadorApp;
import com.fennenex.afinadorlite.R;

import unnamed.Animator;
import unnamed.AnimationListener;
import unnamed.AnimatorSet2;
import unnamed.ObjectAnimator2;
import unnamed.ViewHelper;
import unnamed.ColorResolver;
import unnamed.DeviceUtils;
import unnamed.Note;
import unnamed.NoteModel;
import unnamed.StringRange;

public class StringEntityView extends RelativeLayout{

    private ImageView dropletBack, dropletFront;
    private CustomFontTextView dropletTextView;
    private CustomFontTextView noteNameView;
    private StringClickListener clickListener;
    private int stringId;
    public StringTunerView tunerView;
    private AnimatorSet2 onAnimator, offAnimator;
    private ObjectAnimator2 onColorAnimator, offColorAnimator;
    /**
     * offAnimating is true from startOffAnimation until the reverse set's end listener clears it.
     * animating blocks startOffAnimation and changes how setSelectedState behaves.
     */
    private  boolean offAnimating = false, animating = false;
    /**
     * Last state passed to setSelectedState; it is also sent with each click.
     */
    public boolean selected = false;
    /**
     * One-shot timer: the tick interval equals the total, and onFinish calls resetTuner(false)
     * unless the timer is cancelled first.
     */
    public CountDownTimer timer;
    /**
     * Set by cancelAnimations(true). While it is true, the reverse set's end listener skips its
     * cleanup, leaving animating and offAnimating unchanged.
     */
    private boolean cancelled = false;
    private StringRange stringRange;

    public StringEntityView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Both constructors start from the same default range; setStringRange replaces it.
        stringRange = new StringRange(4,4);

        initViews(context);
    }

    public StringEntityView(Context context)    {
        super(context);
        stringRange = new StringRange(4,4);

        initViews(context);
    }

    /**
     * Inflates the dark or light layout depending on DeviceUtils.isLightTheme. dropletBack and
     * dropletFront exist only in the dark layout, so every later use of them is guarded by the
     * same check.
     */
    private void initViews(Context context){
        if (!DeviceUtils.isLightTheme(getContext())) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            View view = mInflater.inflate(R.layout.string_entity_view, this, false);
            addView(view);
        } else {
            LayoutInflater mInflater = LayoutInflater.from(context);
            View view = mInflater.inflate(R.layout.string_entity_view_light, this, false);
            addView(view);
        }

        if (!DeviceUtils.isLightTheme(context)) {
            dropletBack = (ImageView) findViewById(R.id.droplet_back);
            dropletFront = (ImageView) findViewById(R.id.droplet_front);
        }
        // Needs dropletBack assigned above; in the light theme this call does nothing.
        setDropletImage(R.attr.gota_off, context);
        tunerView = (StringTunerView) findViewById(R.id.stringTunerView);

        tunerView = (StringTunerView) findViewById(R.id.stringTunerView);
        noteNameView = (CustomFontTextView) findViewById(R.id.noteName);
        dropletTextView = (CustomFontTextView) findViewById(R.id.dropletText);
        setNoteNameColor(R.attr.noteName_off, context);
        setDropletTextColor(R.attr.dropletText_off, context);

        // Sets the initial color range from the theme's on text color to the tuned color. Both
        // start methods overwrite these values before playing.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.dropletText_on, typedValue, true);

        onColorAnimator = ObjectAnimator2.ofInt(dropletTextView, "textColor",
                    ColorResolver.getColor(context, typedValue.resourceId),
                    ColorResolver.getColor(context, R.color.tuning_tuneful));
        offColorAnimator = ObjectAnimator2.ofInt(dropletTextView, "textColor",
                    ColorResolver.getColor(context, R.color.tuning_tuneful),
                    ColorResolver.getColor(context, typedValue.resourceId));

        onColorAnimator.addListener(new AnimationListener());
        offColorAnimator.addListener(new AnimationListener());
        onAnimator = new AnimatorSet2();
        onAnimator.setInterpolator(new LinearInterpolator());
        onAnimator.setDuration(200);
        offAnimator = new AnimatorSet2();
        offAnimator.setInterpolator(new LinearInterpolator());
        offAnimator.setDuration(200);

        // The color and fade animators are added to the sets only in the dark theme; both sets run
        // for 200 ms with a linear interpolator.
        if(!DeviceUtils.isLightTheme(context)) {

            ObjectAnimator2 dropletFadeOn = ObjectAnimator2.ofFloat(dropletFront, "alpha", 0f, 1f);
            ObjectAnimator2 dropletFadeOff = ObjectAnimator2.ofFloat(dropletFront, "alpha", 1f, 0f);

            onAnimator.play(onColorAnimator).with(dropletFadeOn);
            offAnimator.play(offColorAnimator).with(dropletFadeOff);
        }

        offAnimator.addListener(    new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When not cancelled, animating is cleared first so setSelectedState takes its
                // non-animating branch and reapplies the last selected state. offAnimating is
                // cleared only afterwards.
                if(!cancelled) {
                    animating = false;
                    cancelled = false;
                    setSelectedState(selected, getContext());
                    offAnimating = false;
                }
            }
        });

        timer = new CountDownTimer(1760, 1760) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                resetTuner(false);
            }
        };

    }

    /**
     * Each click reports the string id, the current selected flag and false for isCreation.
     */
    public void setInterface(StringClickListener clickListener){
        this.clickListener = clickListener;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StringEntityView.this.clickListener.onStringClick(stringId, selected, false);
            }
        });
    }

    public void setStringCanvasWidth(int width){
        tunerView.setWidth(width);
    }

    /**
     * When idle, selecting an already selected string leaves the images and colors as they are,
     * while any deselect reapplies the off look. In both cases tunerView.setActive follows state.
     * During an animation, only a select request during the off animation acts: resetState runs,
     * which calls this method with false, and then the on look is applied.
     */
    public final void setSelectedState(boolean state, Context context){
        if(!animating) {
            //selected string state
            if (state && !selected) {
                setDropletImage(R.attr.gota_on, context);
                setDropletTextColor(R.attr.dropletText_on, context);

                setNoteNameColor(R.attr.noteName_on, context);

                if(!DeviceUtils.isLightTheme(context)) {
                    ViewHelper.resetAlpha(dropletFront);
                }

            }
            //deselected string state
            else if (!state) {
                setDropletImage(R.attr.gota_off, context);
                setDropletTextColor(R.attr.dropletText_off, context);

                setNoteNameColor(R.attr.noteName_off, context);
                if(!DeviceUtils.isLightTheme(context)) {
                    ViewHelper.resetAlpha(dropletFront);
                }
            }
            tunerView.setActive(state);
        }
        else{
            //set selected state while animation is running
            if(state && offAnimating) {
                resetState();
                setDropletImage(R.attr.gota_on, context);
                setDropletTextColor(R.attr.dropletText_on, context);

                setNoteNameColor(R.attr.noteName_on, context);
                if(!DeviceUtils.isLightTheme(context)) {
                    ViewHelper.resetAlpha(dropletFront);
                }
                tunerView.setActive(true);
            }
        }
        // Stored in every case, including when the request was ignored because an animation was
        // running.
        selected = state;
    }

    /**
     * Stops the timer so its onFinish cannot later overwrite the tuned flag set here.
     */
    public final void resetTuner(boolean flag) {
        timer.cancel();
        tunerView.setTuned(flag);
    }

    public void setStringId(int id){
        stringId = id;
        tunerView.setStringId(id);
    }
    public int getStringId(){
        return stringId;
    }

    /**
     * id is a theme attribute for the front droplet image and toTunedColor is a color resource.
     * The text color runs from the theme's on color to toTunedColor, and offColorAnimator is
     * prepared for the way back. animating is set and the timer started even when id does not
     * resolve, and in that case no animation plays.
     */
    public final void startOnAnimation(int id, int toTunedColor, Context context){
        animating = true;
        timer.start();
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.dropletText_on, typedValue, true);
        int startColor = ColorResolver.getColor(context, typedValue.resourceId);
        int midColor = ColorResolver.getColor(context, toTunedColor);
        onColorAnimator.setIntValues(startColor, midColor);
        offColorAnimator.setIntValues(midColor, startColor);

        TypedValue typedValue1 = new TypedValue();
        if(context.getTheme().resolveAttribute(id, typedValue1, true)) {
            if (!DeviceUtils.isLightTheme(context)) {
                dropletFront.setImageResource(typedValue1.resourceId);
            }
            onAnimator.start();
        }

    }

    /**
     * Ignored while any animation runs. It uses onAnimator to move from the off text color to the
     * off-animation color with the gota_anim_off image, starts tuning, and sets offAnimating so
     * that a later select can interrupt it in setSelectedState.
     */
    public final void startOffAnimation(Context context){
        if(!animating){
            TypedValue typedValue2 = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.dropletText_off_anim, typedValue2, true);
            int toAnim = typedValue2.resourceId;
            animating = true;
            timer.start();
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.dropletText_off, typedValue, true);
            int startColor = ColorResolver.getColor(context, typedValue.resourceId);
            int midColor = ColorResolver.getColor(context, toAnim);
            onColorAnimator.setIntValues(startColor, midColor);
            offColorAnimator.setIntValues(midColor, startColor);

            TypedValue typedValue1 = new TypedValue();
            if(context.getTheme().resolveAttribute(R.attr.gota_anim_off, typedValue1, true)) {

                if (!DeviceUtils.isLightTheme(context)) {
                    dropletFront.setImageResource(typedValue1.resourceId);
                }
                onAnimator.start();
            }
            tunerView.startTuning();
            offAnimating = true;
        }
    }

    /**
     * Cancelling before starting restarts the countdown from the full 1760 ms.
     */
    public final void restartTimer() {
        timer.cancel();
        timer.start();
    }

    /**
     * Plays the reverse set; with isTuned true, its end listener skips the flag cleanup.
     */
    public final void cancelAnimations(boolean isTuned) {
        cancelled = isTuned;
        timer.cancel();
        offAnimator.start();
    }

    /**
     * Resolves a theme attribute to a drawable. An unresolved attribute, or the light theme,
     * leaves the image as it is.
     */
    public final void setDropletImage(int drawableId, Context context) {
        TypedValue typedValue = new TypedValue();
        if(context.getTheme().resolveAttribute(drawableId, typedValue, true)) {

            if (!DeviceUtils.isLightTheme(context)) {
                dropletBack.setImageResource(typedValue.resourceId);
            }
        }
    }

    /**
     * Resolves a theme attribute to a color resource; an unresolved attribute leaves the text
     * color unchanged. setNoteNameColor works the same way.
     */
    public final void setDropletTextColor(int colorId, Context context) {
        TypedValue typedValue = new TypedValue();
        if(context.getTheme().resolveAttribute(colorId, typedValue, true)) {
            dropletTextView.setTextColor(ColorResolver.getColor(context, typedValue.resourceId));
        }
    }

    public final void setNoteNameColor(int colorId, Context context) {
        TypedValue typedValue = new TypedValue();
        if(context.getTheme().resolveAttribute(colorId, typedValue, true)) {
            noteNameView.setTextColor(ColorResolver.getColor(context, typedValue.resourceId));
        }
    }

    public void setNote(NoteModel model) {

        Note note = model.note;
        dropletTextView.setText(note.getSymbol());

        switch (note){

            // Sharp notes reuse the natural letter's string and append ♯, but only when that
            // string is not empty. A note matched by no case keeps the previous name.
            case Fsus:
                noteNameView.setText(R.string.F);
                if(noteNameView.getText().length() > 0){
                    noteNameView.append("♯");
                }
                break;
            case F:
                noteNameView.setText(R.string.F);
                break;

            case Gsus:
                noteNameView.setText(R.string.G);
                if(noteNameView.getText().length() > 0){
                    noteNameView.append("♯");
                }
                break;
            case G:
                noteNameView.setText(R.string.G);
                break;

            case Asus:
                noteNameView.setText(R.string.A);
                if(noteNameView.getText().length() > 0){
                    noteNameView.append("♯");
                }
                break;
            case A:
                noteNameView.setText(R.string.A);
                break;

            case B:
                noteNameView.setText(R.string.B);
                break;

            case Csus:
                noteNameView.setText(R.string.C);
                if(noteNameView.getText().length() > 0){
                    noteNameView.append("♯");
                }
                break;
            case C:
                noteNameView.setText(R.string.C);
                break;

            case Dsus:
                noteNameView.setText(R.string.D);
                if(noteNameView.getText().length() > 0){
                    noteNameView.append("♯");
                }
                break;
            case D:
                noteNameView.setText(R.string.D);
                break;

            case E:
                noteNameView.setText(R.string.E);
                break;
        }

        // getStringId()+1 is added as an int before any string, so string id 0 produces "1"
        // followed by the index label and the note name.
        setContentDescription(getStringId()+1 + getResources().getString(R.string.string_index) + getResources().getString(note.getNoteName())  );
    }

    /**
     * Clears every flag first, so the setSelectedState(false) call takes the non-animating
     * deselect branch; tuning is stopped afterwards.
     */
    public final void resetState() {
        animating = false;
        selected = false;
        offAnimating = false;
        cancelled = false;
        if (!DeviceUtils.isLightTheme(getContext())) {
            ViewHelper.resetAlpha(dropletFront);
        }
        setSelectedState(false, AfinadorApp.getAppContext());
        tunerView.stopTuning();
    }

    public interface StringClickListener{
        void onStringClick(int id, boolean selected, boolean isCreation);
    }

    public StringRange getStringRange() {
        return stringRange;
    }

    public void setStringRange(StringRange stringRange) {
        this.stringRange = stringRange;
    }

}
