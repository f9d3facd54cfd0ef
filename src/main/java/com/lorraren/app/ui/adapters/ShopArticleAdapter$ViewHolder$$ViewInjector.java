/*
 * Binds the article image, name and price views of a ShopArticleAdapter.ViewHolder by id through
 * the ButterKnife finder, casting each one to its field type. reset nulls the three fields again.
 */
package com.lorraren.app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorraren.app.R;

public class ShopArticleAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopArticleAdapter.ViewHolder target, Object source) {
    View view;
    // A missing id aborts binding with an exception whose message names the field through the
    // description string.
    view = finder.findRequiredView(source, R.id.article_image, "field 'articleImageView'");
    target.articleImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.article_name, "field 'articleNameView'");
    target.articleNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.article_price, "field 'articlePriceView'");
    target.articlePriceView = (TextView) view;
  }

  public static void reset(ShopArticleAdapter.ViewHolder target) {
    target.articleImageView = null;
    target.articleNameView = null;
    target.articlePriceView = null;
  }
}
