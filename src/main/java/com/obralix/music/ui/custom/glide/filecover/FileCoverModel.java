package com.obralix.music.ui.custom.glide.filecover;

/**
 * Glide model for the picture embedded in an audio file.
 */
public class FileCoverModel {
    public final String filePath;

    public FileCoverModel(String filePath) {
        this.filePath = filePath;
    }
}
