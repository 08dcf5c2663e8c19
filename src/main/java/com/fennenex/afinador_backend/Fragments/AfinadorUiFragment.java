/*
 * Fragment that turns pitch values into a tuner display: a note image, a frequency readout, an
 * arrow that tilts with the error, a marker that turns green when in tune, and a BottomNotes strip
 * whose pointer tracks the note. onCreateView builds a 40-entry equal-tempered frequency table.
 * Each positive pitch passed to handleNewFrequencyInput is folded into the table's octave range
 * and matched to the nearest entry. Its error is expressed as a fraction of the semitone gap, and
 * that value drives all the widgets. The tuner controller is created in onCreate, started from its
 * initialisation callback in onResume, stopped in onPause and cleaned up in onDestroy.
 */
package com.fennenex.afinador_backend.Fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennenex.afinador_backend.Backend.YinTunerControllerWithJNI;
import com.fennenex.afinador_backend.CustomViews.BottomNotes;
import com.fennenex.afinador_backend.R;

import java.text.DecimalFormat;

public class AfinadorUiFragment extends SherlockFragment {

	private static final boolean DEBUG_ENABLED = false;
	
	private String playTheString;
		
	private TextView frequencyText;

	private BottomNotes bottomNotes;
	
	private View.OnClickListener onBtInfoClickListener;

	private ImageView arrow;
	private ImageView marker;
	private ImageView noteText;
	private ImageView btInfo;

	private int noteImgResource;
	
	/**
	 * Equal-tempered frequencies, rising by one semitone per index from index 0; notesNames holds
	 * the matching names, repeating every 12 entries from A.
	 */
	private double[] notesArray;	
	private String[] notesNames;
	/**
	 * With index 0 at 27.5 Hz, 40 entries reach 27.5 * 2^(39/12), about 261.6 Hz.
	 */
	private int notesMaxLen = 40;

	private String noteStr = ""; 
	private String frequencyStr = "Toque uma corda";
	
	/**
	 * Half-width of the in-tune band as a fraction of a semitone gap: errors strictly between -0.1
	 * and 0.1 count as in tune.
	 */
	private static final float TOLERANCE = 0.1f;
	 
	 // Screen demensions in pixels
	public static float SCREEN_HEIGHT = 0;
	public static float SCREEN_WIDTH = 0;
	static boolean ISLOWDPI = false;
	
	/**
	 * Signed error of the last pitch as a fraction of the gap to the neighbouring semitone on the
	 * error's side; because the nearest entry is chosen, it stays roughly within -0.5 to 0.5.
	 */
	private double difToNearestNoteInPercents;
	
	/**
	 * Angle the arrow was last rotated to, used as the start angle of the next rotation.
	 */
	private float currentAngle = 0;
		
	/**
	 * Index into notesArray of the last matched note; calculateTheDifToNearestNote sets it and
	 * getNoteFromFrequency reads it.
	 */
	private int closestNoteIndex = 0;
	
	private EditText sampleRateInput;
	private EditText bufferSizeInput;
	private EditText thresholdInput;
	private Button btReset;

	private YinTunerControllerWithJNI tuner;
		
	public static AfinadorUiFragment newInstance(View.OnClickListener onBtInfoClickListener) {
		AfinadorUiFragment frag = new AfinadorUiFragment();
		frag.onBtInfoClickListener = onBtInfoClickListener;
		return frag;
	}
	
