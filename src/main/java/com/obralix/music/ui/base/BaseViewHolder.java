/*
 * ViewHolder base: bind first calls resetViews, a hook for clearing state left by a previous row,
 * before subclasses fill the row.
 */
package com.obralix.music.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position) {
        resetViews();
    }

    protected void resetViews() {
    }
}
