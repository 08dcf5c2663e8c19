/*
 * Combines a string drawing view with a note name label that is shown only for Portuguese and
 * Spanish languages. initViews inflates the layout and shares the label view with the string
 * layout. setNote passes the note on, formats the label and sets a spoken description.
 * applyNoteColor picks the label color from one of two theme attributes.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.fennenex.afinadorlite.R
import com.fennenex.utillibrary.Miscellaneous.Language
import java.util.Locale
import unnamed.PitchedNote
import unnamed.ResourceColors

/**
 * Entity of a string: a StringLayoutView with its note name label
 */
class StringEntityView : RelativeLayout {

    /**
     * Index of the character to capitalize in the note name; dropFirstLetter then removes that
     * same single character from the rest of the name.
     */
    var firstLetter = 0
        private set
    val dropFirstLetter = 1
    lateinit var noteArea: LinearLayout
    lateinit var stringLayout: StringLayoutView
    lateinit var noteLabel: CustomFontTextView


    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    fun initViews(context: Context) {
        View.inflate(context, R.layout.string_entity_view, this)

        stringLayout = rootView.findViewById(R.id.string_layout)
        noteLabel = rootView.findViewById(R.id.note_name)
        noteArea = rootView.findViewById(R.id.note_area)

        // The string layout receives the same label view that this class shows or hides in
        // setNote.
        stringLayout.setNoteLabel(noteLabel)
    }

    fun applyNoteColor(turnOn: Boolean, context: Context) {
        if (turnOn) {
            applyColorAttribute(R.attr.noteName_on, context)
        } else {
            applyColorAttribute(R.attr.noteName_off, context)
        }
    }

    fun applyColorAttribute(attribute: Int, context: Context) {
        val typedValue = TypedValue()

        // The color changes only when the attribute resolves in the current theme; otherwise the
        // label keeps its previous color.
        if (context.theme.resolveAttribute(attribute,
                        typedValue, true))
            noteLabel.setTextColor(ResourceColors.getColor(context,
                    typedValue.resourceId))
    }

    /**
     * Sets the note on the string layout; the note label is shown only for
     * Portuguese and Spanish locales
     */
    fun setNote(note: PitchedNote) {
        val name = note.noteSymbol

        stringLayout.setNote(note)

        if (Language.PT.isSameLanguage(Locale.getDefault().language) ||
                Language.ES.isSameLanguage(Locale.getDefault().language)) {
            // Example: a name "re" gives 'R' plus "e", so the label reads "Re". An empty name
            // throws StringIndexOutOfBoundsException here.
            val firstNoteLetter = Character.toUpperCase(resources.getString(name.noteName)[firstLetter])
            noteLabel.text = firstNoteLetter.toString() + (resources.getString(name.noteName)).drop(dropFirstLetter)
            noteLabel.visibility = View.VISIBLE
        } else {
            noteLabel.visibility = View.GONE
        }

        // The view id is treated as a zero-based string index, so id 0 yields a description that
        // starts with "1", followed by the string_index text and the note name.
        contentDescription = (id + 1).toString() + resources.getString(R.string.string_index) + resources.getString(name.noteName)
    }
}
