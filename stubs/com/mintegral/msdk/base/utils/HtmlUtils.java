// Stand-in for the com.mintegral SDK's HTML helper (not in the tree).
package com.mintegral.msdk.base.utils;

public final class HtmlUtils {

    /** The HTML with its runs of white space folded to one space and trimmed, so that the same creative gives the same text. */
    public static String normalize(String html) {
        return html == null ? "" : html.replaceAll("\\s+", " ").trim();
    }
}
