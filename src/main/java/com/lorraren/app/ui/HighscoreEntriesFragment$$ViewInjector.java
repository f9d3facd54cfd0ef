/*
 * Binds the highscore fragment's progress bar, list and message box from an inflated view, and
 * reset clears those fields.
 */
package com.lorraren.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorraren.app.R;

public class HighscoreEntriesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HighscoreEntriesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBarView'");
    target.progressBarView = (ProgressBar) view;
    // The platform's list id is used, the one ListFragment expects for its list.
    view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.message_box, "field 'messageBoxView'");
    target.messageBoxView = (TextView) view;
  }

  /**
   * Only the three fields are cleared. The views themselves are not touched.
   */
  public static void reset(HighscoreEntriesFragment target) {
    target.progressBarView = null;
    target.listView = null;
    target.messageBoxView = null;
  }
}
