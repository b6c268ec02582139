// Stand-in for the com.mintegral SDK's image listener (not in the tree).
package com.mintegral.msdk.base.common.image;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onSuccessLoad(Bitmap bitmap, String url);

    void onFailedLoad(String msg, String url);
}
