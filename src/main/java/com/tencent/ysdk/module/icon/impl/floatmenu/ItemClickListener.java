/*
 * Handles a tap on one tab of FloatMenuView by updating the owner's shared tab state and then
 * opening the tab. When the tab changes, it reports the previous tab's duration and starts timing
 * the new one. It then clears the red point, opens the item's URL tagged with its uniq_id,
 * highlights the tab and reports the click.
 */
package com.tencent.ysdk.module.icon.impl.floatmenu;

import android.text.TextUtils;
import android.view.View;

import com.tencent.ysdk.libware.util.UrlEncoder;
import com.tencent.ysdk.module.icon.impl.IconReporter;
import com.tencent.ysdk.module.icon.impl.IconUtils;
import com.tencent.ysdk.module.stat.StatConstants;

import java.util.HashMap;
import java.util.UUID;

class ItemClickListener implements View.OnClickListener{

    final FloatMenuView owner;
    final IconItem item;
    final IconItemView itemView;
    final int index;

    ItemClickListener(FloatMenuView owner, IconItem item, IconItemView itemView, int index) {
        this.owner = owner;
        this.item = item;
        this.itemView = itemView;
        this.index = index;
    }

    @Override
    public void onClick(View view) {

        // Tapping the already open tab keeps its original start time, so its duration is not cut
        // short.
        if (!owner.tabName.equals(item.getTitle())) {
            owner.reportTabDuration();
            owner.tabName = item.getTitle();
            owner.tabShowStart = System.currentTimeMillis();
        }

        // Clears the red dot in the model and the view, and marks it read so updateHasRed stays
        // false later.
        item.setHasRed(false); // 取消新功能的图标
        itemView.showRedDot(false);

        IconUtils.markRedPointRead(item.getRedPointId(), item.getRedPointLastTs());

        String url = item.getJumpUrl();
        // Null or empty URLs pass through untrimmed, avoiding a call on null.
        String targetH5Url = TextUtils.isEmpty(url) ? url : url.trim();
        targetH5Url = UrlEncoder.appendParam(targetH5Url, "uniq_id=" + item.getUniqId());
        // Stored on the owner so the next tab-duration report carries the URL actually opened.
        owner.h5Url = targetH5Url;
        IconManager.getInstance().openUrl(targetH5Url);

        owner.selectedIndex = index;
        owner.selectItem(itemView);
        // 点击监测
        HashMap<String, String> params = new HashMap<>();
        params.put("iconName", item.getTitle());
        params.put("loadH5", String.valueOf(targetH5Url));
        // A random UUID with its four dashes removed gives a 32-character hex id for this click.
        String action_ID = UUID.randomUUID().toString().replace("-", "");
        IconReporter.report("YSDK_Icon_ITEM_ONCLICK", 0, "click", params, StatConstants.StatPage.FloatWindow, String.valueOf(index), action_ID, StatConstants.StatAction.Click, "floatTab");
    }
}
