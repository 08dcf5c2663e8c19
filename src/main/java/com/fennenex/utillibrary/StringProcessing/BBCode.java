package com.fennenex.utillibrary.StringProcessing;

import android.text.Html;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * BBCode syntax is slightly different than regular HTML syntax.
 * This enables parse between both of them.
 *
 * Syntax:
 * [b]...[/b]       - Bold text
 * [u]...[/u]       - Underlined text
 * [i]...[/i]       - Italic text
 * [url=url]...[/url] - URL of text
 * [utube]...[/utube] - Link to the configured YouTube base URL
 */
public class BBCode {
    public interface Configuration{
        public String getYoutubeBaseUrl();
        public String getYoutubeLabel();
    }

    private static final String YOUTUBE_REPLACEMENT = "<p><a href=\"%s\">%s</a></p>";
    private static final String SIMPLE_TAG_REPLACEMENT = "<$1>";
    private static final String URL_OPEN_REPLACEMENT = "<a href=\"$1\">";
    private static final String URL_CLOSE_REPLACEMENT = "</a>";

    /**
     * Requires at least one character between brackets, so "[]" is kept, while any other bracketed
     * text is removed, not just known tags.
     */
    private static final Pattern STRIP_ER = Pattern.compile("\\[([^\\]]+)\\]");
    /**
     * Lowercase only, so "[B]" is left unconverted and later removed by strip.
     */
    private static final Pattern SIMPLE_TAG_ER = Pattern.compile("\\[(\\/?(b|i|u))\\]");
    /**
     * Only http or https targets match. A target ending in ".", ",", ";", ":", "!" or "?" fails,
     * so that tag is stripped and the text stays unlinked.
     */
    private static final Pattern URL_OPEN_ER = Pattern.compile("\\[url=(https?://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])\\]");
    private static final Pattern URL_CLOSE_ER = Pattern.compile("\\[\\/url\\]");
    /**
     * "." does not cross line breaks, and the greedy ".+" runs to the last closing tag on the
     * line.
     */
    private static final Pattern YOUTUBE_ER = Pattern.compile("\\[utube\\](.+)\\[\\/utube\\]");

    /**
     * Strip off all BB tags without parsing them
     *
     * @param text a string in BB Code syntax
     * @return the text with all bracketed tags removed
     */
    public static String strip(String text) {
        Matcher matcher = STRIP_ER.matcher(text);
        return matcher.replaceAll("");
    }

    /**
     * Translates your strings to HTML
     *
     * @param text a string in BB Code syntax
     * @return HTML content based on BBCode syntax data
     */
    public static Spanned parse(String text, Configuration config) {
        //Parse supported tags
        text = SIMPLE_TAG_ER.matcher(text).replaceAll(SIMPLE_TAG_REPLACEMENT);
        text = URL_OPEN_ER.matcher(text).replaceAll(URL_OPEN_REPLACEMENT);
        text = URL_CLOSE_ER.matcher(text).replaceAll(URL_CLOSE_REPLACEMENT);
        // The captured text is dropped, so every match becomes the same configured link.
        text = YOUTUBE_ER.matcher(text).replaceAll(String.format(YOUTUBE_REPLACEMENT, config.getYoutubeBaseUrl(), config.getYoutubeLabel()));
        //Strip tags that was not parsed
        text = strip(text);

        return Html.fromHtml(text);
    }
}
