/*
 * Main screen whose downloaded button lists the songs saved on the device. Each click starts a new
 * AsyncTaskLoadDownloadedSongs. It scans the app's folder under public Music on a background
 * thread, builds SongObjects from the .mp3 files, and back on the main thread either hands the
 * list on or asks whether to search instead. The list reaches DownloadedSongsActivity through the
 * static ConfManager.downloadedSearchObjectArrayList, which must be set before that activity
 * starts.
 */
package com.ay.freemusic.freemusicdownload.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.OpenSearchFromMainListener;
import app.ui.listeners.OpenSearchListener;
import app.ui.listeners.SongsLoadDialogListener;
import app.ui.listeners.StartSearchDialogListener;

import com.ay.freemusic.freemusicdownload.R;
import com.ay.freemusic.freemusicdownload.helper.AppConstants;
import com.ay.freemusic.freemusicdownload.models.ConfManager;
import com.ay.freemusic.freemusicdownload.models.SongObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Main screen: opens the search screen, or the list of songs already downloaded.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tv_searchBar).setOnClickListener(new OpenSearchFromMainListener(this));
        findViewById(R.id.btn_search).setOnClickListener(new OpenSearchListener(this));
        // An AsyncTask can run only once, so each click builds a fresh one.
        findViewById(R.id.btn_downloaded).setOnClickListener(
                (view) -> new AsyncTaskLoadDownloadedSongs(this).execute());
    }

    /*
     * Reads the downloaded songs, then lists them, or offers a search when there are none.
     */
    public static class AsyncTaskLoadDownloadedSongs extends AsyncTask<Void, Void, List<SongObject>> {
        /**
         * Held so onPostExecute can start the next screen or show the dialog on this activity.
         */
        public final MainActivity activity;

        public AsyncTaskLoadDownloadedSongs(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * The .mp3 files the downloads saved under public Music /FreeMusicBox/, sorted by name.
         */
        @Override
        public List<SongObject> doInBackground(Void... voids) {
            List<SongObject> songs = new ArrayList<>();
            // AppConstants.app_repo_path is joined to the Music path as plain text, so it carries
            // its own slashes.
            File[] files = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_MUSIC) + AppConstants.app_repo_path).listFiles();
            // listFiles gives null when the folder does not exist yet.
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    // The suffix test is case-sensitive, so a file ending in .MP3 is skipped, as
                    // are folders and files such as notes.txt.
                    if (file.isFile() && name.endsWith(".mp3")) {
                        SongObject song = new SongObject();
                        // Drops the extension for the shown name, e.g. "A.mp3" becomes "A"; the
                        // full path is kept for playing.
                        song.setFileName(name.substring(0, name.length() - ".mp3".length()));
                        song.setFilePath(file.getAbsolutePath());
                        songs.add(song);
                    }
                }
            }
            // Case-insensitive, so "a" comes before "B", where natural String order would put "B"
            // first.
            Collections.sort(songs, (first, second) ->
                    first.getFileName().compareToIgnoreCase(second.getFileName()));
            return songs;
        }

        @Override
        public void onPostExecute(List<SongObject> songs) {
            // An empty list, including a missing folder, leads to the dialog instead of the list
            // screen.
            if (songs.size() > 0) {
                // Set before startActivity, so the list screen finds the songs when it is created.
                ConfManager.downloadedSearchObjectArrayList = songs;
                activity.startActivity(new Intent(activity, DownloadedSongsActivity.class));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Yes is given this task so its listener can reach the activity; no uses one
                // shared listener instance.
                builder.setMessage(activity.getString(R.string.no_downloads_message))
                        .setPositiveButton(activity.getString(R.string.yes), new StartSearchDialogListener(this))
                        .setNegativeButton(activity.getString(R.string.no), SongsLoadDialogListener.INSTANCE);
                builder.create().show();
            }
        }
    }
}
