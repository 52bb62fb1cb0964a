/*
 * Registers with Glide a loader that turns a FileCoverModel into an InputStream, so Glide loads of
 * that model go through FileCoverLoader; global options stay at their defaults.
 */
package com.obralix.music.ui.custom.glide.filecover;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Declared in the manifest; registers the loader of FileCoverModel.
 */
public class FileCoverGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(FileCoverModel.class, InputStream.class, new FileCoverLoader.Factory());
    }
}
