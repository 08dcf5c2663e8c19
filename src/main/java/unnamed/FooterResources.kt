/*
 * Exposes the app's R ids as plain vals in three holders: layouts, view ids and one drawable. Each
 * val copies its R field when its object is first loaded.
 */
package unnamed

import com.fennenex.afinadorlite.R

/** The resources SSFooterView and ReturnSongsTreeViewListItem name through these holders. */
object Layouts {
    val ss_footer_view = R.layout.ss_footer_view
    val return_songs_tree_view_list_item = R.layout.return_songs_tree_view_list_item
}

object ViewIds {
    val terms = R.id.terms
    val footer_text = R.id.footer_text
    val ss_logo = R.id.ss_logo
    val footer_image = R.id.footer_image
    val icon = R.id.icon
    val title = R.id.title
}

object Drawables {
    val at_sign = R.drawable.at_sign
}
