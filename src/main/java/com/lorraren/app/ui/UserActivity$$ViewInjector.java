/*
 * Binds the views of an inflated UserActivity layout to the activity's fields and wires up the
 * click on the profile image. inject looks up each id through the ButterKnife finder, casts the
 * view to its field's widget type and stores it. findRequiredView receives a field description for
 * when the id is missing from the layout. reset nulls the same seven fields and releases those
 * view references.
 */
package com.lorraren.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorraren.app.R;

public class UserActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final UserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBarView'");
    // Each cast throws ClassCastException if the layout declares a different widget type for the
    // id.
    target.progressBarView = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.user_details, "field 'userDetailsView'");
    target.userDetailsView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userNameView'");
    target.userNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.favorite_team, "field 'favoriteTeamView'");
    target.favoriteTeamView = (TextView) view;
    view = finder.findRequiredView(source, R.id.available_credits, "field 'availableCreditsView'");
    target.availableCreditsView = (TextView) view;
    view = finder.findRequiredView(source, R.id.highscore_position, "field 'highscorePositionView'");
    target.highscorePositionView = (TextView) view;
    // This one view both fills userImageView and sends clicks to selectUserImage, which opens a
    // picker only for the signed-in user.
    view = finder.findRequiredView(source, R.id.user_image, "field 'userImageView' and method 'selectUserImage'");
    target.userImageView = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.selectUserImage();
        }
      });
  }

  public static void reset(UserActivity target) {
    target.progressBarView = null;
    target.userDetailsView = null;
    target.userNameView = null;
    target.favoriteTeamView = null;
    target.availableCreditsView = null;
    target.highscorePositionView = null;
    target.userImageView = null;
  }
}
