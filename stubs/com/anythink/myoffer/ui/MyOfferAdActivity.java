/*
 * Stand-in for the com.anythink ad SDK's offer ad screen (not served by the registry): no video
 * player. It shows the offer (its image from the resource cache, else a plain panel, its title,
 * text and call to action, and a close button) and plays it through the callback that the ad
 * registered under placement id + offer id + show time: show; with a video, its start and, after
 * StandInAds.VIDEO_MILLIS, its end; the reward for the rewarded format (1) once played; a click
 * on the offer; the close (button or back). Without its callback it closes at once.
 */
package com.anythink.myoffer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.StandInAds;
import com.anythink.myoffer.base.PlayCallbackRegistry;
import com.anythink.myoffer.manager.MyOfferManager;
import com.anythink.myoffer.model.MyOfferOffer;
import com.anythink.myoffer.model.MyOfferSetting;
import com.anythink.myoffer.storage.FileBitmapLoader;
import com.anythink.network.myoffer.MyOfferErrorCode;

/**
 * onCreate finds the callback by the string of placement id, offer id and show time joined
 * together, and reloads the offer from MyOfferManager by placement and offer id, since start
 * passes only ids and ignores its offer and setting arguments. The view is built before onShow.
 * Without a video URL, played(false) runs at once, so a rewarded offer is rewarded right after the
 * show. With a video, played(true) waits on the handler for StandInAds.VIDEO_MILLIS.
 */
public class MyOfferAdActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayCallbackRegistry.PlayCallback callback;
    private boolean rewarded;

    public static void start(Context context, String requestId, String scenario, int format, MyOfferOffer offer, String placementId,
                             String offerId, MyOfferSetting setting, int orientation, long showTime) {
        context.startActivity(new Intent(context, MyOfferAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("request_id", requestId).putExtra("scenario", scenario).putExtra("format", format)
                .putExtra("placement_id", placementId).putExtra("offer_id", offerId)
                .putExtra("orientation", orientation).putExtra("show_time", showTime));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String placementId = intent.getStringExtra("placement_id");
        String offerId = intent.getStringExtra("offer_id");
        callback = PlayCallbackRegistry.getInstance().get(placementId + offerId + intent.getLongExtra("show_time", 0));
        MyOfferOffer offer = MyOfferManager.getInstance(this).getOffer(placementId, offerId);
        if (callback == null || offer == null) {
            if (callback != null) {
                callback.onVideoShowFailed(MyOfferErrorCode.get("30001", "offer " + offerId + " not found"));
            }
            finish();
            return;
        }
        rewarded = intent.getIntExtra("format", 0) == 1;
        setRequestedOrientation(intent.getIntExtra("orientation", 0) == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(offerView(offer));
        callback.onShow();
        if (TextUtils.isEmpty(offer.getVideoUrl())) {
            played(false);
            return;
        }
        callback.onVideoPlayStart();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                played(true);
            }
        }, StandInAds.VIDEO_MILLIS);
    }

    private void played(boolean video) {
        if (video) {
            callback.onVideoPlayEnd();
        }
        if (rewarded) {
            callback.onRewarded();
        }
    }

    private View offerView(MyOfferOffer offer) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        };
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        int width = getResources().getDisplayMetrics().widthPixels;
        Bitmap image = FileBitmapLoader.loadBitmap(offer.getImageUrl(), width, width);
        View creative = StandInAds.creative(this, offer.getTitle());
        if (image != null) {
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(image);
            creative = imageView;
        }
        creative.setOnClickListener(click);
        column.addView(creative, new LinearLayout.LayoutParams(-1, 0, 1));
        column.addView(text(offer.getTitle(), Color.WHITE));
        column.addView(text(offer.getDesc(), Color.LTGRAY));
        TextView cta = text(offer.getCta(), Color.WHITE);
        cta.setBackgroundColor(0xff3f51b5);
        cta.setOnClickListener(click);
        column.addView(cta);
        root.addView(column, new FrameLayout.LayoutParams(-1, -1));
        TextView close = text("Close", Color.WHITE);
        close.setBackgroundColor(0xff424242);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return root;
    }

    private TextView text(String text, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onBackPressed() {
        // Clearing the pending runnable first means a close before VIDEO_MILLIS gives no later
        // video end or reward.
        handler.removeCallbacksAndMessages(null);
        callback.onClose();
        finish();
    }
}
