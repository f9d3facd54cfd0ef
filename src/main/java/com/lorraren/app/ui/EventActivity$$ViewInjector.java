/*
 * Looks up EventActivity's pager and container views by id, casts them to the field types and
 * stores them; a missing id makes findRequiredView fail. reset clears both fields.
 */
package com.lorraren.app.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lorraren.app.R;

public class EventActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.container, "field 'containerView'");
    target.containerView = (FrameLayout) view;
  }

  public static void reset(EventActivity target) {
    target.viewPager = null;
    target.containerView = null;
  }
}
