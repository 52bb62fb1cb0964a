/*
 * Empty view binding for BaseFragment; subclass bindings call its constructor and unbind, which do
 * nothing.
 */
package com.obralix.music.ui.base;

import android.view.View;

import butterknife.Unbinder;

public class BaseFragment_ViewBinding implements Unbinder {

  public BaseFragment_ViewBinding(BaseFragment target, View source) {
  }

  @Override
  public void unbind() {
  }
}
