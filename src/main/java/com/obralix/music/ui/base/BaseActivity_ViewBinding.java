/*
 * Empty view binding for BaseActivity: it binds no views, so construction and unbind do nothing.
 */
package com.obralix.music.ui.base;

import android.view.View;

import butterknife.Unbinder;

public class BaseActivity_ViewBinding implements Unbinder {

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
  }

  @Override
  public void unbind() {
  }
}
