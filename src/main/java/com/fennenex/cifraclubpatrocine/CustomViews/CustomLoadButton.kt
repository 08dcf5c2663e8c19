/*
 * Compound button that shows a text label normally and a progress bar in its place while loading.
 * Both constructors read the XML attributes into the text, background and colour fields and only
 * then inflate the layout, so the views start from those values. setLoadAnimation posts to the
 * main thread, swaps label and spinner, and turns clicking off while loading. Touches on the inner
 * container become performClick calls on this view.
 */
package com.fennenex.cifraclubpatrocine.CustomViews

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.fennenex.cifraclubpatrocine.R

class CustomLoadButton : FrameLayout {

    lateinit var textButton: TextView
    lateinit var load: ProgressBar

    /**
     * Null when the XML omits the text attribute; the layout's own label is then left as it is,
     * and loading never hides it.
     */
    var text: String? = ""
    var backgroundStyle: Drawable? = null
    var textColor = Color.WHITE

    constructor(context: Context, attrs: AttributeSet) : super(context,attrs){
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        readAttributes(attrs)
    }


    fun initViews(){
        View.inflate(context, R.layout.custom_load_button,this)

        textButton = findViewById(R.id.text_button)
        load = findViewById(R.id.load)
        load.visibility = View.GONE

        text?.apply {
            textButton.text = this
        }

        textButton.setTextColor(textColor)

        val backgroundBinding: FrameLayout = findViewById(R.id.button_container)
        backgroundStyle?.apply {
            backgroundBinding.background = this
        }

        // The listener calls performClick on this outer view, not on the container, so click
        // listeners set on CustomLoadButton fire.
        backgroundBinding.setOnTouchListener { view, motionEvent -> handleTouch(this, view, motionEvent) }

    }

    fun readAttributes(attrs: AttributeSet){
        val styleable = context.obtainStyledAttributes(attrs,R.styleable.CustomLoadButton)
        text = styleable.getString(R.styleable.CustomLoadButton_text)
        backgroundStyle = styleable.getDrawable(R.styleable.CustomLoadButton_backgroundStyle)
        textColor = styleable.getInt(R.styleable.CustomLoadButton_textColor, Color.WHITE)
        styleable.recycle()

        // Must run after the fields above are set, because initViews copies them into the inflated
        // views.
        initViews()
    }

    fun setLoadAnimation(loading: Boolean){
        Handler(Looper.getMainLooper()).post { applyLoadState(this, loading) }
    }

    fun setLoadVisibility(visible: Boolean){
        load.post { applyLoadVisibility(visible, this) }
    }

    companion object{

        private fun handleTouch(it: CustomLoadButton, v: View, event: MotionEvent): Boolean{
            if(event.action ==  MotionEvent.ACTION_UP && it.isClickable){
                it.performClick()
            }

            // Returning false leaves the event unconsumed for other handlers.
            return false
        }

        private fun applyLoadState(it: CustomLoadButton, loading: Boolean){
            if(it.text != null){
                if(loading){
                    // INVISIBLE rather than GONE keeps the label's space, so the button keeps its
                    // size while the spinner shows.
                    it.textButton.visibility = View.INVISIBLE
                }else{
                    it.textButton.visibility = View.VISIBLE
                }
            }

            // This posts again through the progress bar, so the spinner changes one queued message
            // after the label.
            it.setLoadVisibility(loading)
            // While loading, isClickable is false, so handleTouch skips performClick and further
            // taps do nothing.
            it.isClickable = !loading
        }

        private fun applyLoadVisibility(visible: Boolean, it: CustomLoadButton) {
            if(visible){
                it.load.visibility = View.VISIBLE
            }else{
                it.load.visibility = View.GONE
            }
        }

    }

}
