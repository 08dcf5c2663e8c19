/*
 * Custom frame layout that slides a pointer view along a strip image of note slots, showing the
 * nearest note and how far off pitch it is. The inflated layout supplies the pointer and the strip
 * image. On the first layout pass, the fractional slot positions become pixel offsets relative to
 * the pointer. movePointer then animates the pointer from its last target to a new one,
 * interpolated between neighbouring slots. Calls made before that first layout pass do nothing.
 */
package com.fennenex.afinador_backend.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fennenex.afinador_backend.R;

public class BottomNotes extends FrameLayout {
	
	private static final int numOfNotes = 14;
	
	/**
	 * Horizontal slot positions as fractions of the strip image width. Entries 1 to 12 are the
	 * twelve note slots, in the order used by getMiniNoteIndex. Entries 0 and 13 pin the left and
	 * right edges, so the first and last slot still have a neighbour to interpolate towards.
	 */
	private static final float miniNotesPos[] = {0.f, 0.0192f, 0.1064f, 0.1949f, 0.2731f, 0.3615f, 
												 0.45f, 0.5461f,  0.6372f, 0.709f, 0.791f, 
												 0.8769f, 0.9679f, 1.0f};
	private static final int animDurationInMillis = 500;
	private LinearInterpolator interpolator = new LinearInterpolator();
	
	private int leftMargin = 0;
	/**
	 * Target x offset of the last animation, in the same pixel units as miniNotesPosInPixels; the
	 * next animation starts here, so the pointer glides on from where it was left.
	 */
	private float currentPointerPos = 0;
	private float halfPointerWidth = 0;
	/**
	 * Stays 0 until the first layout pass caches the slot positions, so it also serves as the flag
	 * that the cache is ready.
	 */
	private int notesViewWidth = 0;
	
	/**
	 * Slot positions converted to translation offsets relative to the pointer's own laid-out
	 * position, filled in onLayout.
	 */
	private int[] miniNotesPosInPixels = new int[numOfNotes];
	
	private ImageView notesView;
	private View pointer;
	
	
	public BottomNotes(Context context, AttributeSet attrs) {
		super(context, attrs);
        // Edit-mode rendering skips inflation, so pointer stays null and both onLayout and
        // movePointer do nothing there.
        if (!isInEditMode()) {
    		initLayout(context);
        }
	}
	
    private void initLayout(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.bottom_notes, this, true);
		
