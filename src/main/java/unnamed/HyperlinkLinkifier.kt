package unnamed

import android.graphics.Color
import android.text.ParcelableSpan
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

object HyperlinkLinkifier {
  fun linkify(content: SpannableString, onUrlClick: (String) -> Unit): SpannableString {
    val source = content.toString()
    // Each match adds its span to one shared copy of content, working from the last match back so
    // earlier offsets stay valid; that copy is returned
    val spanned = SpannableStringBuilder().apply {
      append(content, 0, content.length)
    }

    // Non-greedy, so each #LINK# pair is its own match; DOT_MATCHES_ALL lets a link run across
    // line breaks.
    val regex = Regex("(${LinkType.HYPERLINK.tag}(.*?)${LinkType.HYPERLINK.tag})", RegexOption.DOT_MATCHES_ALL)
    regex.findAll(source).toList().asReversed().forEach { result ->
      val linkContainer = result.value
      val url = linkContainer.substringAfter(LinkType.URL.tag).substringBefore(LinkType.URL.tag)
      val text = linkContainer.substringBefore(LinkType.URL.tag).drop(LinkType.HYPERLINK.tag.length)
      // The match range gives this block's own position in source.
      val startIndex = result.range.first

      spanned.setSpan(UrlClickableSpan(onUrlClick, url), startIndex, startIndex + result.value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      spanned.replace(startIndex, startIndex + result.value.length, text)
    }
    val linked = SpannableString.valueOf(spanned)

    return linked
  }

  enum class LinkType(val tag: String, val style: ParcelableSpan? = null) {
    HYPERLINK(tag = "#LINK#"),
    URL(tag = "#URL#")
  }

  class UrlClickableSpan(private val onClick: (String) -> Unit, private val url: String) : ClickableSpan() {
    override fun onClick(widget: View) {
      onClick.invoke(url)
    }

    /**
     * Not calling super leaves out ClickableSpan's default underline; only the colour is set.
     */
    override fun updateDrawState(ds: TextPaint) {
      ds.color = Color.parseColor("#44bbff")
    }
  }
}
