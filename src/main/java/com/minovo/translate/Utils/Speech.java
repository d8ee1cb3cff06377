/*
 * Plays spoken audio for a text by streaming it from a web text-to-speech URL through MediaPlayer.
 * The AsyncTask wrapper runs textToSpeech off the main thread, because prepare() blocks while the
 * audio loads. The player releases itself when playback ends or when loading fails with an
 * IOException.
 */
package com.minovo.translate.Utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Speech extends AsyncTask<Void,Void,Void> {
    public String input,language;

    public Speech(String input,String language) {
        this.input = input;
        this.language = language;
    }

    @Override
    public Void doInBackground(Void... voids) {
        Speech.textToSpeech(input,language);
        return null;
    }

    public static void textToSpeech(String input,String language){
        //first encode the string
        String encoded = "";
        try {
            // If encoding fails, encoded stays empty and the request is sent with an empty query
            // text.
            encoded = URLEncoder.encode(input, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The language code is sent as tl, and it is not URL-encoded.
        String url = "http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=100&client=tw-ob&q="+encoded+"&tl="+language;

        MediaPlayer mp = new MediaPlayer();
        try {

            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(url);
            // No reference to the player is kept after this method returns, so releasing it on
            // completion frees it once playback ends.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.prepare();
            mp.start();
        } catch (IOException e) {
            e.printStackTrace();
            mp.release();
        }
    }
}
