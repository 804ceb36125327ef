/*
 * Assigns the activity's ListView field from the view tree and clears it on unbind. A second
 * unbind throws, because the nulled target field is the only record that the first one ran.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

/**
 * Binds the list of SettingAboutMeActivity.
 */
public class SettingAboutMeActivity_ViewBinding implements Unbinder {
  private SettingAboutMeActivity target;

  @UiThread
  public SettingAboutMeActivity_ViewBinding(SettingAboutMeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAboutMeActivity_ViewBinding(SettingAboutMeActivity target, View source) {
    this.target = target;

    // Throws with "field 'listview'" in the message if the layout lacks R.id.listview or that view
    // is not a ListView.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAboutMeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
