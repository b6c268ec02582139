/*
 * Builds a settings overlay that holds a music/mute toggle image, a close image and a volume seek
 * bar, and attaches it to the activity's decor view on demand. The constructor reads the stored
 * mute state, inflates the views, and only then wires the listeners. show attaches the overlay and
 * dismiss removes it. Tapping the music image switches mute on or off through AudioSoundUtil.
 * Releasing the seek bar at a nonzero position unmutes, plays the track, saves the state and
 * applies the chosen volume.
 */
package gamelib.api.income;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import gamelib.util.AudioSoundUtil;
import gamelib.util.LayoutUtil;
import gamelib.util.PrefUtil;

public class SettingViewHolder implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    View settingView;
    ViewGroup root;
    Bitmap music;
    Bitmap mute;
    boolean isMute = false;
    Activity mActivity;
    ImageView ivMusic;
    ImageView ivClose;
    SeekBar seekBar;
    public static final String mute_state="mute_state";
    public static final String music_name = "blu_original_mix_MitiS_Mahi.mp3";
    private static String Tag="SettingViewHolder";
    public SettingViewHolder(Activity activity) {
        mActivity = activity;
        // isMute is read before initView so that refreshMute, called at the end of initView, shows
        // the stored icon and progress.
        isMute = PrefUtil.getValue(mActivity, mute_state, false);
        root = LayoutUtil.getDecorView(mActivity);
        // initView must come before the listener calls below, since settingView, seekBar, ivMusic
        // and ivClose stay null until it inflates them.
        initView();
        settingView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        ivMusic.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    private void initView() {
        LayoutInflater factory = LayoutInflater.from(mActivity);
        // Passing root gives the inflated view matching layout params, but attachToRoot is false,
        // so nothing appears until show adds it.
        settingView=factory.inflate(LayoutUtil.getLayoutResourceId(mActivity,"game_lib_setting_layout"),root,false);
        ivMusic =  (ImageView) settingView. findViewById(LayoutUtil.getIdResourceId(mActivity,"game_lib_iv_music"));
        seekBar = (SeekBar) settingView.findViewById(LayoutUtil.getIdResourceId(mActivity,"game_lib_seekbar"));
        ivClose=  (ImageView) settingView. findViewById(LayoutUtil.getIdResourceId(mActivity,"game_lib_iv_close"));
        // The seek bar range is two below the audio maximum; for example, a maxVolume of 15 gives
        // positions 0 to 13.
        seekBar.setMax(AudioSoundUtil.maxVolume -2);
        Bitmap close= LayoutUtil.getBitMapFromAssets(mActivity,"game_lib_close.png");
        music=LayoutUtil.getBitMapFromAssets(mActivity,"game_lib_music.png");
        mute=LayoutUtil.getBitMapFromAssets(mActivity,"game_lib_mute.png");
        ivClose.setImageBitmap(close);
        refreshMute();
    }

    /**
     * Brings the icon and progress in line with isMute, and forces the bar to 0 while muted.
     */
    private void refreshMute() {
        if (isMute) {
            seekBar.setProgress(0);
            ivMusic.setImageBitmap(mute);
        }else{
            seekBar.setProgress(AudioSoundUtil.currentVolume(mActivity));
            ivMusic.setImageBitmap(music);
        }
    }

    @Override
    public void onClick(View view) {
        // Toggling here saves the state too, through AudioSoundUtil.mute and unMute.
        if (ivMusic == view) {
            if (!isMute) {
                isMute =true;
                seekBar.setProgress(0);
                AudioSoundUtil.mute(mActivity);
            }else {
                isMute = false;
                // When unmuting, the bar moves back to the current volume before unMute, load and
                // playSound restart the track.
                seekBar.setProgress(AudioSoundUtil.currentVolume(mActivity));
                AudioSoundUtil.unMute(mActivity);
                AudioSoundUtil.load(mActivity, new String[]{music_name});
                AudioSoundUtil.playSound(music_name);
            }
            refreshMute();
        }else if (ivClose == view) {
            dismiss();
        }else if(settingView == view) {
            dismiss();
        }
    }
    /**
     * Removes only while attached, so a second call does nothing.
     */
    public void dismiss(){
        if (settingView.getParent()!=null) {
            root.removeView(settingView);
        }
    }
    public void show(){
        // Calling dismiss first leaves getParent null when settingView sat in root, so the overlay
        // is added once and never twice.
        dismiss();
        if (settingView.getParent() == null) {
            root.addView(settingView);
        }
    }
    /**
     * Holds the last reported position, whether it came from the user or from setProgress calls in
     * this class.
     */
    private int mProgress;
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e(Tag,"onProgressChanged "+progress+" "+fromUser);
        mProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.e(Tag,"onStartTrackingTouch");
    }

    /**
     * 停止拖动
     *
     * @param bar
     */
    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        Log.e(Tag, "onStopTrackingTouch");
        // A release at position 0 changes nothing: it does not mute and does not save state.
        if (mProgress > 0) {
            isMute = false;
            AudioSoundUtil.load(mActivity, new String[]{music_name});
            AudioSoundUtil.playSound(music_name);
            PrefUtil.saveValue(mActivity, mute_state, isMute);
            // The seek bar value is passed straight through as the volume, so the highest settable
            // value is maxVolume minus 2.
            AudioSoundUtil.setCurrentVolume(mActivity, mProgress);
            ivMusic.setImageBitmap(music);
        }
    }
}
