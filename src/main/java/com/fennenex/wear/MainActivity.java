/*
 * Tuner screen for a watch: it registers itself with TunerController for detection, starts
 * recording in onStart once RECORD_AUDIO is granted, or later when the permission result grants
 * it, and stops in onStop. Each pitch is mapped to its nearest note through NoteManager on the
 * calling thread, then the view updates are posted to the main thread. Those updates set the
 * frequency and note text, slide the mark by the factor and show or hide the sharp sign. When the
 * sign of the factor changes they also start colour animations, which a delayed runnable later
 * fades back to the disabled colour.
 */
package com.fennenex.wear;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.wearable.view.WatchViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.wear.AudioManagement.NoteDisplay;
import com.fennenex.wear.AudioManagement.NoteManager;
import com.fennenex.wear.AudioManagement.TunerController;
import com.fennenex.wear.AudioManagement.TunerListener;

public class MainActivity extends Activity implements TunerListener
{
    private static final int ANIMATION_COLOR_TIME = 300;
    private static final int ANIMATION_MOVEMENT_TIME = 500;
    /**
     * Time in ms after the last colour change before the display fades back to disabled.
     */
    private static final int DISMISS_DELAY = 2000;
    /**
     * Matched in onRequestPermissionsResult to recognise this activity's request.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    private TextView frequency;
    private TextView noteLabel;
    private ImageView sharpImage;
    private ImageView mark;
    private ImageView centerMark;
    private ImageView ruleImage;

    private ObjectAnimator noteAnimator;
    private ObjectAnimator markAnimator;
    private ObjectAnimator sharpAnimator;
    private ObjectAnimator centerMarksColorAnimator;
    private ObjectAnimator centerMarksAlphaAnimator;

    /**
     * Both handlers are created with the activity on the main thread, so runnables posted from the
     * recorder thread run there.
     */
    private final Handler handler = new Handler();
    private final Handler handlerDismiss = new Handler();
    /**
     * The pending fade-out, kept so a newer state change can cancel it before posting its own.
     */
    private Runnable dismiss;

