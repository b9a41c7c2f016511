/*
 * Hosts the app's main screen. In onCreate it restores the saved display language before inflating
 * the layout, then places one of three fragments into a shared frame, chosen by the bottom
 * navigation and remembered in the "Prefs" SharedPreferences file. The options menu either
 * switches language, which saves it and restarts the activity, or opens the about and demo
 * dialogs. Clicks from those dialogs' inner views and from the screen cover all go through the one
 * onClick. Two banner ads share one listener and one request, and a failed load hides both and
 * schedules a retry on a handler. Opens are counted toward a rating prompt, and a dialog can be
 * built from notification extras carried by an intent.
 */
package com.dradero.ccpdz.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.dradero.ccpdz.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.cheque.CheckFillingFragment;
import app.cheque.KeypadFragment;
import app.cheque.OperationsFragment;
import format.FormatUtils;

import java.util.Locale;
import java.util.Random;

public class HomeActivity
    extends AppCompatActivity
    implements View.OnClickListener {

  private final Random rng = new Random();
  /**
   * Posts the delayed reset of the screen cover colour after a tap; onDestroy clears whatever it
   * still has pending.
   */
  private final Handler coverHandler = new Handler();
  /**
   * Schedules reloadAdsTask after a failed ad load. Because the same Runnable instance is reused,
   * removeCallbacks can drop a pending retry before a new one is posted, so at most one retry
   * waits at a time.
   */
  private final Handler adHandler = new Handler();
  private final Runnable reloadAdsTask = new ReloadAdsTask();

  private RelativeLayout screenCover;
  private LinearLayout progressLayout;
  private MenuItem englishItem, frenchItem, arabicItem;
  private NestedScrollView nestedScrollView;

  private BottomNavigationView bottomNavigation;
  private CoordinatorLayout coordinatorLayout;
  private AppBarLayout appBarLayout;
  private Toolbar toolbar;

  /**
   * Mirrors the rate preference; once it is true, countOpenAndPromptRate returns before counting.
   */
  private boolean rateDone;
  private AdView topAdView;
  private AdView bottomAdView;

  /**
   * Kept so that a click on its start_demo view in onClick can dismiss it.
   */
  private AlertDialog tutorialDialog;
  /**
   * Starts as this activity and is set to this again in applySavedLanguage; it is used for the
   * restart intent and for colour lookups.
   */
  private Context context = this;
  /**
   * Holds the latest demo-mode toast so the next tap, or onPause, can cancel it before another one
   * appears.
   */
  private Toast demoToast;
  /**
   * Two-letter code set by applySavedLanguage in onCreate; onCreateOptionsMenu reads it to check
   * the matching menu item, so it must be set before the menu is created.
   */
  private String language;
  /**
   * Built once in setupAds and reused by every loadAds call, so setupAds has to run before the
   * first load.
   */
  private AdRequest adRequest;
  /**
   * Opened first thing in onCreate; nearly every other method reads or writes it, so none of them
   * may run before that.
   */
  private SharedPreferences prefs;

  public HomeActivity() {}

  /**
   * The dialog cannot be cancelled from outside, so the user must pick a button. Rate and Never
   * both save the rate flag as true, which stops all future prompts. Later only closes the dialog,
   * and since the open counter was already reset to 0, another 500 opens are needed before it
   * appears again.
   */
  private void showRateDialog() {
    Drawable ratingIcon = DrawableCompat.wrap(
        getResources().getDrawable(R.drawable.ic_star_half));
    // mutate() gives this drawable its own state, so the tint does not reach other users of the
    // same resource.
    DrawableCompat.setTint(ratingIcon.mutate(),
        getResources().getColor(R.color.background_dark));
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,
        R.style.AlertDialogTheme);
    dialogBuilder.setTitle(getString(R.string.label_rate_app))
        .setIcon(ratingIcon)
        .setMessage(getString(R.string.message_rate_me))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.action_rate),
            (dialog, which) -> {
              openStoreListing();
              rateDone = true;
              prefs.edit().putBoolean(
                  getString(R.string.key_preference_rate),
                  rateDone).apply();
              dialog.cancel();
            })
        .setNegativeButton(getString(R.string.action_never),
            (dialog, which) -> {
              rateDone = true;
              prefs.edit().putBoolean(
                  getString(R.string.key_preference_rate),
                  rateDone).apply();
              dialog.cancel();
            })
        .setNeutralButton(getString(R.string.action_later),
            (dialog, which) -> dialog.cancel());
    dialogBuilder.show();
  }

  /**
   * The ACTION_SEND intent carries the recipient, subject and body. On API 15 and above, a mailto:
   * ACTION_SENDTO selector limits the apps that can resolve it to mail handlers, so the chooser
   * lists email clients instead of every share target. On older versions no selector is set.
   */
  private void sendFeedbackEmail(String subject, String content) {
    Intent composeViaApplication = new Intent(
        Intent.ACTION_SEND);
    String[] recipient = new String[] { getString(R.string.mail_to) };
    composeViaApplication.putExtra(Intent.EXTRA_EMAIL, recipient);
    composeViaApplication.putExtra(Intent.EXTRA_SUBJECT, subject);
    composeViaApplication.putExtra(Intent.EXTRA_TEXT, content);

    Intent composeViaBrowser = new Intent(Intent.ACTION_SENDTO);
    Uri uri = Uri.parse("mailto:");
    composeViaBrowser.setData(uri);

    if (Build.VERSION.SDK_INT
        > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      composeViaApplication.setSelector(composeViaBrowser);
    }

    // A null title lets the chooser use its default heading.
    startActivity(Intent.createChooser(composeViaApplication, null));
  }

  /**
   * Replaces whatever fragment is in the frame with a new, tagged CheckFillingFragment, then sets
   * the toolbar title. The operations and keypad variants below follow the same steps.
   */
  private void showCheckFragment() {
    CheckFillingFragment checkFillingFragment = CheckFillingFragment
        .newInstance(this);
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_frameLayout, checkFillingFragment,
            CheckFillingFragment.TAG)
        .commit();
    setActionBarTitle(getString(R.string.title_check));
  }

  private void showKeyFragment() {
    KeypadFragment keypadFragment = KeypadFragment.newInstance(this);
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_frameLayout, keypadFragment,
            KeypadFragment.TAG)
        .commit();
    setActionBarTitle(getString(R.string.title_key));
  }

  private void showOperationsFragment() {
    OperationsFragment operationsFragment = OperationsFragment
        .newInstance(this);
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_frameLayout, operationsFragment,
            OperationsFragment.TAG)
        .commit();
    setActionBarTitle(getString(R.string.title_operations));
  }

  /**
   * The subject is the app's label, and the text is the about-app message followed by a store link
   * made of google_play_root plus the package name. The resolveActivity check means that if no app
   * can send text/plain, nothing happens instead of an ActivityNotFoundException.
   */
  private void shareApp() {
    int stringId = getApplicationInfo().labelRes;
    String appPackageName = getPackageName();
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, getString(stringId));
    String link = getString(R.string.google_play_root)
        + appPackageName;
    intent.putExtra(Intent.EXTRA_TEXT,
        getString(R.string.about_app_content)
            + "\n\n" + link);
    if (intent.resolveActivity(getPackageManager()) != null) {
      startActivity(Intent.createChooser(intent, "Share link:"));
    }
  }

  /**
   * Every argument may be null or empty, because TextUtils.isEmpty treats both alike. Missing
   * button labels fall back to the default OK and No strings, and the title is set only when
   * present. The positive button opens the url only if one is given; for example, a message with
   * no url gives a button that just closes the dialog.
   */
  private void showNotificationDialog(String title, String msg,
      String url, String ok, String no) {
    final String positiveLabel = TextUtils.isEmpty(ok)
        ? getString(R.string.action_ok)
        : ok;
    final String negativeLabel = TextUtils.isEmpty(no)
        ? getString(R.string.action_no)
        : no;

    // Build dialog:
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,
        R.style.AlertDialogTheme);
    dialogBuilder.setCancelable(false)
        .setMessage(msg)
        .setNegativeButton(negativeLabel,
            (dialog, which) -> dialog.cancel())
        .setPositiveButton(positiveLabel, (dialog, which) -> {
          if (!TextUtils.isEmpty(url)) {
            openUrl(url);
          }
          dialog.cancel();
        });
    if (!TextUtils.isEmpty(title)) {
      dialogBuilder.setTitle(title);
    }
    dialogBuilder.show();
  }

  /**
   * The lookups have to come after show(), because the custom view is inflated only when the
   * dialog is shown. Each of the four items sends its click to this activity's onClick.
   */
  private void showAboutAppDialog() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,
        R.style.AlertDialogTheme);
    dialogBuilder.setTitle(getString(R.string.label_about_app))
        .setIcon(R.drawable.ic_application)
        .setCancelable(false)
        .setView(R.layout.view_about_app)
        .setNegativeButton(getString(R.string.action_close),
            (dialog, which) -> dialog.cancel());
    AlertDialog dialog = dialogBuilder.show();
    View view = dialog.findViewById(R.id.menu_app_update);
    view.setOnClickListener(this);
    view = dialog.findViewById(R.id.menu_app_share);
    view.setOnClickListener(this);
    view = dialog.findViewById(R.id.menu_app_rate);
    view.setOnClickListener(this);
    view = dialog.findViewById(R.id.menu_app_feedback);
    view.setOnClickListener(this);
  }

  /**
   * Same pattern as the about-app dialog: inflate on show, then send the three developer links to
   * onClick.
   */
  private void showAboutDevDialog() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,
        R.style.AlertDialogTheme);
    dialogBuilder.setTitle(getString(R.string.label_developer))
        .setIcon(R.drawable.ic_xml)
        .setCancelable(false)
        .setView(R.layout.view_about_dev)
        .setNegativeButton(getString(R.string.action_close),
            (dialog, which) -> dialog.cancel());
    AlertDialog dialog = dialogBuilder.show();
    View view = dialog.findViewById(R.id.menu_dev_facebook);
    view.setOnClickListener(this);
    view = dialog.findViewById(R.id.menu_dev_mail);
    view.setOnClickListener(this);
    view = dialog.findViewById(R.id.menu_dev_apps);
    view.setOnClickListener(this);
  }

  /**
   * Tries the store app first through a market: URI, with flags that keep the store out of this
   * task's history and open it as its own task. If no app handles market:, the exception is caught
   * and the web listing is opened, but only if something can resolve it.
   */
  private void openStoreListing() {
    Uri market = Uri.parse("market://details?id="
        + getPackageName());
    Intent intent = new Intent(Intent.ACTION_VIEW, market);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException ex) {
      Uri pageView = Uri.parse(
          "http://play.google.com/store/apps/details?id="
              + getPackageName());
      Intent intent1 = new Intent(Intent.ACTION_VIEW,
          pageView);
      if (intent1.resolveActivity(
          getPackageManager()) != null) {
        startActivity(intent1);
      }
    }
  }

  /**
   * Runs once per onCreate, so restarts after a language change count too. Example: a stored 499
   * becomes 500 and is saved; with a network available the count is set back to 0 and the dialog
   * shows. Without a network the count keeps growing past 500, and the prompt waits for the first
   * open that has a connection.
   */
  private void countOpenAndPromptRate() {
    rateDone = prefs.getBoolean(
        getString(R.string.key_preference_rate), false);
    if (rateDone) {
      return;
    }
    int openCount = prefs.getInt(
        getString(R.string.key_preference_open),
        0);
    openCount = openCount + 1;
    prefs.edit().putInt(
        getString(R.string.key_preference_open),
        openCount).apply();
    if (openCount >= 500
        && FormatUtils.isNetworkAvailable(context)) {
      openCount = 0;
      prefs.edit().putInt(
          getString(R.string.key_preference_open),
          openCount).apply();
      showRateDialog();
    }
  }

  /**
   * Normalises the code through Locale.getLanguage, saves it, and matches it against the French
   * and then the Arabic resource codes. Any other value counts as English. The toggle index 0, 1
   * or 2 is saved, and the restart lets the new instance's onCreate apply the language. This
   * relies on the menu items that onCreateOptionsMenu stored.
   */
  private void setLanguage(String language) {
    String readableLanguage = new Locale(language)
        .getLanguage();
    prefs.edit().putString(
        getString(R.string.key_preference_display_language),
        readableLanguage).apply();
    int item;
    String language1 = new Locale(
        getString(R.string.preference_language_fr))
            .getLanguage();
    if (readableLanguage.equals(language1)) {
      item = 1;
      frenchItem.setChecked(true);
    } else {
      language1 = new Locale(
          getString(R.string.preference_language_ar))
              .getLanguage();
      if (readableLanguage.equals(language1)) {
        item = 2;
        arabicItem.setChecked(true);
      } else {
        item = 0;
        englishItem.setChecked(true);
      }
    }
    prefs.edit().putInt(
        getString(R.string.key_preference_toggle_language),
        item).apply();
    restartActivity();
  }

  /**
   * On first run the device language is the fallback, and it is written back so the key is set
   * from then on. Setting the default Locale and updating the base resources' configuration must
   * happen before setContentView, so the layout and later getString calls use the chosen language.
   */
  private void applySavedLanguage() {
    Locale defLocale = Locale.getDefault();
    String appLanguage = prefs.getString(
        getString(R.string.key_preference_display_language),
        defLocale.getLanguage());
    Locale locale = new Locale(appLanguage);
    language = locale.getLanguage();
    prefs.edit().putString(
        getString(R.string.key_preference_display_language),
        language).apply();

    Locale.setDefault(locale);
    Configuration configuration = new Configuration();
    configuration.locale = locale;
    getBaseContext().getResources().updateConfiguration(configuration,
        getBaseContext().getResources().getDisplayMetrics());
    context = this;
  }

  /**
   * Acts only when the frame currently holds a CheckFillingFragment; with any other fragment it
   * does nothing.
   */
  private void startDemo() {
    Fragment currentFragment = getSupportFragmentManager()
        .findFragmentById(R.id.fragment_frameLayout);
    if (currentFragment instanceof CheckFillingFragment) {
      ((CheckFillingFragment) currentFragment)
          .startTutorialAnimation();
    }
  }

  /**
   * Cancel only closes the dialog; Start closes it and then runs startDemo against whichever
   * fragment is showing.
   */
  private void showDemoDialog() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,
        R.style.AlertDialogTheme);
    dialogBuilder.setTitle(getString(R.string.label_demonstration))
        .setIcon(R.drawable.ic_presentation_play)
        .setMessage(getString(R.string.message_watch_demo))
        .setCancelable(false)
        .setNegativeButton(getString(R.string.action_cancel),
            (dialog, which) -> dialog.cancel())
        .setPositiveButton(getString(R.string.action_start), (dialog, ignored) -> {
          dialog.cancel();
          startDemo();
        });
    dialogBuilder.show();
  }

  /**
   * One listener serves both banners, so a load on either shows both and a failure on either hides
   * both. Removing any pending task before posting means that two failures close together still
   * leave a single retry, about 3000 ms later. That retry reloads both views, and it repeats after
   * each failure until a load succeeds or onDestroy removes it.
   */
  private void setupAds() {
    final AdListener adListener = new AdListener() {
      @Override
      public void onAdLoaded() {
        topAdView.setVisibility(View.VISIBLE);
        bottomAdView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAdFailedToLoad(LoadAdError error) {
        topAdView.setVisibility(View.GONE);
        bottomAdView.setVisibility(View.GONE);
        adHandler.removeCallbacks(reloadAdsTask);
        adHandler.postDelayed(
            reloadAdsTask, /* Latency */ 3000);
      }
    };

    topAdView.setAdListener(adListener);
    bottomAdView.setAdListener(adListener);

    adRequest = new AdRequest.Builder().build();

    loadAds();
  }

  /**
   * No thanks writes the tutorial flag as false in the same "Prefs" file, so onCreate stops
   * offering the dialog. The start_demo view is handled in onClick instead, which dismisses the
   * dialog and starts the demo without changing that flag.
   */
  private void showFirstTimeDialog() {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
        this,
        R.style.AlertDialogTheme);
    dialogBuilder.setCancelable(false)
        .setView(R.layout.view_first_time)
        .setNegativeButton(this.getString(R.string.action_no_thanks),
            (dialog, ignored) -> {
              dialog.cancel();
              SharedPreferences pref = getSharedPreferences("Prefs",
                  Context.MODE_PRIVATE);
              pref.edit().putBoolean(
                  this.getString(R.string.key_preference_tutorial),
                  false).apply();
            });
    tutorialDialog = dialogBuilder.show();
    View view = tutorialDialog.findViewById(R.id.start_demo);
    view.setOnClickListener(this);
  }

  /**
   * If no installed app can open the URI, the call returns without doing anything.
   */
  private void openUrl(String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    if (intent.resolveActivity(getPackageManager()) != null) {
      startActivity(intent);
    }
  }

  /**
   * Collapses the app bar by setting its height to 0 rather than changing its visibility; passing
   * false restores wrap_content. setBottomNavigationHidden below does the same for the bottom bar.
   */
  public void setAppBarHidden(boolean hidden) {
    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout
        .getLayoutParams();
    lp.height = hidden ? 0 : CoordinatorLayout.LayoutParams.WRAP_CONTENT;
    appBarLayout.setLayoutParams(lp);
  }

  public void setBottomNavigationHidden(boolean hidden) {
    CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) bottomNavigation
        .getLayoutParams();
    lp.height = hidden ? 0 : CoordinatorLayout.LayoutParams.WRAP_CONTENT;
    bottomNavigation.setLayoutParams(lp);
  }

  /**
   * Starts a fresh HomeActivity, then on API 16 and above calls finishAffinity to close every
   * activity of this task's affinity, so no screen in the old language stays behind it. Older
   * versions finish only this activity.
   */
  public void restartActivity() {
    Intent intent = new Intent(context, HomeActivity.class);
    startActivity(intent);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      finishAffinity();
    } else {
      finish();
    }
  }

  /**
   * Makes the whole title bold with one span. It does nothing while toolbar is still null, that
   * is, before onCreate has looked it up.
   */
  void setActionBarTitle(String title) {
    if (toolbar == null) {
      return;
    }
    SpannableString ss = new SpannableString(title);
    StyleSpan stylespan = new StyleSpan(Typeface.BOLD);
    ss.setSpan(stylespan, 0, ss.length(), 0);
    toolbar.setTitle(ss);
  }

  /**
   * Both views use the shared request, and their results go to the shared listener set in
   * setupAds.
   */
  public void loadAds() {
    topAdView.loadAd(adRequest);
    bottomAdView.loadAd(adRequest);
  }

  public void hideAds() {
    topAdView.setVisibility(View.GONE);
    bottomAdView.setVisibility(View.GONE);
  }

  /**
   * Waits for the next global layout so that the three heights are measured. The listener removes
   * itself on its first call, so each call to this method applies padding once. With adjust true,
   * heights of 168, 24 and 168 px give 360 px of bottom padding on the scroll view; with false the
   * padding is 0. If the observer is no longer alive, nothing is scheduled.
   */
  public void adjustContentPadding(boolean adjust) {
    ViewTreeObserver viewTreeObserver = progressLayout
        .getViewTreeObserver();
    if (viewTreeObserver.isAlive()) {
      viewTreeObserver
          .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
              // Before API 16 only the older listener-removal name exists.
              if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                progressLayout.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
              } else {
                progressLayout.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
              }

              int padding = 0;
              if (adjust) {
                int toolbarHeight = toolbar.getHeight();
                int progressHeight = progressLayout
                    .getHeight();
                int bottomNavigationHeight = bottomNavigation
                    .getHeight();
                padding = toolbarHeight + progressHeight
                    + bottomNavigationHeight;
              }

              nestedScrollView.setPadding(0, 0, 0,
                  padding);
            }
          });
    }
  }

  /**
   * Single handler for the about dialogs, the first-time dialog and the screen cover. Update and
   * rate both open the store listing. App feedback and developer mail build the same subject (the
   * subject string plus the version) but use different bodies.
   */
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.menu_app_update
        || id == R.id.menu_app_rate) {
      openStoreListing();
    } else if (id == R.id.menu_app_share) {
      shareApp();
    } else if (id == R.id.menu_app_feedback) {
      String subject = getString(
          R.string.feedback_email_subject)
          + getString(R.string.app_version);
      sendFeedbackEmail(subject,
          getString(R.string.feedback_email_body));
    } else if (id == R.id.menu_dev_facebook) {
      openUrl(getString(R.string.path_facebook));
    } else if (id == R.id.menu_dev_mail) {
      String subject = getString(R.string.feedback_email_subject)
          + getString(R.string.app_version);
      sendFeedbackEmail(subject,
          getString(R.string.mail_email_body));
    } else if (id == R.id.menu_dev_apps) {
      openUrl(getString(R.string.apps_url));
    } else if (id == R.id.start_demo) {
      tutorialDialog.dismiss();
      startDemo();
    } else if (id == R.id.screen_cover) {
      screenCover.setBackgroundColor(
          ContextCompat.getColor(context, R.color.red_A700_8));
      if (demoToast != null) {
        demoToast.cancel();
      }
      demoToast = Toast.makeText(
          this,
          getString(R.string.message_demo_mode),
          Toast.LENGTH_SHORT);

      // Text toasts on API 30 and above do not expose a custom view, so the restyling is done only
      // below that level.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        View toastView = demoToast.getView();
        toastView.setBackgroundResource(
            R.drawable.bg_toast_light);
        TextView toastMessage = toastView.findViewById(
            android.R.id.message);
        toastMessage.setTextColor(ContextCompat.getColor(context,
            R.color.red_A700));
        toastMessage.setGravity(Gravity.CENTER);
      }
      demoToast.show();
      coverHandler.postDelayed(() -> {
        screenCover.setBackgroundColor(
            ContextCompat.getColor(context, R.color.black_8));
      }, /* Latency */
          250);
    }
  }

  /**
   * Order matters here: prefs must exist before anything else, and the language must be applied
   * before setContentView. Notification extras from the launch intent are handled by calling
   * onNewIntent directly.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    prefs = getSharedPreferences("Prefs",
        Context.MODE_PRIVATE);
    // Localize the application:
    applySavedLanguage();
    Intent intent = getIntent();
    onNewIntent(intent);
    setContentView(R.layout.activity_home);
    coordinatorLayout = findViewById(
        R.id.myCoordinatorLayout);
    appBarLayout = findViewById(R.id.appBarLayout);
    toolbar = findViewById(R.id.toolBar);
    setSupportActionBar(toolbar);

    screenCover = findViewById(R.id.screen_cover);
    screenCover.setOnClickListener(this);

    nestedScrollView = findViewById(
        R.id.nestedScrollView);
    progressLayout = findViewById(
        R.id.progressLayout);
    topAdView = findViewById(R.id.ad_top);
    bottomAdView = findViewById(R.id.ad_bottom);

    bottomNavigation = findViewById(
        R.id.navigation);
    // Each selection shows the matching fragment and saves its index: check is 0, operations is 1,
    // key is 2. An item id that matches none of them saves 0.
    bottomNavigation
        .setOnNavigationItemSelectedListener(
            item -> {
              getSupportFragmentManager()
                  .findFragmentById(R.id.fragment_frameLayout);
              int navigation = 0;

              // Handle item selection:
              int itemId = item.getItemId();
              if (itemId == R.id.navigation_check) {
                showCheckFragment();
                navigation = 0;
              } else if (itemId == R.id.navigation_operations) {
                showOperationsFragment();
                navigation = 1;
              } else if (itemId == R.id.navigation_key) {
                showKeyFragment();
                navigation = 2;
              }

              // Save current selection:
              prefs.edit().putInt(
                  this.getString(R.string.key_preference_navigation),
                  navigation).apply();

              return true;
            });

    // setSelectedItemId fires the listener above, which commits the restored fragment and saves
    // the index again. Only 0, 1 and 2 are ever written by that listener.
    int navigation = prefs.getInt(getString(R.string.key_preference_navigation), 0);
    switch (navigation) {
    case 2:
      bottomNavigation.setSelectedItemId(R.id.navigation_key);
      break;
    case 1:
      bottomNavigation.setSelectedItemId(R.id.navigation_operations);
      break;
    case 0:
      bottomNavigation.setSelectedItemId(R.id.navigation_check);
      break;
    }

    // The first-time dialog is offered only when the check screen was restored and the tutorial
    // flag is still at its default of true or has been set to true.
    if (0 == navigation /* CheckFillingFragment */ &&
        prefs.getBoolean(getString(R.string.key_preference_tutorial), true)) {
      showFirstTimeDialog();
    }

    // Setup Advertising:
    setupAds();

    // Count number of app usages and show dialog to rate application:
    countOpenAndPromptRate();
  }

  /**
   * Keeps the three language items for setLanguage and checks the one that matches the current
   * language, treating any code other than French or Arabic as English.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.home_menu, menu);
    englishItem = menu.findItem(R.id.menu_english);
    frenchItem = menu.findItem(R.id.menu_french);
    arabicItem = menu.findItem(R.id.menu_arabic);

    String language1 = new Locale(
        getString(R.string.preference_language_fr))
            .getLanguage();
    if (language.equals(language1)) {
      frenchItem.setChecked(true);
    } else {
      language1 = new Locale(
          getString(R.string.preference_language_ar))
              .getLanguage();
      if (language.equals(language1)) {
        arabicItem.setChecked(true);
      } else {
        englishItem.setChecked(true);
      }
    }
    return true;
  }

  /**
   * Clears the pending cover reset and any ad retry so that neither runs after the activity is
   * gone, then releases both ad views.
   */
  @Override
  public void onDestroy() {
    if (coverHandler != null) {
      coverHandler.removeCallbacksAndMessages(null);
    }
    if (adHandler != null) {
      adHandler.removeCallbacks(reloadAdsTask);
    }
    if (topAdView != null) {
      topAdView.destroy();
    }
    if (bottomAdView != null) {
      bottomAdView.destroy();
    }
    super.onDestroy();
  }

  /**
   * Called from onCreate with the launch intent and by the system when this instance receives a
   * new intent. Only the message key is required; other missing extras come back as null and
   * showNotificationDialog supplies defaults for them.
   */
  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Bundle data = intent.getExtras();
    if (data != null && data.containsKey(getString(
        R.string.key_notification_dialog_message))) {
      String title = data.getString(getString(R.string.key_notification_dialog_title));
      String msg = data.getString(getString(R.string.key_notification_dialog_message));
      String url = data.getString(getString(R.string.key_notification_dialog_url));
      String ok = data.getString(getString(R.string.key_notification_dialog_positive));
      String no = data.getString(getString(R.string.key_notification_dialog_negative));
      showNotificationDialog(title, msg, url, ok, no);
    }
  }

  /**
   * The three language items set locale and fall through to setLanguage after the chain. Every
   * other handled item returns early, and anything unknown goes to the superclass.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection:
    int itemId = item.getItemId();
    Locale locale;
    if (itemId == R.id.menu_english) {
      locale = new Locale(getString(R.string.preference_language_en));
    } else if (itemId == R.id.menu_french) {
      locale = new Locale(getString(R.string.preference_language_fr));
    } else if (itemId == R.id.menu_arabic) {
      locale = new Locale(getString(R.string.preference_language_ar));
    } else if (itemId == R.id.menu_aboutDev) {
      showAboutDevDialog();
      return true;
    } else if (itemId == R.id.menu_aboutApp) {
      showAboutAppDialog();
      return true;
    } else if (itemId == R.id.menu_demo) {
      showDemoDialog();
      return true;
    } else if (itemId == R.id.menu_exit) {
      finish();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }

    setLanguage(locale.getLanguage());
    return true;
  }

  /**
   * Cancels the demo toast and pauses both banners. The null checks cover views that have not been
   * found yet.
   */
  @Override
  public void onPause() {
    if (demoToast != null) {
      demoToast.cancel();
    }
    if (topAdView != null) {
      topAdView.pause();
    }
    if (bottomAdView != null) {
      bottomAdView.pause();
    }
    super.onPause();
  }

  /**
   * Resumes the banners that onPause paused.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (topAdView != null) {
      topAdView.resume();
    }
    if (bottomAdView != null) {
      bottomAdView.resume();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  /**
   * Reloads both banners; adHandler posts it after a failed load.
   */
  private class ReloadAdsTask
      implements Runnable {

    @Override
    public void run() {
      loadAds();
    }
  }

  /**
   * These accessors return the views found in onCreate and are null before that point.
   */
  public CoordinatorLayout getCoordinatorLayout() {
    return coordinatorLayout;
  }

  public NestedScrollView getNestedScrollView() {
    return nestedScrollView;
  }

  public LinearLayout getProgressLayout() {
    return progressLayout;
  }

  public RelativeLayout getScreenCover() {
    return screenCover;
  }
}
