/*
 * Binds SettingActivity's settings list and version label and wires the logout button to logout().
 * The constructor resolves all three views before returning, so a layout missing any of these ids
 * fails at bind time. Unbind reverses each step and detaches the logout listener last.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

/**
 * Binds SettingActivity's list, version text and logout click.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View logoutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The field is named settingList but the layout id is listview, so renaming either side needs
    // the other kept in step.
    target.settingList = Utils.findRequiredViewAsType(source, R.id.listview, "field 'settingList'", ListView.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingList = null;
    target.appVersion = null;

    // Removing the listener drops its reference to the activity, so the button no longer keeps the
    // screen reachable.
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