    private int colorDisabled;
    private int colorTighten;
    private int colorTuneful;
    private int colorLoosen;
    /**
     * Colour the mark, note label and sharp sign are heading to; it encodes the current state
     * (disabled, tighten, tuneful, loosen) tested before each animation.
     */
    private int targetColor = colorDisabled;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        colorDisabled = ContextCompat.getColor(getApplicationContext(),R.color.gray_3);
        colorTighten = ContextCompat.getColor(getApplicationContext(),R.color.tuning_tighten);
        colorTuneful = ContextCompat.getColor(getApplicationContext(),R.color.tuning_tuneful);
        colorLoosen = ContextCompat.getColor(getApplicationContext(),R.color.tuning_loosen);
        // The field initializer ran while colorDisabled was still 0, so the field is set again now
        // that the colour is loaded.
        targetColor = colorDisabled;
        final WatchViewStub stub = findViewById(R.id.watch_view_stub);
        // The view fields stay null until the stub has inflated its layout and this callback runs.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener()
        {
            @Override
            public void onLayoutInflated(WatchViewStub stub)
            {
                frequency = stub.findViewById(R.id.frequency);
                noteLabel = stub.findViewById(R.id.note_label);
                sharpImage = stub.findViewById(R.id.sharp_image);
                mark = stub.findViewById(R.id.mark);
                centerMark = stub.findViewById(R.id.center_mark);
                ruleImage = stub.findViewById(R.id.rule_image);


                centerMark.setColorFilter(colorDisabled);
                sharpImage.setColorFilter(colorDisabled);
                mark.setColorFilter(colorDisabled);
                noteLabel.setTextColor(colorDisabled);
                // The center mark starts at 30% opacity, 255*30/100 = 76 in integer arithmetic.
                centerMark.setImageAlpha(255*30/100);
                frequency.setText(getResources().getString(R.string.play_the_string));
            }
        });
        // countsForDetection is true, so TunerController runs pitch detection while this activity
        // is registered; onDestroy unregisters it.
        TunerController.getInstance().registerTunerListener(this,true);
    }

    @Override
    protected void onDestroy()
    {
        TunerController.getInstance().unregisterTunerListener(this,true);
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // noteLabel and frequency are assigned in the same callback, so testing one shows both
        // exist.
        if(noteLabel!=null)
            frequency.setText(getResources().getString(R.string.play_the_string));
        // hasPermissions also asks for the permission when it is missing and returns false; the
        // flag then stays false until onRequestPermissionsResult grants it.
        TunerController.audioRecordPermissionEnable = hasPermissions();
        if(TunerController.audioRecordPermissionEnable)
            initRecording();
    }

    @Override
    protected void onStop()
    {
        // stopProcess releases the recorder and drops it, so the next onStart builds a fresh one.
        TunerController.getInstance().stopProcess();
        super.onStop();
    }

    /**
     * checkSelfPermission and requestPermissions are API 23 calls, hence the target annotation.
     */
    @TargetApi(23)
    public boolean hasPermissions()
    {
        if(checkSelfPermission(Manifest.permission.RECORD_AUDIO)==PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        requestPermissions(
                new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_REQUEST_CODE);

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // grantResults follows the order of the requested array, so index 0 is RECORD_AUDIO and
        // the location result is not consulted; an empty array, as for a cancelled request, fails
        // the length test.
        if(requestCode == PERMISSION_REQUEST_CODE
                && grantResults.length > 0
                && grantResults[0]==PackageManager.PERMISSION_GRANTED)
        {
            TunerController.audioRecordPermissionEnable = true;
            initRecording();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initRecording()
    {
        // init builds a recorder when none is held; startProcess does nothing if init left none.
        TunerController.getInstance().init();
        TunerController.getInstance().startProcess();
    }

    @Override
    public void onPitchReady(final double pitch)
    {
        // Runs on the thread that calls onPitchReady, the recorder's worker, keeping the note
        // search off the main thread; only view work is posted.
        final NoteDisplay noteDisplay = NoteManager.getInstance().closestNote(pitch);
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                frequency.setText(String.format(getResources().getString(R.string.string_by_string_hz), pitch));
                noteLabel.setText(noteDisplay.getNoteSymbol().getSymbol());

                //MOVE MARKER ANIMATION
                mark.animate()
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(ANIMATION_MOVEMENT_TIME)
                        .translationX((float)(ruleImage.getWidth()/2.0*noteDisplay.getFactor()));

                //SHOW AND HIDE THE SHARP IMAGE
                sharpImage.setImageAlpha(noteDisplay.getNoteSymbol().isSharp()?255:0);

                //COLOR CHANGE ANIMATION
                if(((noteDisplay.getFactor()>0 && targetColor!=colorLoosen) ||
                        (noteDisplay.getFactor()<0 && targetColor!=colorTighten)) ||
                        (noteDisplay.getFactor() == 0 && targetColor!=colorTuneful))
                {
                    int startColor;
                    // If a colour animation is mid-flight, the new ones start from its current
                    // colour so there is no jump; the three were started together with the same
                    // values, so all three are cancelled.
                    if(markAnimator!=null && markAnimator.isRunning())
                    {
                        startColor = (int)markAnimator.getAnimatedValue("colorFilter");
                        markAnimator.cancel();
                        noteAnimator.cancel();
                        sharpAnimator.cancel();
                    }
                    else
                        startColor = targetColor;

                    if(noteDisplay.getFactor()>0)
                        targetColor = colorLoosen;
                    else if(noteDisplay.getFactor()<0)
                        targetColor = colorTighten;
                    else
                        targetColor = colorTuneful;

                    sharpAnimator = ObjectAnimator.ofObject(
                            sharpImage,
                            "colorFilter",
                            new ArgbEvaluator(),
                            startColor,
                            targetColor
                    ).setDuration(ANIMATION_COLOR_TIME);
                    sharpAnimator.start();

                    noteAnimator = ObjectAnimator.ofObject(
                            noteLabel,
                            "textColor",
                            new ArgbEvaluator(),
                            startColor,
                            targetColor
                    ).setDuration(ANIMATION_COLOR_TIME);
                    noteAnimator.start();

                    markAnimator = ObjectAnimator.ofObject(
                            mark,
                            "colorFilter",
                            new ArgbEvaluator(),
                            startColor,
                            targetColor
                    ).setDuration(ANIMATION_COLOR_TIME);
                    markAnimator.start();
                    int centerColorStartColor;
                    int  imageAlphaStartColor;
                    // The alpha animator is always assigned alongside the colour one, so it is
                    // non-null here too.
                    if(centerMarksColorAnimator!=null)
                    {
                         centerColorStartColor = (int) centerMarksColorAnimator.getAnimatedValue("colorFilter");
                         imageAlphaStartColor = (int) centerMarksAlphaAnimator.getAnimatedValue("imageAlpha");
                         centerMarksColorAnimator.cancel();
                    }
                    else
                    {
                        // On the first change, start from the disabled colour and the 30% opacity
                        // set in onLayoutInflated.
                        centerColorStartColor = colorDisabled;
                        imageAlphaStartColor = 30*255/100;
                    }
                    // The center mark lights up only when the note is in tune.
                    int centerMarksDestColor = (noteDisplay.getFactor()==0)? colorTuneful:colorDisabled;
                    // Skipped when the center mark already holds that colour, e.g. two consecutive
                    // off-tune states both keep it disabled.
                    if(centerColorStartColor != centerMarksDestColor)
                    {
                        centerMarksColorAnimator = ObjectAnimator.ofObject(
                                centerMark,
                                "colorFilter",
                                new ArgbEvaluator(),
                                centerColorStartColor,
                                centerMarksDestColor
                        ).setDuration(ANIMATION_COLOR_TIME);
                        centerMarksColorAnimator.start();

                        centerMarksAlphaAnimator = ObjectAnimator.ofObject(
                                centerMark,
                                "imageAlpha",
                                new ArgbEvaluator(),
                                imageAlphaStartColor,
                                255
                        ).setDuration(ANIMATION_COLOR_TIME);
                        centerMarksAlphaAnimator.start();
                    }
                    //DISMISS ANIMATIONS
                    {
                        // Drops the fade scheduled by the previous state change so only the latest
                        // one runs.
                        handlerDismiss.removeCallbacks(dismiss);
                        dismiss = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The mark's current colour is the start for all three views,
                                // which share the same colours.
                                int currentColor = (int)markAnimator.getAnimatedValue("colorFilter");
                                // Resetting targetColor means the next reading, whatever its
                                // factor, differs from the state and restarts the colour
                                // animations.
                                targetColor = colorDisabled;
                                // The center mark is faded only if it has ever been animated; it
                                // returns to the disabled colour and 30% opacity.
                                if(centerMarksColorAnimator!=null)
                                {
                                    int centerColorStartColor = (int) centerMarksColorAnimator.getAnimatedValue("colorFilter");
                                    int centerAlphaStartColor = (int) centerMarksAlphaAnimator.getAnimatedValue("imageAlpha");
                                    centerMarksColorAnimator = ObjectAnimator.ofObject(
                                            centerMark,
                                            "colorFilter",
                                            new ArgbEvaluator(),
                                            centerColorStartColor,
                                            targetColor
                                    ).setDuration(ANIMATION_COLOR_TIME);
                                    centerMarksColorAnimator.start();
                                    centerMarksAlphaAnimator = ObjectAnimator.ofObject(
                                            centerMark,
                                            "imageAlpha",
                                            new ArgbEvaluator(),
                                            centerAlphaStartColor,
                                            255 * 30 / 100
                                    ).setDuration(ANIMATION_COLOR_TIME);
                                    centerMarksAlphaAnimator.start();
                                }
                                sharpAnimator = ObjectAnimator.ofObject(
                                        sharpImage,
                                        "colorFilter",
                                        new ArgbEvaluator(),
                                        currentColor,
                                        targetColor
                                ).setDuration(ANIMATION_COLOR_TIME);
                                sharpAnimator.start();

                                noteAnimator = ObjectAnimator.ofObject(
                                        noteLabel,
                                        "textColor",
                                        new ArgbEvaluator(),
                                        currentColor,
                                        targetColor
                                ).setDuration(ANIMATION_COLOR_TIME);
                                noteAnimator.start();

                                markAnimator = ObjectAnimator.ofObject(
                                        mark,
                                        "colorFilter",
                                        new ArgbEvaluator(),
                                        currentColor,
                                        targetColor
                                ).setDuration(ANIMATION_COLOR_TIME);
                                markAnimator.start();


                            }
                        };
                        // The fade runs DISMISS_DELAY ms (2 s) after this state change unless a
                        // later change removes it first.
                        handlerDismiss.postDelayed(dismiss, DISMISS_DELAY);
                    }
                }
            }
        });
    }

    /**
     * Raw buffers are not used by this screen; only pitches drive the display.
     */
    @Override
    public void onBufferReady(short[] array){}

    /**
     * Recorder errors leave the display unchanged.
     */
    @Override
    public void onError(){}

}
