/*
 * Binds and clears the four view fields of a HighscoreAdapter.ViewHolder. inject finds each view
 * by id in the source through the ButterKnife finder and casts it to its field's type. reset nulls
 * all four fields.
 */
package com.lorraren.app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorraren.app.R;

public class HighscoreAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HighscoreAdapter.ViewHolder target, Object source) {
    View view;
    // A missing id stops binding with an exception, and the description string names the field in
    // its message.
    view = finder.findRequiredView(source, R.id.position, "field 'positionView'");
    target.positionView = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_image, "field 'userImageView'");
    target.userImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameView'");
    target.nameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.value, "field 'valueView'");
    target.valueView = (TextView) view;
  }

  public static void reset(HighscoreAdapter.ViewHolder target) {
    target.positionView = null;
    target.userImageView = null;
    target.nameView = null;
    target.valueView = null;
  }
}
