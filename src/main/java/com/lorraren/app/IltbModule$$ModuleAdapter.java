/*
 * Connects IltbModule to the dependency graph: it lists the classes whose fields the graph may
 * inject, creates the module, and registers one adapter per provider method under the fully
 * qualified name of the provided type. Each adapter follows the same cycle: the linker calls
 * attach to look up the bindings the provider method takes as parameters, getDependencies to
 * report them, and then get, which reads those bindings and calls the module method. Adapters for
 * methods without parameters skip attach and getDependencies. The Context binding every attach
 * asks for is not provided here; it comes from AndroidModule through RootModule.
 */
package com.lorraren.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.RequestQueue;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lorraren.app.models.RatingReminder;
import com.lorraren.app.models.User;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and plans for getting bindings.
 */
public final class IltbModule$$ModuleAdapter extends ModuleAdapter<IltbModule> {
  /**
   * Each entry is a members-injection key for a class named in IltbModule's injects list;
   * Injector.inject is meant for instances of these classes, and this list must keep step with
   * that annotation.
   */
  private static final String[] INJECTS = { "members/com.lorraren.app.service.UpstreamSyncIntentService", "members/com.lorraren.app.service.DownstreamSyncIntentService", "members/com.lorraren.app.ui.EventsActivity", "members/com.lorraren.app.ui.BasicDrawerActivity", "members/com.lorraren.app.ui.HighscoreActivity", "members/com.lorraren.app.ui.NavigationDrawerFragment", "members/com.lorraren.app.ui.BetSlipDrawerFragment", "members/com.lorraren.app.ui.EventActivity", "members/com.lorraren.app.ui.BetFragment", "members/com.lorraren.app.ui.adapters.BetOptionAdapter", "members/com.lorraren.app.ui.BetOptionsFragment", "members/com.lorraren.app.ui.adapters.EventAdapter", "members/com.lorraren.app.ui.CreditReloadDialogFragment", "members/com.lorraren.app.ui.HighscoreEntriesFragment", "members/com.lorraren.app.ui.adapters.HighscoreAdapter", "members/com.lorraren.app.async_tasks.ReloadWorkerTask", "members/com.lorraren.app.models.Base", "members/com.lorraren.app.models.User", "members/com.lorraren.app.models.Event", "members/com.lorraren.app.models.Bet", "members/com.lorraren.app.ui.UserActivity", "members/com.lorraren.app.ui.LoginActivity", "members/com.lorraren.app.ui.RegisterActivity", "members/com.lorraren.app.service.UserImageIntentService", "members/com.lorraren.app.models.RatingReminder", "members/com.lorraren.app.events.MainThreadBus", "members/com.lorraren.app.gcm.GcmRegistration", "members/com.lorraren.app.ui.ShopActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public IltbModule$$ModuleAdapter() {
    // Flags follow IltbModule's annotation: no overrides, not complete because Context is only
    // requested here, and not a library module.
    super(IltbModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override public IltbModule newModule() {
    return new IltbModule();
  }

  /**
   * Keys are type names, so each type can have only one binding in the graph; a second provider
   * of, say, Calendar here or in AndroidModule would clash as a duplicate binding.
   */
  @Override public void getBindings(BindingsGroup map, IltbModule module) {
    map.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideOttoBusProvidesAdapter(module));
    map.contributeProvidesBinding("com.lorraren.app.models.User", new ProvideUserServiceProvidesAdapter(module));
    map.contributeProvidesBinding("com.lorraren.app.models.RatingReminder", new ProvideRatingReminderProvidesAdapter(module));
    map.contributeProvidesBinding("com.android.volley.RequestQueue", new ProvideRequestQueueProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.okhttp.OkHttpClient", new ProvideOkHttpClientProvidesAdapter(module));
    map.contributeProvidesBinding("android.database.sqlite.SQLiteDatabase", new ProvideSQLiteDatabaseProvidesAdapter(module));
    map.contributeProvidesBinding("java.util.Calendar", new ProvideCalendarProvidesAdapter(module));
    map.contributeProvidesBinding("java.text.SimpleDateFormat", new ProvideIso8601FormatProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.android.gms.gcm.GoogleCloudMessaging", new ProvideGoogleCloudMessagingProvidesAdapter(module));
  }

  /**
   * A provides binding adapter for the IltbModule#provideCalendar method.
   */
  public static final class ProvideCalendarProvidesAdapter extends ProvidesBinding<Calendar>
      implements Provider<Calendar> {
    private final IltbModule module;

    public ProvideCalendarProvidesAdapter(IltbModule module) {
      // The true flag makes this a singleton binding, so every injected Calendar is the same
      // object holding the time of its first creation; a RatingReminder built an hour later still
      // sees that first time.
      super("java.util.Calendar", true, "com.lorraren.app.IltbModule", "provideCalendar");
      this.module = module;
      setLibrary(false);
    }

    @Override public Calendar get() {
      return module.provideCalendar();
    }
  }

  /**
   * A provides binding adapter for the IltbModule#provideGoogleCloudMessaging method.
   */
  public static final class ProvideGoogleCloudMessagingProvidesAdapter extends ProvidesBinding<GoogleCloudMessaging>
      implements Provider<GoogleCloudMessaging> {
    private final IltbModule module;

    /**
     * Null until attach runs; get relies on the linker having attached this binding first.
     */
    private Binding<Context> context;

    public ProvideGoogleCloudMessagingProvidesAdapter(IltbModule module) {
      // false: no singleton scope, so each injection calls provideGoogleCloudMessaging again with
      // the shared Context.
      super("com.google.android.gms.gcm.GoogleCloudMessaging", false, "com.lorraren.app.IltbModule", "provideGoogleCloudMessaging");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // IltbModule is named as the requiring class for error reporting if the key cannot be
      // resolved, and the adapter's class loader is used to find the binding's classes.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", IltbModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only the first set is filled; the second is for members injection, which a provider method
      // does not need.
      getBindings.add(context);
    }

    @Override public GoogleCloudMessaging get() {
      // context.get() returns the application Context from AndroidModule's singleton binding.
      return module.provideGoogleCloudMessaging(context.get());
    }
  }

  /**
   * A provides binding adapter for the IltbModule#provideIso8601Format method.
   */
  public static final class ProvideIso8601FormatProvidesAdapter extends ProvidesBinding<SimpleDateFormat>
      implements Provider<SimpleDateFormat> {
    private final IltbModule module;

    public ProvideIso8601FormatProvidesAdapter(IltbModule module) {
      // Singleton: one SimpleDateFormat built from Config.DATE_ISO_FORMAT is shared by every
      // consumer, including each RatingReminder.
      super("java.text.SimpleDateFormat", true, "com.lorraren.app.IltbModule", "provideIso8601Format");
      this.module = module;
      setLibrary(false);
    }

    @Override public SimpleDateFormat get() {
      return module.provideIso8601Format();
    }
  }

  /**
   * A provides binding adapter for the IltbModule#provideOkHttpClient method.
   */
  public static final class ProvideOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient>
      implements Provider<OkHttpClient> {
    private final IltbModule module;

    public ProvideOkHttpClientProvidesAdapter(IltbModule module) {
      // Not a singleton and with no dependencies, so each get returns a fresh client and no attach
      // step is needed.
      super("com.squareup.okhttp.OkHttpClient", false, "com.lorraren.app.IltbModule", "provideOkHttpClient");
      this.module = module;
      setLibrary(false);
    }

    @Override public OkHttpClient get() {
      return module.provideOkHttpClient();
    }
  }

  /**
   * A provides binding adapter for the IltbModule#provideOttoBus method.
   */
  public static final class ProvideOttoBusProvidesAdapter extends ProvidesBinding<Bus>
      implements Provider<Bus> {
    private final IltbModule module;

    public ProvideOttoBusProvidesAdapter(IltbModule module) {
      // Singleton, so all injected classes post to and subscribe on one Bus instance.
      super("com.squareup.otto.Bus", true, "com.lorraren.app.IltbModule", "provideOttoBus");
      this.module = module;
      setLibrary(false);
    }

    @Override public Bus get() {
      return module.provideOttoBus();
    }
  }

  /**
   * A provides binding adapter for the IltbModule#provideRatingReminder method.
   */
  public static final class ProvideRatingReminderProvidesAdapter extends ProvidesBinding<RatingReminder>
      implements Provider<RatingReminder> {
    private final IltbModule module;

    /**
     * Filled by attach in the order of provideRatingReminder's parameters: user, today,
     * iso8601Format.
     */
    private Binding<User> user;
    private Binding<Calendar> today;
    private Binding<SimpleDateFormat> iso8601Format;

    public ProvideRatingReminderProvidesAdapter(IltbModule module) {
      // Unscoped: each injection builds a new RatingReminder and, since User is unscoped too, a
      // new User, while the Calendar and format are shared singletons.
      super("com.lorraren.app.models.RatingReminder", false, "com.lorraren.app.IltbModule", "provideRatingReminder");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      user = (Binding<User>) linker.requestBinding("com.lorraren.app.models.User", IltbModule.class, getClass().getClassLoader());
      today = (Binding<Calendar>) linker.requestBinding("java.util.Calendar", IltbModule.class, getClass().getClassLoader());
      iso8601Format = (Binding<SimpleDateFormat>) linker.requestBinding("java.text.SimpleDateFormat", IltbModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(user);
      getBindings.add(today);
      getBindings.add(iso8601Format);
    }

    @Override public RatingReminder get() {
      // Argument order must match provideRatingReminder(User, Calendar, SimpleDateFormat); the
      // three bindings were resolved in attach.
      return module.provideRatingReminder(user.get(), today.get(), iso8601Format.get());
    }
  }

  /**
   * A provides binding adapter for the IltbModule#provideRequestQueue method.
   */
  public static final class ProvideRequestQueueProvidesAdapter extends ProvidesBinding<RequestQueue>
      implements Provider<RequestQueue> {
    private final IltbModule module;

    private Binding<Context> context;

    public ProvideRequestQueueProvidesAdapter(IltbModule module) {
      // Unscoped: each injection of RequestQueue calls provideRequestQueue and so gets its own
      // queue.
      super("com.android.volley.RequestQueue", false, "com.lorraren.app.IltbModule", "provideRequestQueue");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", IltbModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public RequestQueue get() {
      return module.provideRequestQueue(context.get());
    }
  }

  /**
   * A provides binding adapter for the IltbModule#provideSQLiteDatabase method.
   */
  public static final class ProvideSQLiteDatabaseProvidesAdapter extends ProvidesBinding<SQLiteDatabase>
      implements Provider<SQLiteDatabase> {
    private final IltbModule module;

    private Binding<Context> context;

    public ProvideSQLiteDatabaseProvidesAdapter(IltbModule module) {
      // Singleton: the graph opens the writable database once and hands the same handle to all
      // consumers.
      super("android.database.sqlite.SQLiteDatabase", true, "com.lorraren.app.IltbModule", "provideSQLiteDatabase");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", IltbModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public SQLiteDatabase get() {
      return module.provideSQLiteDatabase(context.get());
    }
  }

  /**
   * A provides binding adapter for the IltbModule#provideUserService method.
   */
  public static final class ProvideUserServiceProvidesAdapter extends ProvidesBinding<User>
      implements Provider<User> {
    private final IltbModule module;

    private Binding<Context> context;

    public ProvideUserServiceProvidesAdapter(IltbModule module) {
      // The key is the User type though the method is provideUserService; unscoped, so each
      // injection builds a new User from the shared Context.
      super("com.lorraren.app.models.User", false, "com.lorraren.app.IltbModule", "provideUserService");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", IltbModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public User get() {
      // The Context passed is the application Context, so a User built here never holds an
      // Activity.
      return module.provideUserService(context.get());
    }
  }
}
