/*
 * Checks the highscores and user profiles against the backend, with native graphics so a picked
 * picture is really decoded and written. The highscore tests find each pager page's fragment by
 * its tag and read rows by binding them fresh. The profile tests wait for the details view to show
 * before asserting, and compare against figures fetched directly from the API. The upload test
 * subscribes to UserChangedEvent on the activity's event bus before delivering the picked picture,
 * then checks that the backend serves the same bytes as the saved JPEG.
 */
package com.lorraren.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorraren.app.AppTest;
import com.lorraren.app.R;
import com.lorraren.app.events.UserChangedEvent;
import com.lorraren.app.models.User;
import com.lorraren.app.ui.helpers.Money;
import com.squareup.otto.Subscribe;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The highscores and the user profile with its picture upload. Native graphics, so the picked
 * picture is really decoded, scaled and written as JPEG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {

    private static final String API = "https://www.sportsapp.example/api/v1/";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void highscoresRankTheBackendsListsMarkTheOwnRowAndOpenProfiles() throws Exception {
        // Anna is signed in, so her row is the one expected to be marked.
        signIn("anna@example.org", "geheim123");
        HighscoreActivity activity = startHighscores();

        ActionBar bar = activity.getActionBar();
        assertEquals(2, bar.getTabCount());
        assertEquals("GUTHABEN", bar.getTabAt(0).getText());
        assertEquals("PUNKTE", bar.getTabAt(1).getText());

        // Seeded profits: Lea 5100, Anna 2300, Jonas 800; registered users have 0.
        ListView profit = entries(activity, 0);
        assertEquals(Arrays.asList("1", "Lea Wagner", "51.0 €"), row(profit, 0));
        assertEquals(Arrays.asList("2", "Anna Berg", "23.0 €"), row(profit, 1));
        assertFalse(marked(profit, 0));
        assertTrue(marked(profit, 1));

        bar.selectTab(bar.getTabAt(1));
        // Selecting the second tab also moves the pager to page 1.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(Arrays.asList("1", "Jonas Keller", "57"), row(entries(activity, 1), 0));

        // Tapping Lea's top row opens her profile, identified by the USER_ID extra.
        profit.performItemClick(profit.getAdapter().getView(0, null, profit), 0, 0);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u3", profile.getStringExtra("USER_ID"));
    }

    @Test
    public void signedOutHighscoresMarkNoRowAndATapOpensLogin() throws Exception {
        HighscoreActivity activity = startHighscores();
        ListView profit = entries(activity, 0);

        // With no one signed in, Anna's row is not marked.
        assertFalse(marked(profit, 1));
        // Signed out, a tap on a row leads to the login instead of a profile.
        profit.performItemClick(profit.getAdapter().getView(0, null, profit), 0, 0);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherUsersProfileShowsTheirFigures() throws Exception {
        User anna = signIn("anna@example.org", "geheim123");
        UserActivity activity = Robolectric.buildActivity(UserActivity.class,
                new Intent(context, UserActivity.class).putExtra("USER_ID", "u2")).setup().get();
        waitFor("the profile", () -> activity.userDetailsView.getVisibility() == View.VISIBLE);

        // Jonas's credits are fetched live from the API, so the test does not hard-code a figure
        // that other tests may change.
        JSONObject jonas = new JSONObject(new String(get(API + "users/u2?token=" + anna.getToken()), "UTF-8"));
        assertEquals("Jonas Keller", activity.getActionBar().getTitle().toString());
        assertEquals("Jonas Keller", activity.userNameView.getText().toString());
        assertEquals("SV Südhafen", activity.favoriteTeamView.getText().toString());
        assertEquals(new Money(jonas.getInt("available_credits")).toString(),
                activity.availableCreditsView.getText().toString());
        assertEquals("3", activity.highscorePositionView.getText().toString());

        // Only the own picture can be replaced.
        activity.userImageView.performClick();
        // Tapping another user's picture starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theOwnProfileTakesAPickedPictureAndUploadsIt() throws Exception {
        User user = registerUser();
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        waitFor("the own profile", () -> activity.userDetailsView.getVisibility() == View.VISIBLE);
        assertEquals("Tina Test", activity.userNameView.getText().toString());

        File picked = new File(context.getCacheDir(), "picked.png");
        // Writes a plain 600×400 PNG into the cache directory; its file URI is handed back as the
        // picker's result.
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", picked);
        activity.userImageView.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        List<UserChangedEvent> changes = new ArrayList<>();
        // The subscriber is registered before the result arrives, so the upload's UserChangedEvent
        // cannot be missed.
        activity.eventBus.register(new Object() {
            @Subscribe
            public void onUserChanged(UserChangedEvent event) {
                changes.add(event);
            }
        });
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // Scaled by a power of two until a side would fall under 250 px, saved as JPEG.
        File saved = user.getImageFile();
        assertTrue(saved.getName(), saved.getName().matches("user_profile_image_\\d+\\.jpg"));
        BufferedImage jpeg = ImageIO.read(saved);
        // 300×200 is the 600×400 picture halved once.
        assertEquals(300, jpeg.getWidth());
        assertEquals(200, jpeg.getHeight());

        // The change event marks the finished upload, so the backend is queried only after it.
        waitFor("the upload", () -> !changes.isEmpty());
        JSONObject json = new JSONObject(new String(get(API + "users/" + user.getId() + "?token=" + user.getToken()), "UTF-8"));
        // The backend's image_url serves byte for byte the JPEG that was saved locally.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), get(json.getString("image_url")));
    }

    /** Opens the highscores as the drawer's entry does. */
    private HighscoreActivity startHighscores() {
        return Robolectric.buildActivity(HighscoreActivity.class, new Intent(context, HighscoreActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)).setup().get();
    }

    /** The loaded list of the pager's page. */
    private ListView entries(HighscoreActivity activity, int page) throws Exception {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this tag finds the page's fragment.
        String tag = "android:switcher:" + R.id.pager + ":" + page;
        // A page's fragment may be attached only later, and its list filled later still, hence two
        // waits.
        waitFor("page " + page, () -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        ListView list = ((HighscoreEntriesFragment) activity.getFragmentManager().findFragmentByTag(tag)).getListView();
        waitFor("the entries of page " + page, () -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static List<String> row(ListView list, int position) {
        // Collects the texts shown in a freshly bound row, for example rank, name and figure.
        return shownTexts(list.getAdapter().getView(position, null, list), new ArrayList<>());
    }

    private boolean marked(ListView list, int position) {
        Drawable background = list.getAdapter().getView(position, null, list).getBackground();
        // A row counts as marked only when its background is a ColorDrawable in the marker colour;
        // any other background, or none, counts as unmarked.
        return background instanceof ColorDrawable && ((ColorDrawable) background).getColor()
                == context.getColor(R.color.highscore_marker_background);
    }

    private static byte[] get(String url) throws IOException {
        // Reads the whole response body; try-with-resources closes the stream even when the read
        // throws.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
