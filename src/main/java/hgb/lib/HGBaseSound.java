/*
 * Plays sound resources found through the main frame's class and reports load and play failures in
 * a dialog, depending on a shared error mode. playAudio(String) loads a stream with loadAudio and
 * passes it to playAudio(AudioInputStream), which opens a Clip, starts it and keeps it in a shared
 * list. The first call with a non-null stream starts a Swing timer. Every 100 ms that timer closes
 * and drops inactive clips once the list holds more than timeOut clips. The two error flags
 * remember whether a failure was already shown, so a success resets them.
 */
package hgb.lib;

import hgb.gui.HGBaseDialog;
import hgb.gui.HGBaseFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.swing.Timer;

/**
 * general sound tools
 */
public class HGBaseSound {

    /**
     * Raw list of Clip objects, null until initSoundTimer creates it; both playAudio and the timer
     * callback read and change it.
     */
    private static List listClips = null;

    // tools for error mgmt...
    private static boolean loadSoundError = false;

    private static boolean playSoundError = false;

    /**
     * A clip count, not a time: with 5, sweeping starts only once a sixth clip is held, and fewer
     * clips are never closed.
     */
    public static int timeOut = 5;

    public static final int NONE = 0;

    public static final int ONCE = 1;

    public static final int ALWAYS = 2;

    /**
     * Holds NONE, ONCE or ALWAYS; with NONE no error dialog is shown.
     */
    private static int errorMode = NONE;

    private HGBaseSound() {}

    private static void initSoundTimer() {
        // init clips
        listClips = new ArrayList();
        // periodically closes finished clips once more than timeOut are held
        Timer t = new Timer(100, new ActionListener() {

            public void actionPerformed(ActionEvent ev) {
                if (listClips.size() > timeOut) {
                    // Walking backwards keeps indices of not yet visited clips stable while
                    // finished clips are removed.
                    for (int i = listClips.size() - 1; i >= 0; i--) {
                        Clip ac = (Clip) listClips.get(i);
                        if (!ac.isActive()) {
                            ac.stop();
                            ac.close();
                            listClips.remove(ac);
                        }
                    }

                    return;
                }
            }
        });
        t.start();

    }

    protected static AudioInputStream loadAudio(String path) {
        try {
            AudioInputStream ais = AudioSystem.getAudioInputStream(HGBaseFrame
                    .getInstance().getClass().getResource(path));
            loadSoundError = false;
            return ais;
        } catch (Exception e) {
            // In ONCE mode a dialog is shown only for the first failure after a successful load.
            // The null returned here makes playAudio report false.
            if ((HGBaseSound.getErrorMode() == ONCE && !loadSoundError)
                    || HGBaseSound.getErrorMode() == ALWAYS) {
                loadSoundError = true;
                String[] ph = { e.getMessage() };
                HGBaseDialog.printError("error.sound", ph, HGBaseFrame
                        .getInstance());
            }
            return null;
        }
    }

    public static boolean playAudio(String path) {
        return playAudio(loadAudio(path));
    }

    protected static boolean playAudio(AudioInputStream stream) {
        if (stream != null) {
            // first time init
            if (listClips == null)
                initSoundTimer();

            try {
                AudioFormat format = stream.getFormat();
                // Buffer size in bytes is frame count times frame size, e.g. 1000 frames of 4
                // bytes give 4000.
                DataLine.Info info = new DataLine.Info(Clip.class, stream
                        .getFormat(), (int) stream.getFrameLength()
                        * format.getFrameSize());
                
                Clip clip = (Clip) AudioSystem.getLine(info);
                clip.open(stream);
                clip.start();
                
                // kept so the timer can close the clip once it has finished
                listClips.add(clip);
                playSoundError = false;

                return true;
            } catch (Exception e) {
                System.out.println("erroMode: " + getErrorMode());
                if ((getErrorMode() == ONCE && !playSoundError)
                        || getErrorMode() == ALWAYS) {
                    playSoundError = true;
                    String[] ph = { e.getMessage() };
                    System.out.println("error: " + HGBaseText.getText("error.sound", ph));
                    HGBaseDialog.printError("error.sound", ph, HGBaseFrame
                            .getInstance());
                }
            } finally {
                // the clip holds its own copy of the sound, so the stream is closed
                try {
                    stream.close();
                } catch (Exception e) {
                    // nothing left to release
                }
            }
        }
        // Reached when the stream is null or when opening or starting the clip failed.
        return false;
    }

    
    /**
     * Gets error mode
     * 
     * @return the error mode: NONE, ONCE, ALWAYS
     */
    public static int getErrorMode() {
        return errorMode;
    }

    /**
     * Sets error mode
     * 
     * @param errorMode
     *            the error mode to set: NONE, ONCE, ALWAYS
     */
    public static void setErrorMode(int errorMode) {
        // Any other value is ignored and the current mode stays.
        if (errorMode == ONCE || errorMode == ALWAYS || errorMode == NONE)
            HGBaseSound.errorMode = errorMode;
    }

}
