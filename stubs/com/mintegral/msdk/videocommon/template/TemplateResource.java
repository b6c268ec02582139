// Stand-in for the com.mintegral SDK's preloaded template (not in the tree): a template's URL, its
// local file and its page.
package com.mintegral.msdk.videocommon.template;

public class TemplateResource {
    private final String url;
    private final String path;
    private final String html;

    public TemplateResource(String url, String path, String html) {
        this.url = url;
        this.path = path;
        this.html = html;
    }
}
