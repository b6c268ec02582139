// Stand-in for the com.mintegral SDK's constants (not in the tree): the members the code reads.
package com.mintegral.msdk;

public final class MIntegralConstans {
    /** Key of the placement id in a developer map and in an ad request. */
    public static final String PLACEMENT_ID = "placement_id";
    /** The Open Measurement service script that is injected into an ad page (a plain stand-in script). */
    public static final String OMID_JS_SERVICE_CONTENT = "window.omidService = window.omidService || {sessions: []};";
}
