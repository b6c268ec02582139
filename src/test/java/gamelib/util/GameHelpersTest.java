/*
 * Robolectric tests of the game helpers: the ad level read from a debug properties file or from
 * the switch key, the invisible hint view, the music and its settings panel, and the volume
 * helpers. Every test starts the main activity through ChannelTestSupport and checks static state
 * in OtherADS, GameConfig, IvbUtil and AudioSoundUtil. Those statics outlive a test, so restore()
 * resets them after each one. played() counts log lines to tell how many times the music's
 * load-complete ran. StepAudioManager gives one test a device whose volume moves by steps.
 */
package gamelib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.tencent.ysdk.YsdkTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Properties;

import gamelib.GameApi;
import gamelib.GameConfig;
import gamelib.api.income.SettingViewHolder;
import tencent.ChannelTestSupport;
import tencent.TencentApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = TencentApplication.class)
public class GameHelpersTest {
    /**
     * The music's key in AudioSoundUtil.soundIdMap; the tests read the map by it to see whether
     * the music currently has a sound id.
     */
    private static final String MUSIC = SettingViewHolder.music_name;

    /**
     * Resets the statics to the values the tests start from, so a key, flag or level set in one
     * test cannot change the level another expects (0 with no switch key, 1 with "ctr").
     */
    @After
    public void restore() {
        GameConfig.switch_key = "";
        GameConfig.inv_btn = false;
        GameConfig.is_device_phone = false;
        OtherADS.proAdCtr = -1;
        OtherADS.proAdSwitch = true;
    }

    @Test
    public void theDebugFileSetsTheAdLevelOnceItNamesOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before initOtherAdOnApp, which the test expects to write the properties file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The directory is a private static of OtherADS, read by reflection so the test looks
        // exactly where the code writes instead of repeating the path.
        Field path = OtherADS.class.getDeclaredField("pro_file_path");
        path.setAccessible(true);
        File dir = new File((String) path.get(null));
        File file = new File(dir, app.getPackageName() + ".properties");
        // mkdirs only runs when the directory is missing; if both checks fail, the test stops here
        // rather than later on a missing file.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try {
            OtherADS.initOtherAdOnApp(app);
            Properties written = new Properties();
            try (FileInputStream in = new FileInputStream(file)) {
                written.load(in);
            }
            assertEquals("Tencent", written.getProperty("UMENG_CHANNEL"));
            assertEquals("tencent", written.getProperty("AD_CTR_CHANNEL"));
            assertTrue(GameConfig.is_device_phone);
            ChannelTestSupport.startMain();
            // With no PRO_AD_CTR key in the file yet, starting main gives ad level 0.
            assertEquals(0, GameApi.getAdsCtr());

