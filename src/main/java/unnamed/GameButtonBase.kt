package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Base of the game's answer buttons: a clickable frame that holds the button's own layout. */
open class GameButtonBase : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
