/*
 * Holds one menu entry parsed from a JSON object: target URL, title, unique id, normal and pressed
 * image URLs, and red-point data. Its images are shown lazily through loadImage, which uses a
 * cached bitmap if one is present and otherwise starts a background loader thread. Red-point state
 * is recomputed through IconUtils from the stored id and timestamp.
 */
package com.tencent.ysdk.module.icon.impl.floatmenu;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtil;
import com.tencent.ysdk.module.icon.impl.IconUtils;

import org.json.JSONObject;

public class IconItem {
	private String jumpUrl = "";
	private boolean hasRed = false;
	private boolean showMe = false;
	String picUrl = "";
	private String title = "";
	private String uniqId = "";
	private String redPointId;
	private String redPointLastTs;
	Bitmap picBitmap = null;
	Bitmap clickBitmap = null;
	String clickPicUrl = "";

	public IconItem(JSONObject jsonObject) {
		try {
			// Fields are read only when uniq_id exists. With org.json, getString throws when
			// jmp_url, pic_url or title is absent; the catch below then leaves the fields read so
			// far and keeps the defaults for the rest.
			if (jsonObject.has("uniq_id")) {
				jumpUrl = jsonObject.getString("jmp_url");
				picUrl = jsonObject.getString("pic_url");
				title = jsonObject.getString("title");
				uniqId = jsonObject.getString("uniq_id");
				if (jsonObject.has("click_pic_url")){
					clickPicUrl = jsonObject.getString("click_pic_url");
				}
				if (jsonObject.has("red_point")){
					JSONObject redPointJson = jsonObject.getJSONObject("red_point");
					if (redPointJson.has("show_me")) {
						showMe = redPointJson.getInt("show_me") > 0;
					}
					if (redPointJson.has("has_red")){
						hasRed = redPointJson.getInt("has_red") > 0;
					}
					// The id and timestamp are kept only for an entry that has a red point, and
					// only when they are non-empty; otherwise they stay null.
					if (hasRed){
						if (redPointJson.has("id")){
							String tempString = redPointJson.getString("id");
							if (!TextUtils.isEmpty(tempString))
								redPointId = tempString;
						}
						if (redPointJson.has("last_ts")){
							String tempString = redPointJson.getString("last_ts");
							if (!TextUtils.isEmpty(tempString))
								redPointLastTs = tempString;
						}
					}
				}

			} else {
				Logger.warn("mUniqId is not exist");
			}
		} catch (Exception e) {
			Logger.debug(e.getStackTrace().toString());
			e.printStackTrace();
		}

	}

	public String getRedPointLastTs() {
		return redPointLastTs;
	}

	public String getRedPointId() {
		return redPointId;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUniqId() {
		return uniqId;
	}

	/**
	 * The pressed image is used when isClick is true. A cached bitmap is set immediately. With no
	 * bitmap and an empty URL the ImageView is left unchanged, and otherwise a new thread is
	 * started for every such call.
	 */
	public void loadImage(ImageView img, boolean isClick) {
		if (isClick) {
			if (clickBitmap != null) {
				img.setImageBitmap(clickBitmap);
				return;
			} else {
				// 没配置点击态图片， 直接返回
				if (StringUtil.isEmpty(getClickPicUrl())){
					return;
				}
				new Thread(new ClickPicLoader(this, img)).start();
			}
		} else {
			if (picBitmap != null) {
				img.setImageBitmap(picBitmap);
				return;
			} else {
				if (StringUtil.isEmpty(picUrl)) {
					return;
				}
				new Thread(new PicLoader(this, img)).start();
			}
		}
	}

	public String getClickPicUrl() {
		return clickPicUrl;
	}

	/**
	 * Replaces the JSON-derived flag with the result IconUtils computes from the red-point id and
	 * last timestamp.
	 */
	public boolean updateHasRed(){
		hasRed = IconUtils.hasRedPoint(redPointId, redPointLastTs);
		return hasRed;
	}

	public void setHasRed(boolean hasRed) {
		this.hasRed = hasRed;
	}

	public boolean isShowMe(){
		return showMe;
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("mUniqId = ").append(uniqId).append("&")
		.append("mJumpUrl = ").append(jumpUrl).append("&")
		.append("mPicUrl = ").append(picUrl).append("&")
		.append("mTitle = ").append(title).append("&")
		.append("isNew = ").append(hasRed).append("isShow = ").append(showMe);
		return sb.toString();
	}
}
