// Stand-in for the com.mintegral SDK's MRAID script (not in the tree): a plain MRAID object that
// answers the page's state and ready queries.
package com.mintegral.msdk.base.utils;

public final class MraidScript {
    public static final String SCRIPT = "(function(){var l=[];window.mraid={getVersion:function(){return '2.0';},"
            + "getState:function(){return 'default';},isViewable:function(){return true;},"
            + "addEventListener:function(e,f){if(e==='ready'){l.push(f);}},removeEventListener:function(){},"
            + "open:function(u){window.location=u;},close:function(){}};"
            + "window.addEventListener('load',function(){l.forEach(function(f){f();});});})();";
}