		pointer = (View) findViewById(R.id.notesPointer);
		notesView = (ImageView) findViewById(R.id.grayNotes);
	}
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);

    	// Runs once: after the width is cached, later layout passes leave the offsets unchanged,
    	// even if the size or screen position changes.
    	if (!isInEditMode() && pointer != null && notesViewWidth == 0) {
    		
    		// The measured width is halved in integer arithmetic, so an odd width of 11 gives 5.
    		halfPointerWidth = pointer.getMeasuredWidth() / 2;
    		notesViewWidth = notesView.getMeasuredWidth();	
    		
    		int[] location = new int[2];
    		notesView.getLocationOnScreen(location);
    		leftMargin = location[0];
    		
    		// The same array is reused, so from here location[0] holds the pointer's screen x
    		// instead of the strip's.
    		pointer.getLocationOnScreen(location);
    		
    		// cache the position of the notes in pixels
    		for (int i = 0; i < numOfNotes; ++i) {
    			// Subtracting the pointer's screen x turns each value into a translation delta for
    			// the pointer, and subtracting half its width centres it on the slot. With the
    			// strip at x 20 and 400 px wide and the pointer at x 15 and 10 px wide, slot 1
    			// gives 20 + 0.0192*400 - 5 - 15 = 7.68, stored as 8.
    			miniNotesPosInPixels[i] = (int) Math.round(leftMargin + (float)miniNotesPos[i] * notesViewWidth - halfPointerWidth - location[0]);
    		}
    	}
    }
    
    /**
     * Maps a note name to its slot index 1 to 12; any string other than the eleven checked names,
     * G# included, falls through to 12.
     */
    private int getMiniNoteIndex(String nearestNote) {
    	return (nearestNote.compareTo("A") == 0)  ? 1 :
		(nearestNote.compareTo("A#") == 0) ? 2 :
		(nearestNote.compareTo("B") == 0)  ? 3 :
		(nearestNote.compareTo("C") == 0)  ? 4 :
		(nearestNote.compareTo("C#") == 0) ? 5 :		
		(nearestNote.compareTo("D") == 0) ? 6 :
		(nearestNote.compareTo("D#") == 0) ? 7 :
		(nearestNote.compareTo("E") == 0) ? 8 :
		(nearestNote.compareTo("F") == 0) ? 9 :
		(nearestNote.compareTo("F#") == 0) ? 10 :
		(nearestNote.compareTo("G") == 0) ? 11 : 12;	
    		
    }
 
	/**
	 * Moves the pointer to the slot of nearestNote, shifted by difToNearestNote times the pixel
	 * gap to the neighbouring slot on the side given by its sign. With slots at 8 and 43, note
	 * index 1 and a value of 0.5 give 8 + 35*0.5 = 25.5.
	 */
	public void movePointer(String nearestNote, double difToNearestNote) {
		if (notesViewWidth <= 0 || pointer == null) return;
		
		int notePosIndex = getMiniNoteIndex(nearestNote);
		
		float goalPosition = miniNotesPosInPixels[notePosIndex];
		
		if (difToNearestNote < 0) {
			goalPosition += (miniNotesPosInPixels[notePosIndex] - miniNotesPosInPixels[notePosIndex - 1]) * difToNearestNote;
		} else {
			goalPosition += (miniNotesPosInPixels[notePosIndex + 1] - miniNotesPosInPixels[notePosIndex]) * difToNearestNote;
		}

		// ABSOLUTE deltas are measured from the pointer's laid-out position, which is why the
		// cached offsets were made relative to it; only x changes.
		TranslateAnimation translation = new TranslateAnimation(Animation.ABSOLUTE, currentPointerPos, Animation.ABSOLUTE, goalPosition, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,0);
		translation.setDuration(animDurationInMillis);
		translation.setInterpolator(interpolator);
		// Fill-after keeps the pointer drawn at the goal after the animation ends, since a view
		// animation does not change the view's layout position.
		translation.setFillAfter(true);
		
		currentPointerPos = goalPosition;
		
		pointer.startAnimation(translation);
	}
	
	/**
	 * Swaps the strip image; does nothing until inflation has found the image view.
	 */
	public void setMiniNotesImgResource(int imageResource) {
		if (notesView != null) {
			notesView.setImageResource(imageResource);
		}
	}
	
	/**
	 * Logs the current target and each note slot's absolute screen x, computed before the
	 * half-width and pointer offsets are taken off.
	 */
	private void dump() {
		Log.d("currentPos", ""+currentPointerPos);
		Log.d("halfPointerWidth", "" + halfPointerWidth);
		
		float pos = leftMargin + miniNotesPos[1] * notesViewWidth;
		Log.d("A", "" + pos);

		pos = leftMargin + miniNotesPos[2] * notesViewWidth;
		Log.d("A#", "" + pos);
		
		pos = leftMargin + miniNotesPos[3] * notesViewWidth;
		Log.d("B", "" + pos);

		pos = leftMargin + miniNotesPos[4] * notesViewWidth;
		Log.d("C", "" + pos);
		
		pos = leftMargin + miniNotesPos[5] * notesViewWidth;
		Log.d("C#", "" + pos);
		
		pos = leftMargin + miniNotesPos[6] * notesViewWidth;
		Log.d("D", "" + pos);
		
		pos = leftMargin + miniNotesPos[7] * notesViewWidth;
		Log.d("D#", "" + pos);
		
		pos = leftMargin + miniNotesPos[8] * notesViewWidth;
		Log.d("E", "" + pos);
		
		pos = leftMargin + miniNotesPos[9] * notesViewWidth;
		Log.d("F", "" + pos);
		
		pos = leftMargin + miniNotesPos[10] * notesViewWidth;
		Log.d("F#", "" + pos);
		
		pos = leftMargin + miniNotesPos[11] * notesViewWidth;
		Log.d("G", "" + pos);
		
		pos = leftMargin + miniNotesPos[12] * notesViewWidth;
		Log.d("G#", "" + pos);
	}
	
}
