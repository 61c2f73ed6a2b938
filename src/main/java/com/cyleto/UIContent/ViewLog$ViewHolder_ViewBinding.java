/*
 * Copies the eight views of one inflated malware list row into the fields of a ViewLog.ViewHolder,
 * and later clears them again. The constructor does all the lookups once per row, and unbind drops
 * the references. Each binding may be unbound only once.
 */
package com.cyleto.UIContent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsafen.cleaner.R;

public class ViewLog$ViewHolder_ViewBinding implements Unbinder {
  private ViewLog.ViewHolder target;

  /**
   * Each lookup throws if the id is missing from the row layout or the view has another type, and
   * the quoted string names the failing field in that error.
   */
  public ViewLog$ViewHolder_ViewBinding(ViewLog.ViewHolder target, View source) {
    this.target = target;

    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
    target.malwareType = Utils.findRequiredViewAsType(source, R.id.malware_type, "field 'malwareType'", TextView.class);
    target.path = Utils.findRequiredViewAsType(source, R.id.path, "field 'path'", TextView.class);
    target.details_linearLayout = Utils.findRequiredViewAsType(source, R.id.details_linearLayout, "field 'details_linearLayout'", LinearLayout.class);
    target.whitelist_textView = Utils.findRequiredViewAsType(source, R.id.whitelist_textView, "field 'whitelist_textView'", TextView.class);
    target.delete_textView = Utils.findRequiredViewAsType(source, R.id.delete_textView, "field 'delete_textView'", TextView.class);
    target.details_textView = Utils.findRequiredViewAsType(source, R.id.details_textView, "field 'details_textView'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewLog.ViewHolder target = this.target;
    // The target is cleared before the fields are, so a second call finds null and throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appName = null;
    target.appIcon = null;
    target.malwareType = null;
    target.path = null;
    target.details_linearLayout = null;
    target.whitelist_textView = null;
    target.delete_textView = null;
    target.details_textView = null;
  }
}
