/*
 * Shows a microphone image with a progress bar that animates toward each posted input intensity.
 * inflateLayout binds the views, caps the bar at 160 and creates one reusable animation.
 * postIntensity reconfigures and restarts that animation on the UI thread for every new value.
 */
package com.fennenex.afinadorlite.customViews

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.fennenex.afinadorlite.R
import unnamed.ProgressBarAnimation

class MicrophoneIntensityView : RelativeLayout {

    lateinit var microphoneImage: ImageView
    lateinit var progressBar: ProgressBar
    private var intensityAnimation: ProgressBarAnimation? = null

    private val animationDuration: Long = 300

    /**
     * This is the bar's full scale: an intensity of 160 fills it and 80 fills half of it.
     */
    private val maxProgress = 160

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
    }

    fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.microphone_instensity, this, true)

        microphoneImage = findViewById<ImageView>(R.id.microphone_image)!!

        progressBar = findViewById<View>(R.id.microphone_progress_bar) as ProgressBar

        progressBar.max = maxProgress

        intensityAnimation = ProgressBarAnimation(progressBar)
    }

    fun postIntensity(intensity: Double) {
        (context as Activity).runOnUiThread {
            // Starting from the bar's current progress makes each animation continue from where
            // the bar stands, e.g. from 40 to 100 over 300 ms.
            intensityAnimation!!.setFrom(progressBar.progress.toFloat())
            intensityAnimation!!.setTo(intensity.toFloat())
            intensityAnimation!!.duration = animationDuration
            progressBar.startAnimation(intensityAnimation)
        }
    }
}
