/*
 * start runs on the caller's thread: it calls onScanStart and sets the shared scanning flag, then
 * run walks the storage tree depth-first on the worker thread, collecting songs into one list.
 * Progress and finish callbacks are posted through handler, so listeners get them on the main
 * thread. The songs are saved in one call after the walk, and only after that are scanning cleared
 * and SONG_LIST_CHANGED posted.
 */
package com.obralix.music.media;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks the external storage folders, reads the tags of each audio file, stores the songs and their
 * folders, drops those whose files are gone, and reports the scan to its listener on the main thread.
 */
public class ScanSongsTask extends Thread {

    public interface ScanListener {
        void onScanStart();

        void onScanProgress(String folderPath);

        void onScanFinished(List<Song> songList);
    }

    /**
     * Static and volatile: one flag shared by all instances, written on the caller's thread and on
     * the main thread, and readable from any thread through isScanning.
     */
    private static volatile boolean scanning;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaStoreHelper mediaStoreHelper;
    private final ScanListener listener;

    public ScanSongsTask(Context context, ScanListener listener) {
        this.mediaStoreHelper = new MediaStoreHelper(context);
        this.listener = listener;
    }

    public static boolean isScanning() {
        return scanning;
    }

    @Override
    public synchronized void start() {
        // onScanStart runs on the calling thread before the worker thread starts.
        listener.onScanStart();
        scanning = true;
        super.start();
    }

    @Override
    public void run() {
        List<Song> songs = new ArrayList<>();
        scanFolder(Environment.getExternalStorageDirectory(), songs);
        // Saving runs on the worker thread, before the finish callback is posted.
        DataManager.getInstance().getGreenDAOHelper().saveScannedSongs(songs);
        handler.post(() -> {
            scanning = false;
            listener.onScanFinished(songs);
            EventBus.getDefault().post(new MessageEvent(EventType.SONG_LIST_CHANGED));
        });
    }

    private void scanFolder(File dir, List<Song> songs) {
        File[] files = dir.listFiles();
        // listFiles returns null for unreadable folders; these are skipped with no progress
        // report.
        if (files == null) return;
        String path = dir.getAbsolutePath();
        // path is a final local, so the posted callback reports this folder even after the walk
        // has moved on.
        handler.post(() -> listener.onScanProgress(path));
        GreenDAOHelper dao = DataManager.getInstance().getGreenDAOHelper();
        Long folderId = null;
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are walked as soon as they are met, so their songs can come before
                // this folder's later files in the list.
                scanFolder(file, songs);
            } else if (MediaStoreHelper.isAudioFile(file)) {
                // The folder is saved only when its first audio file is met, so folders without
                // audio get no row, and all its songs share that one id.
                if (folderId == null) folderId = dao.saveFolder(dir.getName(), path, dir.lastModified());
                Song song = mediaStoreHelper.readSong(file);
                song.folderId = folderId;
                songs.add(song);
            }
        }
    }
}
