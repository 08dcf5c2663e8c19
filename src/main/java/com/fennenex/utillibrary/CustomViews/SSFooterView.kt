package com.fennenex.utillibrary.CustomViews

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import unnamed.Drawables
import unnamed.Layouts
import unnamed.Strings
import unnamed.ViewIds

/**
 * Footer view with a terms link and a text in which "@" is drawn as an image
 *
 * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
 * @param attrs The attributes of the XML tag that is inflating the view.
 */
class SSFooterView : FrameLayout {
    //-------------
    // Consts
    //-------------
    val TERMS_URL: String = "https://m.songsite.example/aviso-legal.html"

    //-------
    // Views
    //-------
    private lateinit var logoView: ImageView
    private lateinit var footerImageView: ImageView

    //-------------
    // Constructors
    //-------------
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Both constructors inflate and bind through setupViews.
        setupViews(context)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupViews(context)
    }

    fun setupViews(context: Context?) {
        // The layout must be inflated before the findViewById lookups below.
        inflate(context, Layouts.ss_footer_view, this)

        val termsTextView = findViewById<TextView>(ViewIds.terms)
        // The click does nothing when context is null.
        termsTextView.setOnClickListener { context?.let { openTermsPage(context) } }

        // Footer text with the @ drawn as an image
        findViewById<TextView>(ViewIds.footer_text).text = buildFooterText()

        logoView = findViewById(ViewIds.ss_logo)
        footerImageView = findViewById(ViewIds.footer_image)

        val string = resources.getString(Strings.terms)
        val content = SpannableString(string)
        // The underline spans the whole terms string, from 0 to its length.
        content.setSpan(UnderlineSpan(), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        termsTextView.text = content
        termsTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun openTermsPage(context: Context) {
        val url = Intent(Intent.ACTION_VIEW)
        url.data = Uri.parse(TERMS_URL)
        // This opens TERMS_URL in whichever app handles ACTION_VIEW for it.
        context.startActivity(url)
    }

    fun buildFooterText(): SpannableString {
        val string = resources.getString(Strings.s2_bh)
        // Get the location of "@" on translatable strings to draw the @ image instead of letter
        val arrobaLocation = string.indexOf("@")

        val dummy = resources.getDrawable(Drawables.at_sign)
        // ImageSpan draws using the drawable's bounds; they are set to its intrinsic size, so it
        // is not scaled to the text size.
        dummy.setBounds(0, 0, dummy.intrinsicWidth, dummy.intrinsicHeight)
        // ALIGN_BASELINE puts the image's bottom on the text baseline.
        val arrobaSpan = ImageSpan(dummy, ImageSpan.ALIGN_BASELINE)
        val content = SpannableString(string)
        // Only the first "@" is replaced; for "a@b" the span covers 1 to 2. The string must
        // contain "@" in every translation, because indexOf gives -1 otherwise and setSpan throws.
        content.setSpan(arrobaSpan, arrobaLocation, (arrobaLocation + 1), 0)
        return content
    }
}
