/*
 * Binds EditProfileActivity's four view fields and routes taps: user_head and change_head_text
 * call changeHead, and edit_profile calls submitChanges. user_head and edit_profile serve both as
 * fields and as click targets. The three clickable views are kept here so unbind can clear the
 * activity's fields and detach every listener; unbind throws if it is called a second time.
 */
package com.ralsaza.umbrella.Views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsaza.umbrella.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  private View view2131624159;

  private View view2131624165;

  private View view2131624160;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // The decor view is searched, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and cast, so the same instance is both the field and the owner of
    // the listener; a view of another type throws.
    view = Utils.findRequiredView(source, R.id.user_head, "field 'userHead' and method 'changeHead'");
    target.userHead = Utils.castView(view, R.id.user_head, "field 'userHead'", ImageView.class);
    view2131624159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile, "field 'editProfile' and method 'submitChanges'");
    target.editProfile = Utils.castView(view, R.id.edit_profile, "field 'editProfile'", Button.class);
    view2131624165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitChanges();
      }
    });
    // These two are fields only, with no click handling; either one missing from the layout
    // throws.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name_value, "field 'userName'", EditText.class);
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.code_value, "field 'inviteCode'", TextView.class);
    // change_head_text has only a listener, so tapping the label or the avatar both open the photo
    // picker.
    view = Utils.findRequiredView(source, R.id.change_head_text, "method 'changeHead'");
    view2131624160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHead();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // The target is copied locally before the field is nulled, so its fields can still be cleared;
    // a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHead = null;
    target.editProfile = null;
    target.userName = null;
    target.inviteCode = null;

    // Detaching the listeners drops their captured reference to the activity.
    view2131624159.setOnClickListener(null);
    view2131624159 = null;
    view2131624165.setOnClickListener(null);
    view2131624165 = null;
    view2131624160.setOnClickListener(null);
    view2131624160 = null;
  }
}
