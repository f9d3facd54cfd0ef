package com.lorraren.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorraren.app.AppTest;
import com.lorraren.app.R;
import com.lorraren.app.models.User;
import com.lorraren.app.ui.adapters.ShopArticleAdapter;
import com.lorraren.app.ui.helpers.Money;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The credit reload from the options menu and the shop, and the rules they rest on.
 */
public class ShopTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the reload dialog the way a signed-in user does: the options menu of the events screen. */
    private AlertDialog openReloadDialog() throws Exception {
        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        // The start's own syncs run first, so a later change of the user comes from the reload.
        runServices();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_reload_credits));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("reload");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** max (wallet 300, few credits) reloads; only relative changes, as others may use max too. */
    @Test
    public void reloadOrdersAndPaysShowsTheMessageAndSyncsTheUser() throws Exception {
        User before = signIn("max@example.org", "max12345");
        int credits = before.getCredits();
        int wallet = before.getWallet();
        AlertDialog dialog = openReloadDialog();
        TextView messageBox = dialog.findViewById(R.id.message_box);
        Button reload = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(reload.isEnabled());
        assertEquals(View.GONE, messageBox.getVisibility());

        reload.performClick();
        waitFor("the reload", () -> !dialog.isShowing());

        assertEquals(View.VISIBLE, messageBox.getVisibility());
        assertEquals("Dein Guthaben wurde um 50 € aufgeladen", messageBox.getText().toString());
        assertEquals(app.getColor(R.color.success), messageBox.getCurrentTextColor());
        // The user sync brings the backend's new figures: 50 € of credits for 50 cents of wallet.
        User after = new User(app);
        waitFor("the user sync", () -> after.getWallet() != wallet);
        assertEquals(wallet - 50, after.getWallet());
        assertEquals(credits + 5000, after.getCredits());
    }

    /**
     * 20000 available credits block a reload before the wallet is looked at; a wallet under 50
     * blocks it too. Both keep the reload button disabled.
     */
    @Test
    public void reloadIsRefusedWithTooManyCreditsOrTooLittleWallet() throws Exception {
        String tooMany = app.getString(R.string.too_many_credits);
        signIn("lea@example.org", "lea12345");          // 250000 credits, wallet 1000
        assertRefused(tooMany);
        signIn("jonas@example.org", "passwort1");       // 15000 credits, wallet 20
        assertRefused(app.getString(R.string.too_less_credits));
        registerUser();                                 // 100000 credits, wallet 0: both apply
        assertRefused(tooMany);
    }

    private void assertRefused(String message) throws Exception {
        AlertDialog dialog = openReloadDialog();
        TextView messageBox = dialog.findViewById(R.id.message_box);
        assertEquals(View.VISIBLE, messageBox.getVisibility());
        assertEquals(message, messageBox.getText().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    /** A failed order (the backend refuses the token) shows the general error and keeps the dialog. */
    @Test
    public void failedOrderShowsTheGeneralErrorInErrorColour() throws Exception {
        new User(app).updateAttributes(new JSONObject()
                .put("id", "u4").put("token", "expired").put("available_credits", 5000).put("wallet", 300));
        AlertDialog dialog = openReloadDialog();
        TextView messageBox = dialog.findViewById(R.id.message_box);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the failed reload", () -> messageBox.getVisibility() == View.VISIBLE);

        assertEquals(app.getString(R.string.dialog_credit_general_error), messageBox.getText().toString());
        assertEquals(app.getColor(R.color.error), messageBox.getCurrentTextColor());
        assertEquals(View.GONE, dialog.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(dialog.isShowing());
    }

    /** Drawer entry 2 opens the shop, which lists the backend's articles. */
    @Test
    public void shopFromTheDrawerListsTheBackendsArticles() throws Exception {
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        ListView drawer = events.findViewById(R.id.drawer_list);
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        Intent intent = shadowOf(events).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());

        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        ListView list = shop.findViewById(R.id.articles);
        waitFor("the articles", () -> list.getAdapter().getCount() > 0);

        assertEquals(View.GONE, shop.findViewById(R.id.progress_bar).getVisibility());
        ListAdapter adapter = list.getAdapter();
        // The seed's articles: 50, 150, 300 and 500, one of each ticket picture.
        assertEquals(4, adapter.getCount());
        int[] tickets = {R.drawable.ticket_1, R.drawable.ticket_2, R.drawable.ticket_3, R.drawable.ticket_4};
        int[] prices = {50, 150, 300, 500};
        for (int i = 0; i < 4; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(prices[i] + " Guthaben", ((TextView) row.findViewById(R.id.article_name)).getText().toString());
            assertEquals(new Money(prices[i]).toString(),
                    ((TextView) row.findViewById(R.id.article_price)).getText().toString());
            assertEquals(tickets[i], ticketOf(row));
        }
    }

    /** The ticket bounds are inclusive: up to 50, 150 and 435, then the largest ticket. */
    @Test
    public void ticketPictureFollowsTheAmountBounds() throws Exception {
        int[] amounts = {50, 51, 150, 151, 435, 436};
        int[] tickets = {R.drawable.ticket_1, R.drawable.ticket_2, R.drawable.ticket_2,
                R.drawable.ticket_3, R.drawable.ticket_3, R.drawable.ticket_4};
        JSONArray articles = new JSONArray();
        for (int amount : amounts) {
            articles.put(new JSONObject().put("name", "A").put("price", 1).put("amount", amount));
        }
        ShopArticleAdapter adapter = new ShopArticleAdapter(app, articles);
        for (int i = 0; i < amounts.length; i++) {
            assertEquals("amount " + amounts[i], tickets[i], ticketOf(adapter.getView(i, null, null)));
        }
    }

    private static int ticketOf(View row) {
        ImageView image = row.findViewById(R.id.article_image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