	/**
	 * startRec is issued only from the completion callback, so recording begins after init reports
	 * completion.
	 */
	@Override
	public void onResume() {
		super.onResume();
        tuner.init(new YinTunerControllerWithJNI.OnInitializationCompletedListener() {
			
			@Override
			public void onInitializationCompletion() {
				tuner.startRec();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		tuner.cleanUp();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Guards against a pause arriving before onCreate has created the controller.
		if (tuner != null) {
			tuner.stopRec();	
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before onResume runs, because onResume uses tuner without a null check.
		tuner = new YinTunerControllerWithJNI(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup)inflater.inflate(R.layout.main, container, false);
		
		initializeDebug(root, inflater);
		
		// Cached so getFrequencyText can restore the prompt without another resource lookup.
		playTheString = getResources().getString(R.string.play_the_string);
				
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		SCREEN_HEIGHT = (float)dm.heightPixels;
		SCREEN_WIDTH = (float)dm.widthPixels;		
		ISLOWDPI = dm.densityDpi == DisplayMetrics.DENSITY_LOW;
				
		noteText = (ImageView) root.findViewById(R.id.textNote);

		arrow = (ImageView) root.findViewById(R.id.arrow);
		arrow.setDrawingCacheEnabled(false);
		marker = (ImageView) root.findViewById(R.id.marker);

		btInfo = (ImageView) root.findViewById(R.id.btInfo);
		
		frequencyText = (TextView) root.findViewById(R.id.textFrequency);
		frequencyText.setText(getFrequencyText());
		frequencyText.setVisibility(View.VISIBLE);
		
		bottomNotes = (BottomNotes) root.findViewById(R.id.bottomNotes);
		
		// onBtInfoClickListener is only set by newInstance.
		btInfo.setOnClickListener(onBtInfoClickListener);	

		
		notesArray = new double[notesMaxLen];
		notesNames = new String[notesMaxLen];
					
		// 0.9438743126819565 is the reciprocal of the semitone ratio 1.059463..., so its 12th
		// power is one half and index 0 lands at 55 / 2 = 27.5 Hz, named A.
		notesArray[0] = 55.0 * Math.pow(0.9438743126819565, 12.0);
		notesNames[0] = "A";

		// Must complete before any pitch is handled, since every lookup reads the finished table.
		setNotes();
		
		return root;
	}
	
	private void initializeDebug(ViewGroup root, LayoutInflater inflater) {
	}

	private String getFrequencyText() {
		return playTheString;
	}
	
	private void setNotes() {
		
		// Get array of equal tempered note freqs
		for(int i=1;i<notesMaxLen;i++) {
			// Multiplying by the semitone ratio doubles the frequency every 12 steps: index 12 is
			// 55 Hz, 24 is 110 Hz and 36 is 220 Hz.
			notesArray[i] = notesArray[i-1] * 1.059463094359;
			
			// Index 0 is A, so the remainder mod 12 counts semitones above A.
			int nIndex =  (i % 12);
			
			switch(nIndex) {
				case 0:  notesNames[i] = "A" ;  break; 
				case 1:  notesNames[i] = "A#";  break;  
				case 2:  notesNames[i] = "B" ;  break;  
				case 3:  notesNames[i] = "C";  break;  
				case 4:  notesNames[i] = "C#";  break;  
				case 5:  notesNames[i] = "D";  break;  
				case 6:  notesNames[i] = "D#";  break;  
				case 7:  notesNames[i] = "E";  break;  
				case 8:  notesNames[i] = "F";  break;  
				case 9:  notesNames[i] = "F#";  break;  
				case 10: notesNames[i] = "G";  break;  
				case 11: notesNames[i] = "G#";  break;  
			}
		}
	}
		
	private void setMiniNoteImage(int imgResource) {
		if (bottomNotes != null) {
			bottomNotes.setMiniNotesImgResource(imgResource);
		}
	}
	
	/**
	 * Negative input is ignored and leaves the previous closestNoteIndex and error in place. The
	 * error is divided by the gap to the lower neighbour when flat and to the upper one when
	 * sharp. For example, 225 Hz matches 220 Hz at index 36, the next entry is about 233.08 Hz,
	 * and the result is 5 / 13.08, about 0.38.
	 */
	private void calculateTheDifToNearestNote(double hz) {
		
		if (hz < 0) return;
		
		// Only this local copy is folded into range; callers still display the raw pitch.
		hz = normaliseFreq(hz);
		
		closestNoteIndex = closestNote(hz);
		
		double difToNearestNote = hz - notesArray[closestNoteIndex];
		
		if (difToNearestNote < 0) {
			difToNearestNoteInPercents = difToNearestNote / (notesArray[closestNoteIndex] - notesArray[closestNoteIndex-1]);  
		} else {
			difToNearestNoteInPercents = difToNearestNote / (notesArray[closestNoteIndex+1] - notesArray[closestNoteIndex]);  
		}
		
	}
	
	/**
	 * Must be called after calculateTheDifToNearestNote, because it reads closestNoteIndex and
	 * difToNearestNoteInPercents. It stores the large note image in noteImgResource for updateUi
	 * and formats the raw pitch to one decimal (440 gives 440.0). It lights that note on the strip
	 * image only inside the tolerance band; otherwise it shows the plain gray strip.
	 */
	private String getNoteFromFrequency(double hz) {
		
        String thisStr = notesNames[closestNoteIndex];
		  
        DecimalFormat lFormat = new DecimalFormat("0.0");
        frequencyStr = lFormat.format(hz);

        if(thisStr.compareTo("A") == 0) {
        	noteImgResource = R.drawable.a;
        	
        	if (difToNearestNoteInPercents < TOLERANCE && difToNearestNoteInPercents > -TOLERANCE) {
        		setMiniNoteImage(R.drawable.notas_cinza_a);
        	} else {
        		setMiniNoteImage(R.drawable.notas_cinza);
        	}
        } else if(thisStr.compareTo("A#") == 0) {
        	noteImgResource = R.drawable.asus;
	       	
        	if (difToNearestNoteInPercents < TOLERANCE && difToNearestNoteInPercents > -TOLERANCE) {
        		setMiniNoteImage(R.drawable.notas_cinza_asus);
        	} else {
        		setMiniNoteImage(R.drawable.notas_cinza);
        	}
        } else if(thisStr.compareTo("B") == 0) {
	       	noteImgResource = R.drawable.b;
	       	

        	if (difToNearestNoteInPercents < TOLERANCE && difToNearestNoteInPercents > -TOLERANCE) {
        		setMiniNoteImage(R.drawable.notas_cinza_b);
        	} else {
        		setMiniNoteImage(R.drawable.notas_cinza);
        	}
        	
        } else if (thisStr.compareTo("C") == 0) {
        	noteImgResource = R.drawable.c;
        	
        	if (difToNearestNoteInPercents < TOLERANCE && difToNearestNoteInPercents > -TOLERANCE) {
        		setMiniNoteImage(R.drawable.notas_cinza_c);
        	} else {
        		setMiniNoteImage(R.drawable.notas_cinza);
        	}
        	
        } else if (thisStr.compareTo("C#") == 0) {
        	noteImgResource = R.drawable.csus;
        	  
        	if (difToNearestNoteInPercents < TOLERANCE && difToNearestNoteInPercents > -TOLERANCE) {
        		setMiniNoteImage(R.drawable.notas_cinza_csus);
        	} else {
        		setMiniNoteImage(R.drawable.notas_cinza);
        	}
        	
        } else if (thisStr.compareTo("D") == 0) {
        	noteImgResource = R.drawable.d;
        	
        	if (difToNearestNoteInPercents < TOLERANCE && difToNearestNoteInPercents > -TOLERANCE) {
        		setMiniNoteImage(R.drawable.notas_cinza_d);
        	} else {
        		setMiniNoteImage(R.drawable.notas_cinza);
        	}
        	
        } else if (thisStr.compareTo("D#") == 0) {
        	noteImgResource = R.drawable.dsus;

        	if (difToNearestNoteInPercents < TOLERANCE && difToNearestNoteInPercents > -TOLERANCE) {
        		setMiniNoteImage(R.drawable.notas_cinza_dsus);
        	} else {
        		setMiniNoteImage(R.drawable.notas_cinza);
        	}
        } else if (thisStr.compareTo("E") == 0) {
        	noteImgResource = R.drawable.e;

        	if (difToNearestNoteInPercents < TOLERANCE && difToNearestNoteInPercents > -TOLERANCE) {
        		setMiniNoteImage(R.drawable.notas_cinza_e);
        	} else {
        		setMiniNoteImage(R.drawable.notas_cinza);
        	}
        } else if (thisStr.compareTo("F") == 0) {
        	noteImgResource = R.drawable.f;

        	if (difToNearestNoteInPercents < TOLERANCE && difToNearestNoteInPercents > -TOLERANCE) {
        		setMiniNoteImage(R.drawable.notas_cinza_f);
        	} else {
        		setMiniNoteImage(R.drawable.notas_cinza);
        	}
        } else if (thisStr.compareTo("F#") == 0) {
        	noteImgResource = R.drawable.fsus;

        	if (difToNearestNoteInPercents < TOLERANCE && difToNearestNoteInPercents > -TOLERANCE) {
        		setMiniNoteImage(R.drawable.notas_cinza_fsus);
        	} else {
            	setMiniNoteImage(R.drawable.notas_cinza);
        	}	
        } else if (thisStr.compareTo("G") == 0) {
        	noteImgResource = R.drawable.g;
        	
        	if (difToNearestNoteInPercents < TOLERANCE && difToNearestNoteInPercents > -TOLERANCE) {
        		setMiniNoteImage(R.drawable.notas_cinza_g);
        	} else {
               	setMiniNoteImage(R.drawable.notas_cinza);
        	}	
        } else if (thisStr.compareTo("G#") == 0) {
        	noteImgResource = R.drawable.gsus;

        	if (difToNearestNoteInPercents < TOLERANCE && difToNearestNoteInPercents > -TOLERANCE) {
        		setMiniNoteImage(R.drawable.notas_cinza_gsus);
        	} else {
                setMiniNoteImage(R.drawable.notas_cinza);
        	}
        	}
        	 
		return  thisStr;
	}
	
	/**
	 * Applies frequencyStr and noteImgResource as last set by getNoteFromFrequency.
	 */
	public void updateUi() {
		frequencyText.setText(frequencyStr);
		noteText.setVisibility(View.VISIBLE);
		noteText.setImageResource(noteImgResource);
	}
	
	/**
	 * Returns the strip, arrow and marker to their gray idle images and restores the prompt text;
	 * the note image and the strip pointer stay where they were.
	 */
	public void updateUiDefaultMsg() {
		setMiniNoteImage(R.drawable.notas_cinza);
		frequencyText.setText(getFrequencyText());
		arrow.setImageResource(R.drawable.seta_cinza);
		arrow.invalidate();
		marker.setImageResource(R.drawable.marcador_cinza);
	}
	
	/**
	 * Folds a frequency into the table's range by whole octaves, which keeps its note name: 440 Hz
	 * is above the top entry of about 261.6 Hz, so it is halved once to 220 Hz. The loops need a
	 * positive input, and handleNewFrequencyInput only passes pitches above zero.
	 */
	private double normaliseFreq(double hz) {
		
		while(hz < notesArray[0]) hz *= 2.0;
		while(hz > notesArray[notesArray.length-1]) hz *= 0.5;
		
		return hz;
	}
	 
	/**
	 * Linear scan over all entries; on a tie, the strict comparison keeps the lower index.
	 */
	private int closestNote(double hz) {
		int sz = notesArray.length;
		
		double minDist = Double.MAX_VALUE;
		int minFreq = 0;
		 
		for(int i=0; i < sz; i++) {
		
			double dist = Math.abs(notesArray[i] - hz);
		
			if(dist < minDist) {
				minDist = dist;
				minFreq = i;
		    }
		}
	
		return minFreq;
	}
	
	/**
	 * Order matters: the index and error are computed first, then the note name and images, then
	 * the arrow and strip pointer. The arrow turns 90 degrees per full semitone gap, so an error
	 * of 0.38 tilts it about 34 degrees, while any error inside the tolerance sets it to 0.
	 */
	private void verifyFrequency(double pitch) { 
		calculateTheDifToNearestNote(pitch);
		noteStr = getNoteFromFrequency(pitch);
		
		float angleDegrees = 90.f * (float) difToNearestNoteInPercents;
		
		if (difToNearestNoteInPercents > -TOLERANCE && difToNearestNoteInPercents < TOLERANCE) {
		    marker.setImageResource(R.drawable.marcador_verde);
		    rotate(arrow, 0);
		    movePointer(noteStr);
		} else {
		    marker.setImageResource(R.drawable.marcador_cinza);
		    rotate(arrow, angleDegrees);
		    movePointer(noteStr);
		}
		      
	    arrow.invalidate();
		arrow.setImageResource(R.drawable.seta_laranja);
	}
	
	private void rotate(View v, float goalAngle) {
		// The pivot is the horizontal centre and bottom edge of the view, so the arrow swings
		// about its base; each rotation starts from the last goal angle, and fill-after holds the
		// end pose.
		RotateAnimation rotateAnim = new RotateAnimation(currentAngle, goalAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.f);
		rotateAnim.setDuration(400);
		rotateAnim.setInterpolator(new LinearInterpolator());
		rotateAnim.setFillAfter(true);
		
		currentAngle = goalAngle;
		v.startAnimation(rotateAnim);
	}
	
	/**
	 * Same name-to-slot mapping as in BottomNotes; any name other than the eleven checked ones
	 * gives 12.
	 */
	private int getMiniNoteIndex(String nearestNote) {
		return  (nearestNote.compareTo("A") == 0)  ? 1 :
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
	 * Passes the note and the current fractional error to the strip, which scales the error by its
	 * own slot spacing.
	 */
	private void movePointer(String nearestNote) {
		if (bottomNotes != null) {
			bottomNotes.movePointer(nearestNote, difToNearestNoteInPercents);
		}
	}
	
	/**
	 * Public entry for a pitch value: a positive pitch updates every indicator, while zero or a
	 * negative value resets the display to the idle prompt.
	 */
	public void handleNewFrequencyInput(double pitch) {
		if (pitch > 0) {
			verifyFrequency(pitch);
    		updateUi();
    	} else {
    		updateUiDefaultMsg();
    	}
	}


}
