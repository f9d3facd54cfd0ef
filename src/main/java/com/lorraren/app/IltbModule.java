/*
 * Supplies shared services to the dependency graph: an event bus, a user model, a rating reminder,
 * HTTP clients, the database, a calendar, a date formatter and the cloud messaging client. Methods
 * marked @Singleton yield one instance per graph; the rest build a new object on each injection.
 * Context is a parameter but is not provided here, which is why the module is not complete;
 * AndroidModule supplies it once RootModule joins the two.
 */
package com.lorraren.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lorraren.app.async_tasks.ReloadWorkerTask;
import com.lorraren.app.db.ILTBDbHelper;
import com.lorraren.app.events.MainThreadBus;
import com.lorraren.app.gcm.GcmRegistration;
import com.lorraren.app.models.Base;
import com.lorraren.app.models.Bet;
import com.lorraren.app.models.Event;
import com.lorraren.app.models.RatingReminder;
import com.lorraren.app.models.User;
import com.lorraren.app.service.DownstreamSyncIntentService;
import com.lorraren.app.service.UpstreamSyncIntentService;
import com.lorraren.app.service.UserImageIntentService;
import com.lorraren.app.ui.BasicDrawerActivity;
import com.lorraren.app.ui.BetFragment;
import com.lorraren.app.ui.BetOptionsFragment;
import com.lorraren.app.ui.BetSlipDrawerFragment;
import com.lorraren.app.ui.CreditReloadDialogFragment;
import com.lorraren.app.ui.EventActivity;
import com.lorraren.app.ui.EventsActivity;
import com.lorraren.app.ui.HighscoreActivity;
import com.lorraren.app.ui.HighscoreEntriesFragment;
import com.lorraren.app.ui.LoginActivity;
import com.lorraren.app.ui.NavigationDrawerFragment;
import com.lorraren.app.ui.RegisterActivity;
import com.lorraren.app.ui.ShopActivity;
import com.lorraren.app.ui.UserActivity;
import com.lorraren.app.ui.adapters.BetOptionAdapter;
import com.lorraren.app.ui.adapters.EventAdapter;
import com.lorraren.app.ui.adapters.HighscoreAdapter;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import dagger.Provides;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.inject.Singleton;

/**
 * The injects list names every class that may be passed to Injector.inject; a new injectable class
 * must be added here.
 */
@dagger.Module(
        complete = false,
        
        injects = {
            UpstreamSyncIntentService.class,
            DownstreamSyncIntentService.class,
            EventsActivity.class,
            BasicDrawerActivity.class,
            HighscoreActivity.class,
            NavigationDrawerFragment.class,
            BetSlipDrawerFragment.class,
            EventActivity.class,
            BetFragment.class,
            BetOptionAdapter.class,
            BetOptionsFragment.class,
            EventAdapter.class,
            CreditReloadDialogFragment.class,
            HighscoreEntriesFragment.class,
            HighscoreAdapter.class,
            ReloadWorkerTask.class,
            Base.class,
            User.class,
            Event.class,
            Bet.class,  
            UserActivity.class,
            LoginActivity.class,
            RegisterActivity.class,
            UserImageIntentService.class,
            RatingReminder.class,
            MainThreadBus.class,
            GcmRegistration.class,
            ShopActivity.class
        }
)

public class IltbModule {
    
    /* otto */
    @Provides @Singleton
    Bus provideOttoBus() {
        // One Bus for the whole graph; a default Otto Bus checks that posting happens on the main
        // thread.
        return new Bus();
    };
    
    /* user */
    @Provides
    User provideUserService(Context context) {
        return new User(context);
    }
    
    /* rating reminder */
    @Provides
    RatingReminder provideRatingReminder(User user, Calendar today, SimpleDateFormat iso8601Format) {
        // today and iso8601Format arrive as shared singletons, so every reminder reads the same
        // Calendar and uses the same pattern.
        return new RatingReminder(user, today, iso8601Format);
    }
    
    /* http client */
    @Provides
    RequestQueue provideRequestQueue(Context context) {
        // Volley.newRequestQueue creates and starts a new queue, so each injection starts its own
        // dispatcher threads.
        return Volley.newRequestQueue(context);
    }
    
    /* OkHttpClient */
    @Provides
    OkHttpClient provideOkHttpClient() {
        // Unscoped, so each consumer gets a separate client with default settings.
        return new OkHttpClient();
    }
    
    /* db helper */
    @Provides @Singleton
    SQLiteDatabase provideSQLiteDatabase(Context context) {
        // Scoped, so getWritableDatabase is called once and later injections reuse that handle.
        return ILTBDbHelper.getInstance(context).getWritableDatabase();
    }
    
    /* calendar service */
    @Provides @Singleton
    Calendar provideCalendar() {
        // Calendar.getInstance holds the current time in the default zone; as a singleton that
        // moment is fixed at first injection, so a first use at 9 o'clock still reads 9 o'clock
        // three hours later.
        return Calendar.getInstance();
    }
    
    /* iso8601 date format */
    @Provides @Singleton
    SimpleDateFormat provideIso8601Format() {
        // The pattern has no zone field, so parsing and formatting use the device's default time
        // zone.
        return new SimpleDateFormat(Config.DATE_ISO_FORMAT);
    }    
    
    /* gcm */
    @Provides
    GoogleCloudMessaging provideGoogleCloudMessaging(Context context) {
        return GoogleCloudMessaging.getInstance(context);
    }
    
}
