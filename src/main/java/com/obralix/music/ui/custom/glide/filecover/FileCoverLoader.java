/*
 * Glide stream loader for FileCoverModel: each request gets a fetcher that opens the audio file
 * with MediaMetadataRetriever and returns its embedded picture bytes as a stream. The full picture
 * is returned whatever width and height are requested. The Factory gives Glide a new loader on
 * each build call.
 */
package com.obralix.music.ui.custom.glide.filecover;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileCoverLoader implements StreamModelLoader<FileCoverModel> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final FileCoverModel model, int width, int height) {
        return new DataFetcher<InputStream>() {
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(model.filePath);
                    byte[] picture = retriever.getEmbeddedPicture();
                    // A file without embedded art fails the load with an exception instead of
                    // yielding an empty stream, so Glide reports the request as failed.
                    if (picture == null) throw new FileNotFoundException("No embedded picture in " + model.filePath);
                    return new ByteArrayInputStream(picture);
                } finally {
                    // Runs on success and on failure; the returned stream wraps a byte array, so
                    // it stays readable after the retriever is released.
                    retriever.release();
                }
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                // The path is the cache id; String.valueOf turns a null path into text instead of
                // throwing.
                return String.valueOf(model.filePath);
            }

            @Override
            public void cancel() {
            }
        };
    }

    public static class Factory implements ModelLoaderFactory<FileCoverModel, InputStream> {
        @Override
        public ModelLoader<FileCoverModel, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new FileCoverLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
