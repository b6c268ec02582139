// Stand-in for the com.mintegral SDK's cache folder kinds (not in the tree).
package com.mintegral.msdk.base.common.path;

public enum PathType {
    /** Ad pages written from a campaign's HTML. */
    MINTEGRAL_700_HTML("mintegral/700/html");

    final String dir;

    PathType(String dir) {
        this.dir = dir;
    }
}
