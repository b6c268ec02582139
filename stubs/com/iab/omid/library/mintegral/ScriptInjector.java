// Stand-in for the IAB Open Measurement SDK's script injector, as repackaged for the com.mintegral
// SDK (not served by a registry): puts a script into a page.
package com.iab.omid.library.mintegral;

public final class ScriptInjector {

    /** The page with the script in a script tag: after the opening head tag, else after the opening html tag, else first. */
    public static String injectScriptContentIntoHtml(String script, String html) {
        String tag = "<script type=\"text/javascript\">" + script + "</script>";
        String lower = html.toLowerCase();
        for (String open : new String[]{"<head", "<html"}) {
            int start = lower.indexOf(open);
            int end = start < 0 ? -1 : lower.indexOf('>', start);
            if (end >= 0) {
                return html.substring(0, end + 1) + tag + html.substring(end + 1);
            }
        }
        return tag + html;
    }
}
