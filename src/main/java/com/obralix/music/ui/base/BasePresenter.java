/*
 * Holds the one attached view; getMvpView returns null after detachView or onDestroy, so callers
 * check it first.
 */
package com.obralix.music.ui.base;

public class BasePresenter<V> {
    private V mvpView;

    public void attachView(V view) {
        mvpView = view;
    }

    public void detachView() {
        mvpView = null;
    }

    protected V getMvpView() {
        return mvpView;
    }

    public void onDestroy() {
        detachView();
    }
}
