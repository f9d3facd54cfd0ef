/*
 * Binds the three views of CreditReloadDialogFragment by id from source and casts each one to its
 * field's type; findRequiredView fails with the quoted field name when an id is absent. reset
 * nulls the same fields, so the fragment stops holding those views.
 */
package com.lorraren.app.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorraren.app.R;

public class CreditReloadDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CreditReloadDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBarView'");
    target.progressBarView = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.info, "field 'infoView'");
    target.infoView = (TextView) view;
    view = finder.findRequiredView(source, R.id.message_box, "field 'messageBoxView'");
    target.messageBoxView = (TextView) view;
  }

  public static void reset(CreditReloadDialogFragment target) {
    target.progressBarView = null;
    target.infoView = null;
    target.messageBoxView = null;
  }
}
