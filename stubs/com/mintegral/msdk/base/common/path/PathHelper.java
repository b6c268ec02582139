// Stand-in for the com.mintegral SDK's cache folders (not in the tree).
package com.mintegral.msdk.base.common.path;

import com.mintegral.msdk.base.controller.SdkController;

import java.io.File;

public final class PathHelper {

    /** The folder of this kind in the app's files folder, made when missing. */
    public static String getDir(PathType type) {
        File dir = new File(SdkController.getInstance().getContext().getFilesDir(), type.dir);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
