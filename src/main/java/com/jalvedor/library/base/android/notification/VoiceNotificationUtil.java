/*
 * Plays the device's default notification sound once, and does nothing when no context is given.
 */
package com.jalvedor.library.base.android.notification;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class VoiceNotificationUtil {

    /**
     * 播放系统声音
     */
    public static void playSystemNotificationVoice(Context context) {
        if (context == null) return;
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
        // Playback is started but the Ringtone object is not kept, so callers have no handle to
        // stop it later.
        ringtone.play();
    }
}
