/*
 * Focus listener set on each app grid cell. It keeps a reference to its adapter, and its callback
 * leaves the view unchanged.
 */
package com.ralretec.microcampus.ui.homepage.campus;

import android.view.View;

/**
* 焦点监听器
* 
*/
class AppFocusListener implements View.OnFocusChangeListener {

   private final AppGridAdapter adapter;

   AppFocusListener(AppGridAdapter adapter) {
       this.adapter = adapter;
   }

   @Override
   public void onFocusChange(View v, boolean hasFocus) {
   }
}
