package com.tencent.ysdk.module.icon.impl.floatmenu;

import com.tencent.ysdk.framework.config.ConfigManager;
import com.tencent.ysdk.module.icon.impl.IconWindowManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's icon settings (not in the tree). They come from the server with the cloud
 * settings, as the object "icon": switch (1 shows the icon), sandbox (0 keeps it hidden in the
 * cloud sandbox), version, pic_url (the icon's image) and items (the menu's entries). The icon's
 * red dot is on while an entry has an unread red point, until a tap on the icon clears it.
 */
public class IconManager {
    private static final IconManager instance = new IconManager();
    private Boolean redPoint;

    public static IconManager getInstance() {
        return instance;
    }

    private JSONObject config() {
        return ConfigManager.getInstance().getSection("icon");
    }

    public boolean isIconEnabled() {
        return config().optInt("switch", 0) == 1;
    }

    public boolean isSandboxAllowed() {
        return config().optInt("sandbox", 1) == 1;
    }

    public String getIconUrl() {
        return config().optString("pic_url", "");
    }

    public String getVersion() {
        return config().optString("version", "");
    }

    public List<IconItem> getItems() {
        List<IconItem> items = new ArrayList<>();
        JSONArray array = config().optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                items.add(new IconItem(item));
            }
        }
        return items;
    }

    public synchronized boolean hasRedPoint() {
        if (redPoint == null) {
            redPoint = false;
            for (IconItem item : getItems()) {
                redPoint |= item.updateHasRed();
            }
        }
        return redPoint;
    }

    public synchronized void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    /** Opens a menu entry's page in the floating browser. */
    public void openUrl(String url) {
        IconWindowManager.getInstance().loadUrlInH5Async(url);
    }
}
