/*
 * Builds the shop screen on BasicDrawerActivity's setup, then fetches one JSON array from the
 * articles route through the injected Volley queue and passes it to the adapter. super.onCreate
 * must come first, since navigationDrawerFragment is read only after it. The views are looked up
 * before loadArticles because both of its listeners touch them.
 */
package com.lorraren.app.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lorraren.app.Config;
import com.lorraren.app.R;
import com.lorraren.app.helpers.MessageBox;
import com.lorraren.app.ui.adapters.ShopArticleAdapter;

import javax.inject.Inject;

import org.json.JSONArray;

/**
 * Lists the shop articles loaded from the backend. This screen is drawer entry 2.
 */
public class ShopActivity extends BasicDrawerActivity {

    @Inject
    RequestQueue requestQueue;

    private ShopArticleAdapter shopArticleAdapter;
    private View progressBarView;
    private MessageBox messageBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injector.inject in here also fills requestQueue.
        super.onCreate(savedInstanceState, R.layout.activity_shop);
        // This marks the shop entry in the drawer without calling the drawer callback, so no
        // screen is reopened.
        navigationDrawerFragment.setSelectedPosition(2);

        progressBarView = findViewById(R.id.progress_bar);
        messageBox = new MessageBox(findViewById(R.id.message_box));
        shopArticleAdapter = new ShopArticleAdapter(this);
        ((ListView) findViewById(R.id.articles)).setAdapter(shopArticleAdapter);

        loadArticles();
    }

    /**
     * The progress bar shows until the backend answers; a failure leaves the list empty and shows
     * the general shop error.
     */
    private void loadArticles() {
        progressBarView.setVisibility(View.VISIBLE);
        // The clear runs before the request, so an older error is not left showing while a new
        // load runs.
        messageBox.clear();

        // Volley calls either listener on the main thread, so both may change views directly.
        requestQueue.add(new JsonArrayRequest(Config.API_URL_PREFIX + "/articles",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray articles) {
                        progressBarView.setVisibility(View.GONE);
                        // The whole answer array goes to the adapter in one call.
                        shopArticleAdapter.swapObjects(articles);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBarView.setVisibility(View.GONE);
                        // The adapter is not touched on this path, so the list keeps whatever it
                        // held before, which is nothing on the first load.
                        messageBox.showErrorMessage(R.string.shop_general_error);
                    }
                }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The global action items are added first; the value from super then decides whether the
        // menu is shown.
        getMenuInflater().inflate(R.menu.global_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
