// Stand-in for the com.mintegral SDK's server constants (not in the tree). The ad server is the
// local stand-in LocalAdServer: these settings point at this machine, and LocalAdServer.start sets
// them to its own port.
package com.mintegral.msdk.base.common;

public final class AppConstants {
    public static String URL_LOAD = "http://127.0.0.1:8419/load";
    public static String URL_HB_LOAD = "http://127.0.0.1:8419/hb/load";
    public static String videoFeedsUrl = "http://127.0.0.1:8419/videofeeds/load";
}
