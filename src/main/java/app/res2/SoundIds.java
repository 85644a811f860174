/*
 * Holds the single static int identifier named tts_sound.
 */
package app.res2;

public  abstract class SoundIds {
    public static int tts_sound = 2131623937;
}