            // Opening with append true keeps the channel keys already written; a second start of
            // main reads the two new keys, giving level 2 and a toast of "Message: 2 false".
            try (FileWriter out = new FileWriter(file, true)) {
                out.write("PRO_AD_CTR=2\nPRO_AD_SWITCH=false\n");
            }
            ChannelTestSupport.startMain();
            assertEquals(2, GameApi.getAdsCtr());
            assertEquals("Message: 2 false", ShadowToast.getTextOfLatestToast());
        } finally {
            file.delete();
        }
    }

    @Test
    public void theSwitchGivesTheChannelsAdLevel() {
        GameConfig.switch_key = "ctr";
        ChannelTestSupport.startMain();
        assertEquals(1, GameApi.getAdsCtr());
    }

    @Test
    public void theInvisibleButtonAnswersThatThereIsNoAd() {
        GameConfig.inv_btn = true;
        Activity main = ChannelTestSupport.startMain();
        // The hint view has no parent right after start and is added to the decor view only after
        // 2000 ms of looper time.
        assertNull(IvbUtil.ivbHint.getParent());
        ChannelTestSupport.idle(2000);
        assertSame(main.getWindow().getDecorView(), IvbUtil.ivbHint.getParent());

        long now = SystemClock.uptimeMillis();
        // A down event at (1,1) with equal down and event times; idle(0) then runs what the touch
        // queued on the main looper before the toast is read.
        IvbUtil.ivbHint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ChannelTestSupport.idle(0);
        assertEquals("暂无广告!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMusicPlaysUntilTheSettingsMuteIt() {
        Activity main = ChannelTestSupport.startMain();
        assertTrue(AudioSoundUtil.soundIdMap.containsKey(MUSIC));
        // Does what the sound pool's callback would after a load, with the music's id and status
        // 0, so played() counts exactly one.
        new AudioSoundUtil().onLoadComplete(AudioSoundUtil.soundPool, AudioSoundUtil.soundIdMap.get(MUSIC), 0);
        assertEquals(1, played());

        SettingViewHolder settings = GameApi.settingViewHolder;
        settings.show();
        View panel = ChannelTestSupport.find(main.getWindow().getDecorView(), "game_lib_seekbar");
        // The seek bar's range is two below maxVolume, e.g. a max of 15 gives a bar max of 13.
        assertEquals(AudioSoundUtil.maxVolume - 2, ((SeekBar) panel).getMax());
        View music = ChannelTestSupport.find(main.getWindow().getDecorView(), "game_lib_iv_music");
        // The first click mutes: mute_state is saved as true and soundIdMap empties, so a later
        // load-complete for id 1 starts nothing and played() stays at 1.
        music.performClick();
        // The default given to getValue is the opposite of the expected value here and below, so
        // each check only passes if the preference was really written.
        assertTrue(PrefUtil.getValue(main, SettingViewHolder.mute_state, false));
        assertTrue(AudioSoundUtil.soundIdMap.isEmpty());
        new AudioSoundUtil().onLoadComplete(AudioSoundUtil.soundPool, 1, 0);
        assertEquals(1, played());

        music.performClick();
        assertFalse(PrefUtil.getValue(main, SettingViewHolder.mute_state, true));
        assertTrue(AudioSoundUtil.soundIdMap.containsKey(MUSIC));
        // Closing removes the panel, so its close button can no longer be found under the decor
        // view.
        ChannelTestSupport.find(main.getWindow().getDecorView(), "game_lib_iv_close").performClick();
        assertNull(ChannelTestSupport.find(main.getWindow().getDecorView(), "game_lib_iv_close"));
    }

    @Test
    @Config(shadows = GameHelpersTest.StepAudioManager.class)
    public void theVolumeBarSetsTheMusicVolume() {
        ChannelTestSupport.startMain();
        SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
        GameApi.settingViewHolder.onProgressChanged(bar, 5, true);
        GameApi.settingViewHolder.onStopTrackingTouch(bar);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aVolumeThatCannotMoveIsLeftAsItIs() {
        ChannelTestSupport.startMain();
        int before = AudioSoundUtil.currentVolume(RuntimeEnvironment.getApplication());
        AudioSoundUtil.setCurrentVolume(RuntimeEnvironment.getApplication(), before + 3);
        AudioSoundUtil.setCurrentVolume(RuntimeEnvironment.getApplication(), 0);
        assertEquals(before, AudioSoundUtil.currentVolume(RuntimeEnvironment.getApplication()));
    }

    /**
     * Counts the AudioSoundUtil-tagged log lines ending in " onLoadComplete". ShadowLog keeps
     * every line of the test, so the count accumulates: 1 after the first load and still 1 after
     * the muted one.
     */
    private static int played() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AudioSoundUtil")) {
            if (item.msg.endsWith(" onLoadComplete")) {
                n++;
            }
        }
        return n;
    }

    /** A device whose volume keys move the music volume one step each. */
    @Implements(AudioManager.class)
    public static class StepAudioManager extends ShadowAudioManager {
        /**
         * Adds direction to the current volume, so ADJUST_RAISE (1) moves up one step and
         * ADJUST_LOWER (-1) moves down one; any limits are those of setStreamVolume.
         */
        @Implementation
        protected void adjustStreamVolume(int streamType, int direction, int flags) {
            setStreamVolume(streamType, getStreamVolume(streamType) + direction, flags);
        }
    }
}
