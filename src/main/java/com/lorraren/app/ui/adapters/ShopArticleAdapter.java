/*
 * Shows shop articles from a JSONArray, one inflated shop_article row per object. Each row gets
 * the article's name, its integer price formatted by Money, and a ticket image chosen from the
 * article's amount.
 */
package com.lorraren.app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorraren.app.R;
import com.lorraren.app.ui.helpers.Money;

import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

public class ShopArticleAdapter extends JSONArrayAdapter {


    public ShopArticleAdapter(Context context) {
        super(context);
    }

    public ShopArticleAdapter(Context context, JSONArray jsonArticles) {
        super(context, jsonArticles);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a fresh row on every call. The tag check reuses a holder already attached to
        // the view, and otherwise binds a new one and stores it on the view.
        View rowView  = this.layoutInflater.inflate(R.layout.shop_article, null);
        ViewHolder holder = (ViewHolder) rowView.getTag();
        if (holder == null) {
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        }

        try {
            holder.articleNameView.setText(this.getItem(position).getString("name"));
            holder.articlePriceView.setText(new Money(this.getItem(position).getInt("price")).toString());

            // amount must be an integer, and Timber logs it at debug level. The amount selects one
            // of four images by upper bound: up to 50 gives ticket_1, 51 to 150 gives ticket_2,
            // 151 to 435 gives ticket_3, and anything above gives ticket_4. So 200 shows ticket_3,
            // and zero or negative amounts show ticket_1.
            int amount = this.getItem(position).getInt("amount");
            Timber.d(String.valueOf(amount));

            // Pick the ticket image by the article's amount
            if (amount <= 50) {
                holder.articleImageView.setImageResource(R.drawable.ticket_1);
            }
            else if (amount <= 150) {
                holder.articleImageView.setImageResource(R.drawable.ticket_2);
            }
            else if (amount <= 435) {
                holder.articleImageView.setImageResource(R.drawable.ticket_3);
            }
            else {
                holder.articleImageView.setImageResource(R.drawable.ticket_4);
            }

        } catch (JSONException e) {
            // A missing or non-numeric key ends filling at that field. With no price, for
            // instance, the name is set but the price and image keep their layout defaults.
            e.printStackTrace();
        }

        return rowView;

    }

    static class ViewHolder {
        @InjectView(R.id.article_image) ImageView articleImageView;
        @InjectView(R.id.article_name) TextView articleNameView;
        @InjectView(R.id.article_price) TextView articlePriceView;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
