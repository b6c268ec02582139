package gamelib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import gamelib.protocal.ProtocalApi;

import java.io.IOException;
import java.io.InputStream;

/**
 * Resources by name, screen and decor view for the library's views: the lookups are ProtocalApi's
 * and the decor view IvbUtil's.
 */
public class LayoutUtil {
    /**
     * These are thin forwards, so a change in behaviour belongs in ProtocalApi or IvbUtil.
     */
    public static int getIdResourceId(Context context, String name) {
        return ProtocalApi.getIdResourceId(context, name);
    }

    public static int getLayoutResourceId(Context context, String name) {
        return ProtocalApi.getLayoutResourceId(context, name);
    }

    public static int getScreenWidth(Context context) {
        return ProtocalApi.getScreenWidth(context);
    }

    public static ViewGroup getDecorView(Activity activity) {
        return IvbUtil.getDecorView(activity);
    }

    /**
     * The picture of an asset file, or null when it can't be read.
     */
    public static Bitmap getBitMapFromAssets(Context context, String assetName) {
        // try-with-resources closes the asset stream on both the return path and the IOException
        // path.
        try (InputStream in = context.getAssets().open(assetName)) {
            // decodeStream can also return null for data it can't decode, so callers check for
            // null either way.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
