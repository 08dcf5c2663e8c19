package com.fennenex.utillibrary.CustomViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.Layouts
import unnamed.ViewIds

/**
 * A LinearLayout with an icon and a title, used as the basic unit of each row on the
 * return songs tree view list
 */
class ReturnSongsTreeViewListItem : LinearLayout {

    //---------
    // Views
    //---------
    private lateinit var mIconView: ImageView

    /**
     * The TextView to be used inside the layout
     */
    private lateinit var mTextView: TextView

    /**
     * Sets the resource id of a drawable to be used as the ImageView icon
     */
    fun setIconResource(idImage: Int) {
        mIconView.setImageResource(idImage)
        mIconView.visibility = View.VISIBLE
    }

    /**
     * Sets the text to be displayed on the TextView found inside this item
     *
     * @param text A text to be displayed on the TextView
     */
    fun setText(text: String) {
        mTextView.text = text
    }

    //------------
    // Constructors
    //------------
    constructor (context: Context) : super(context) {
        // Every constructor calls initViews, so both lateinit views are assigned before any setter
        // can run.
        initViews(context)
    }

    constructor (context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    // Infla o layout
    fun initViews(context: Context?) {
        // Inflating with this as the root adds the layout's children directly to this
        // LinearLayout. The layout must contain the icon and title ids.
        inflate(context, Layouts.return_songs_tree_view_list_item, this)
        mIconView = findViewById(ViewIds.icon)
        mTextView = findViewById(ViewIds.title)
        // The icon starts hidden, and setIconResource makes it visible.
        mIconView.visibility = View.GONE

        // Configurações do editor
        if (isInEditMode) {
        }
    }
}
