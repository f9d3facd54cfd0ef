/*
 * Shows a user's profile, with name, favorite team, credits, highscore position and image, fetched
 * as JSON from a users endpoint. onCreate injects dependencies and views, then starts
 * FetchUserDataTask with the USER_ID extra or, without it, the signed-in user's id. The task hides
 * the details behind a progress bar, downloads on a background thread and fills the views on the
 * main thread. When the fetched id equals the signed-in user's id, isCurrentUser becomes true and
 * a tap on the image lets the user pick a new picture. The picture is scaled, saved to private
 * storage and handed to UserImageIntentService. The event bus is registered only between onResume
 * and onPause.
 */
package com.lorraren.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.helpers.OvalTransformation;
import com.lorraren.app.models.User;
import com.lorraren.app.service.UserImageIntentService;
import com.lorraren.app.ui.helpers.BitmapFactory;
import com.lorraren.app.ui.helpers.Money;
import com.lorraren.app.ui.helpers.UserProfileImage;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to display user details
 *
 */
public class UserActivity extends Activity {

    @Inject
    Bus eventBus;
    @Inject
    User user;

    /**
     * onActivityResult matches this code to recognise the result coming back from the image
     * picker.
     */
    private static final int REQUEST_CODE_SELECT_PICTURE = 1;
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Stays false until onPostExecute sees a response whose id equals the signed-in user's id;
     * selectUserImage checks it.
     */
    private boolean isCurrentUser = false;
    private UserProfileImage userProfileImage;

    @InjectView(R.id.progress_bar)
    ProgressBar progressBarView;
    @InjectView(R.id.user_details)
    ScrollView userDetailsView;
    @InjectView(R.id.user_name)
    TextView userNameView;
    @InjectView(R.id.favorite_team)
    TextView favoriteTeamView;
    @InjectView(R.id.available_credits)
    TextView availableCreditsView;
    @InjectView(R.id.highscore_position)
    TextView highscorePositionView;
    @InjectView(R.id.user_image)
    ImageView userImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user);

        // Dagger fills eventBus and user here, and the else branch below needs user before it can
        // read the id.
        Injector.inject(this);
        // Runs after setContentView so the ids exist, and before UserProfileImage is built,
        // because that constructor receives userImageView.
        ButterKnife.inject(this);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        userProfileImage = new UserProfileImage(this, userImageView);

        // Load User details by an API call. If no user id is supplied the currently signed in user is loaded.
        if (getIntent().hasExtra("USER_ID")) {
            new FetchUserDataTask().execute(getIntent().getStringExtra("USER_ID"));
        } else {
            new FetchUserDataTask().execute(user.getId());
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Paired with unregister in onPause, so the activity receives bus events only while it is
        // in the foreground.
        eventBus.register(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onCreate, closes this screen.
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @OnClick(R.id.user_image)
    public void selectUserImage() {
        // Taps on another user's image do nothing.
        if (isCurrentUser) {
            Intent intent = Intent.createChooser(
                    new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Select Picture");
            startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case REQUEST_CODE_SELECT_PICTURE:
                if (resultCode == RESULT_OK) {
                    Uri selectedImageUri = imageReturnedIntent.getData();
                    try {
                        // A null bitmap leaves the current profile image and files untouched.
                        Bitmap image = new BitmapFactory(this).decodeUri(selectedImageUri, 250);
                        if (image != null) {
                            // Deletes the old image before the new file is written. The
                            // millisecond timestamp gives each save its own name, such as
                            // user_profile_image_<millis>.jpg, at JPEG quality 80.
                            user.deleteProfileImage();
                            FileOutputStream out = openFileOutput("user_profile_image_" + new Date().getTime() + ".jpg", MODE_PRIVATE);
                            image.compress(Bitmap.CompressFormat.JPEG, 80, out);
                            out.close();
                            // Re-initialising after the write lets the view show the newly saved
                            // file.
                            userProfileImage.init(user);
                            startService(new Intent(this, UserImageIntentService.class));
                        }
                    } catch (FileNotFoundException e) {
                        // Failures are only logged, and the screen keeps whatever image it showed
                        // before.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Fetches user details and shows them after the api request was successful
     */
    public class FetchUserDataTask extends AsyncTask<String, Void, JSONObject> {

        /**
         * The single argument is a user id appended to the users path; only userIds[0] is read.
         */
        @Override
        protected JSONObject doInBackground(String... userIds) {
            JSONObject responseJSON = null;

            // With no signed-in user the task returns null, so onPostExecute changes nothing and
            // the progress bar stays visible.
            if (!user.isloggedIn()) {
                return responseJSON;
            }

            // The requested id goes into the path and the session token into the query string.
            Request request = new Request.Builder()
                    .url("https://www.sportsapp.example/api/v1/users/" + userIds[0] + "?token=" + user.getToken())
                    .build();

            try {
                Response response = httpClient.newCall(request).execute();

                // A non-2xx status leaves responseJSON null, with the same effect as the
                // signed-out case.
                if (response.isSuccessful()) {
                    responseJSON = new JSONObject(response.body().string());
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return responseJSON;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shows the spinner and hides the details until onPostExecute has filled them in.
            progressBarView.setVisibility(View.VISIBLE);
            userDetailsView.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            try {

                if (response != null) {

                    // compareTo returning 0 means the two id strings are equal.
                    if (response.getString("id").compareTo(user.getId()) == 0) {
                        // the currently logged in user
                        isCurrentUser = true;
                        // Only the signed-in user's image comes from UserProfileImage; other
                        // users' image_url is loaded by Picasso with an oval transform.
                        userProfileImage.init(user);
                    } else {
                        // not the currently logged in user
                        Picasso.with(UserActivity.this)
                                .load(response.getString("image_url"))
                                .transform(new OvalTransformation(0))
                                .into(userImageView);
                    }

                    getActionBar().setTitle(response.getString("name"));

                    // isNull is true both for a missing key and for JSON null, and in either case
                    // the team view keeps its layout visibility.
                    if (!response.isNull("favorite_team")) {
                        favoriteTeamView.setVisibility(View.VISIBLE);
                        favoriteTeamView.setText(response.getString("favorite_team"));
                    }

                    userNameView.setText(response.getString("name"));

                    // getInt throws JSONException if available_credits is missing. The catch below
                    // then leaves the remaining views unfilled and the progress bar showing.
                    availableCreditsView.setText(
                            new Money(response.getInt("available_credits")).toString()
                    );

                    // highscore is a nested object, and only its position string is displayed.
                    if (response.has("highscore") && !response.isNull("highscore")) {
                        highscorePositionView.setText(
                                response.getJSONObject("highscore").getString("position")
                        );
                        highscorePositionView.setVisibility(View.VISIBLE);
                    }

                    // The details are revealed only after every field above has been parsed
                    // without an exception.
                    progressBarView.setVisibility(View.GONE);
                    userDetailsView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
