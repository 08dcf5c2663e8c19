package unnamed

import com.fennenex.afinadorlite.R

/** The resources SSFooterView names through these holders. */
object Layouts {
    val ss_footer_view = R.layout.ss_footer_view
}

object ViewIds {
    val terms = R.id.terms
    val footer_text = R.id.footer_text
    val ss_logo = R.id.ss_logo
    val footer_image = R.id.footer_image
}

object Drawables {
    val at_sign = R.drawable.at_sign
}
