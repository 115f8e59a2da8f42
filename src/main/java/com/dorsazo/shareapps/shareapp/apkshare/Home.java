/*
 * Shows the device's installed apps in a list that the user can filter by name, sort, check and
 * share, with a side drawer for settings and other menu items. On first start, onStart calls
 * startLoader, whose ListLoaderTask fills allContents in the background and then calls search,
 * which copies the matching entries into contents, the list the adapter draws. Checkbox state is
 * kept on the AppInfo objects themselves, so it survives filtering and sorting. Every share goes
 * through shareWithAd: when an interstitial is ready it is shown and the share waits for
 * onAdClosed, with selectedContent and shareClicked carrying the request between the two.
 */
package com.dorsazo.shareapps.shareapp.apkshare;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kobakei.ratethisapp.RateThisApp;
import com.valbeto.TypeFace.TypeFaceHelper;
import com.valbeto.advertisement.mediation.AdNetworkType;
import com.valbeto.advertisement.mediation.AdType;
import com.valbeto.advertisement.mediation.Mediation;
import com.valbeto.advertisement.mediation.Network;
import com.valbeto.analytics.AnaliticsTool;
import com.valbeto.helpers.GooglePlayMarketHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Home extends ActionBarActivity implements NavigationView.OnNavigationItemSelectedListener {

	String[] itemsOnLogOut;
	String[] itemsOnLogIn;
	String[] itemsShort;
	ListView listView;
	private ListAdapter adapter;


	Applications apps;

	/**
	 * Filtered and sorted copy of allContents that the adapter, the checkboxes, sorting and
	 * getCheckedApps all read. search and startLoader replace it with a new list, so keep no
	 * long-lived reference to it.
	 */
	private List<AppInfo> contents;
	/**
	 * Full result of the last load, set on the loader's background thread in getData. It is null
	 * until the first load finishes, and search does nothing while it is null.
	 */
	private List<AppInfo> allContents;
	SearchView searchView;

	private final Handler mDrawerActionHandler = new Handler();
	private DrawerLayout drawerLayout;
	private NavigationView navigationView;
	private ActionBarDrawerToggle mDrawerToggle;
	private static final String NAV_ITEM_ID = "navItemId";

	ApplicationUtilities util;
	/**
	 * The running or last loader; startLoader cancels it when unfinished before starting a new
	 * task.
	 */
	ListLoaderTask listTask = null;
	AnaliticsTool anlt;
	/**
	 * Starts empty so the first empty query from the search view does not trigger a search.
	 * onPostExecute reapplies it after each reload so the filter survives a refresh.
	 */
	String lastSearchedText = "";
	SharerOBB shr;
	Activity act = this;
	Mediation mediation;
	InterstitialAd interstitialAd;

	/**
	 * Set when a share showed an interstitial. onAdClosed shares only while it is true, so closing
	 * an ad that no share opened sends nothing.
	 */
	boolean shareClicked;
	private static final long DRAWER_CLOSE_DELAY_MS = 250;
	/**
	 * App picked from a row's menu; when null, a deferred share covers the checked apps instead.
	 */
	AppInfo selectedContent;
	private int mNavItemId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main4);
		anlt = new AnaliticsTool(act,R.string.ga_trackingId);
		anlt.startSession();
		util = new ApplicationUtilities();
		adapter = new ListAdapter();

		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		apps = new Applications(act);
		shr = new SharerOBB(act);

		// Ads load only in the free build. In the pro build interstitialAd stays null, so
		// shareWithAd always shares at once.
		if (!ApplicationUtilities.ISPRO) {
			List<Network> networks = new ArrayList<Network>();
			networks.add(new Network(R.string.addmobAppCode, AdNetworkType.Admob, AdType.Banner));
			networks.add(new Network(R.string.inmobiAccountCode, R.string.inmobiBannerCode, R.string.inmobiIntCode, AdNetworkType.Inmobi, AdType.Banner));
			networks.add(new Network(R.string.facebookBannerCode, R.string.facebookIntCode, AdNetworkType.Facebook, AdType.Banner));
			mediation = new Mediation(this, R.id.linearLayout_advertisement, networks);
			mediation.loadAdv();
			loadInterstatialAd();
		}

		setButtons();
		listView.setTextFilterEnabled(true);
		listView.setFastScrollEnabled(true);
		setScrollbarOnLeft();
		listView.setDividerHeight(1);

		// Status bar colouring exists only from Lollipop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.primary_dark));
		}

		setupNavigationView();
		setFonts();
		setSwipeListview();
	}

	SwipeRefreshLayout swipeRefreshLayout;

	private void setSwipeListview() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling down reloads the whole list; search, called from onPostExecute, turns
				// the spinner off again.
				swipeRefreshLayout.setRefreshing(true);
				startLoader();
			}
		});
	}

	private void setFonts() {
		Button btn_uninstallerBig = (Button) findViewById(R.id.btn_uninstallerBig);
		btn_uninstallerBig.setTypeface(ApplicationUtilities.getFont());
	}

	/**
	 * Builds one interstitial and loads it. The same request is reloaded after every close, so a
	 * fresh ad can be ready for the next share.
	 */
	private void loadInterstatialAd() {
		interstitialAd = new InterstitialAd(act);
		interstitialAd.setAdUnitId(getResources().getString(R.string.addmobIntCode));
		final AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_1").addTestDevice("TEST_DEVICE_ID_2").build();
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				super.onAdClosed();
				// Reload first so the next share can show an ad, then finish the share that
				// shareWithAd put off, and clear the flag so the next close does not share again.
				interstitialAd.loadAd(adRequest);
				if (shareClicked) {
					if (selectedContent == null) shr.share(getCheckedApps()); else shr.share(selectedContent);
					shareClicked = false;
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();

			}
		});

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setScrollbarOnLeft() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			listView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
		}
	}

	/**
	 * Clears the sharer's cache at most once per day while the "deleteCacheOnstart" preference is
	 * on, which it is by default. A stored time of 0 means it has never run, so the cache is
	 * cleared and the current time saved; otherwise the year, month and day of month of the stored
	 * time are compared with now. Runs on the loader's background thread.
	 */
	private void checkCacheFiles() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		if (prefs.getBoolean("deleteCacheOnstart", true)) {
			long lastCacheCleanedDateMilli = prefs.getLong("lastCacheCleanedDate", 0);
			boolean newDate = false;

			if (lastCacheCleanedDateMilli == 0) {
				newDate = true;
			} else {
				Date lastCacheCleanedDate = new Date(lastCacheCleanedDateMilli);
				Date nowDate = new Date(System.currentTimeMillis());
				if (lastCacheCleanedDate.getYear() < nowDate.getYear() || lastCacheCleanedDate.getMonth() < nowDate.getMonth() || lastCacheCleanedDate.getDate() < nowDate.getDate()) {
					newDate = true;
				}
			}
			if (newDate) {
				shr.clearCache();
				Date date = new Date(System.currentTimeMillis());
				long millis = date.getTime();
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("lastCacheCleanedDate", millis);
				editor.apply();
				editor.commit();
			}
		}
	}

	/**
	 * Rebuilds contents as a new list holding each app whose name contains text, ignoring case, or
	 * all apps when text is null or empty. For example "MAP" matches an app named "Maps". It then
	 * stops the swipe spinner and redraws the list.
	 */
	private void search(String text) {
		if (allContents != null) {
			contents = new ArrayList<AppInfo>();

			if (text != null && text.length() > 0) {
				for (AppInfo app : allContents) {
					if (app.getAppname().toLowerCase().indexOf(text.toLowerCase()) > -1) {
						contents.add(app);
					}
				}
			} else {
				contents.addAll(allContents);
			}

			swipeRefreshLayout.setRefreshing(false);
			adapter.notifyDataSetChanged();
		}
	}

	private void setButtons() {
		Button btn_uninstallerBig = (Button) findViewById(R.id.btn_uninstallerBig);
		btn_uninstallerBig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWithAd(null);
			}
		});
		// A null transformation turns off any text transformation, such as all caps, that the
		// theme gives buttons, so the label shows as written.
		btn_uninstallerBig.setTransformationMethod(null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Scans contents only, so a checked app hidden by the current search filter is not returned.
	 * An empty list makes shareWithAd do nothing.
	 */
	private List<AppInfo> getCheckedApps() {
		List<AppInfo> lst = new ArrayList<AppInfo>();

		for (AppInfo cnt : contents) {
			if (cnt.isChecked()) lst.add(cnt);
		}
		return lst;
	}

	/**
	 * Flipped before use in checkUncheck, so starting at true makes the first call check every
	 * row.
	 */
	boolean checkedAll = true;

	/**
	 * Toggles all items between checked and unchecked. Visible row checkboxes are set directly,
	 * and each AppInfo in contents is set too so rows drawn later match. Trace: checkedAll goes
	 * from true to false and every item is set to true; the next call sets every item to false.
	 */
	private void checkUncheck() {
		checkedAll = !checkedAll;

		for (int i = 0; i < listView.getChildCount(); i++) {
			View itemLayout = listView.getChildAt(i);
			CheckBox cb = (CheckBox) itemLayout.findViewById(R.id.checkBox1);
			cb.setChecked(!checkedAll);
		}

		for (int i = 0; i < contents.size(); i++) {
			contents.get(i).setChecked(!checkedAll);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_application, menu);
		TypeFaceHelper.setMenuFontColor(ApplicationUtilities.getFont(), getResources().getColor(R.color.primary_text), menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);

		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

		searchView.setQueryHint(LocalTypeFaceHelper.getTypefaceString(R.string.searchAlt, act));

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			// Filters on each edit, but only when the text differs from the last search ignoring
			// case, so typing "Map" after "map" does not rebuild the list. Returning false leaves
			// the default handling in place.
			public boolean onQueryTextChange(String query) {

				if (lastSearchedText != null && query != null && !lastSearchedText.equalsIgnoreCase(query)) {
					lastSearchedText = query;
					search(lastSearchedText);
				}

				return false;
			}
		});

		// Walks the search view's child views by fixed positions to reach its text field. If the
		// hierarchy has another shape, the cast or index throws and the exception is swallowed,
		// leaving the default typeface.
		try {
			// setting textview to have our typeface
			LinearLayout searchBar = (LinearLayout) searchView.getChildAt(0);
			LinearLayout ll2 = (LinearLayout) searchBar.getChildAt(2);
			LinearLayout searchPlate = (LinearLayout) ll2.getChildAt(1);
			AutoCompleteTextView searchTextV = (AutoCompleteTextView) searchPlate.getChildAt(0);
			searchTextV.setTypeface(ApplicationUtilities.getFont());
		} catch (Exception ex) {
		}

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean navigate = true;
		super.onOptionsItemSelected(item);

		// The action-bar home button opens the drawer when it is closed and closes it when
		// visible. Other ids map to list actions, and unknown ids fall back to the framework
		// result.
		if (item != null && item.getItemId() == android.R.id.home) {
			if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
				drawerLayout.closeDrawer(GravityCompat.START);
			} else {
				drawerLayout.openDrawer(GravityCompat.START);
			}
		} else if (item.getItemId() == R.id.menu_checkUncheck) {
			checkUncheck();
		} else if (item.getItemId() == R.id.menu_share) {
			shareWithAd(null);
		} else if (item.getItemId() == R.id.menu_sort) {
			showSortMenu();
		} else if (item.getItemId() == R.id.menu_refresh) {
			refresh();
		} else {
			navigate = super.onOptionsItemSelected(item);
		}
		return navigate;
	}

	/**
	 * Shares one app when content is not null, otherwise the apps checked in contents; with
	 * neither it does nothing. When a loaded interstitial exists, the share is deferred to
	 * onAdClosed, otherwise it happens at once.
	 */
	private void shareWithAd(AppInfo content) {
		List<AppInfo> checkedApps = getCheckedApps();

		if ((checkedApps != null && checkedApps.size() != 0) || content != null) {
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				// onAdClosed shares this: the row's app, or the checked apps when null.
				selectedContent = content;
				interstitialAd.show();
				shareClicked = true;
			} else {
				if (content != null) {
					shr.share(content);
				} else {
					shr.share(checkedApps);
				}
			}
		}
	}

	private void refresh() {
		startLoader();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	private void getData(ListLoaderTask listLoaderTask) {
		// Runs on the background thread; the task is passed so Applications can report progress
		// through ListLoaderTask.progress.
		allContents = apps.getInstalledApps(false, listLoaderTask);
	}

	protected void onStart() {
		super.onStart();

		// contents is null only before the first load, so returning to the activity does not
		// reload. startLoader sets it to an empty list at once.
		if (contents == null) {
			startLoader();
		}

		RateThisApp.onStart(this);
		RateThisApp.showRateDialogIfNeeded(this);
	}

	private void startLoader() {
		// The empty list keeps the adapter's row count at zero while the new load runs. Cancelling
		// with true may interrupt a background load still running.
		contents = new ArrayList<AppInfo>();

		if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
			listTask.cancel(true);
		}

		listTask = new ListLoaderTask();
		listTask.execute();
	}

	protected void onStop() {
		super.onStop();

		try {
			anlt.stopSession();
		} catch (Exception ex) {
		}
	}

	/**
	 * Single-section adapter over contents; row indexes of section 0 map one to one to contents
	 * indexes.
	 */
	private class ListAdapter extends SectionListAdapter {

		private static final int CONTENTS = 0;

		public int getSectionCount() {
			return 1;
		}

		@Override
		public int getRowCount(int section) {
			switch (section) {
				case CONTENTS:
					return (contents == null) ? 0 : contents.size();
			}
			return 0;
		}

		public boolean isEnabled(int section, int row) {
			return true;
		}

		@Override
		public View getView(final int section, final int rowIndex, View convertView, ViewGroup parent) {
			// Reuses a recycled row through its ViewHolder tag, then binds the app at rowIndex.
			// Any exception is printed and the row is returned as it stands.
			ViewHolder viewHolder;

			try {
				if (convertView == null) {
					viewHolder = new ViewHolder();
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final LinearLayout item = (LinearLayout) inflater.inflate(R.layout.listview_item, null);
					convertView = item;
					viewHolder.textView_instalitionDate = (TextView) item.findViewById(R.id.textView_instalitionDate);
					viewHolder.textView_size = (TextView) item.findViewById(R.id.textView_size);
					viewHolder.textView_title = (TextView) item.findViewById(R.id.textView_appname);
					viewHolder.imageView_image = (ImageView) item.findViewById(R.id.imageView_appicon);
					viewHolder.checkBox1 = (CheckBox) item.findViewById(R.id.checkBox1);
					viewHolder.imageView_attachment = (ImageView) item.findViewById(R.id.imageView_attachment);

					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				final AppInfo content = contents.get(rowIndex);

				viewHolder.imageView_image.setImageDrawable(content.getIcon());
				// The old listener is removed first; otherwise setChecked on a recycled row would
				// fire the listener bound to the row it showed before and change that app's
				// checked state.
				viewHolder.checkBox1.setOnCheckedChangeListener(null);
				viewHolder.checkBox1.setChecked(contents.get(rowIndex).isChecked());

				viewHolder.textView_title.setText(content.getAppname() + " " + content.getVersionName());
				viewHolder.textView_size.setText(content.getHumanreadableSize());

				if (content.getInstallitionDate() != null) {
					viewHolder.textView_instalitionDate.setText(content.getHumanreadableInstallitionDate());
				}

				viewHolder.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						contents.get(rowIndex).setChecked(isChecked);
					}
				});

				// A row tap opens the share, start and close menu for this app and remembers it as
				// selectedContent.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showContentMenu(content);
						selectedContent = content;
					}
				});

				viewHolder.textView_instalitionDate.setTypeface(ApplicationUtilities.getFont());
				viewHolder.textView_size.setTypeface(ApplicationUtilities.getFont());
				viewHolder.textView_title.setTypeface(ApplicationUtilities.getFont());

				// The attachment icon shows only for apps whose hasExpansion is true; GONE hides
				// it on recycled rows.
				if (content.hasExpansion()) {
					viewHolder.imageView_attachment.setVisibility(View.VISIBLE);
				} else {
					viewHolder.imageView_attachment.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
			super.onItemClick(parent, view, section, row, id);
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int section, int row, long id) {
			return false;
		}
	}

	/**
	 * Loads the app list off the UI thread behind a horizontal progress dialog that cannot be
	 * cancelled, hiding the list meanwhile. Progress comes from progress(), which Applications
	 * receives through getData.
	 */
	public class ListLoaderTask extends AsyncTask<Integer, Integer, Void> {

		ProgressDialog prgd;

		public ListLoaderTask() {
			prgd = new ProgressDialog(act);
			prgd.setProgress(0);
			prgd.setMax(0);
			prgd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			prgd.setIndeterminate(false);
			prgd.setCancelable(false);
			prgd.setMessage(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(), act.getResources().getString(R.string.loading)));
		}

		/**
		 * Public wrapper because publishProgress is protected; values are delivered on the UI
		 * thread to onProgressUpdate.
		 */
		public void progress(int value) {
			publishProgress(value);
		}

		@Override
		protected void onPreExecute() {
			listView.setVisibility(View.GONE);
			prgd.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			prgd.setProgress(values[0]);
		}

		@Override
		protected Void doInBackground(Integer... params) {
			// Both steps run in the background, so the cache check never blocks the UI.
			getData(this);
			checkCacheFiles();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Closes the dialog, shows the list and reapplies the last search to the new
			// allContents, which builds contents and redraws. Exceptions here are swallowed.
			try {
				prgd.hide();
				prgd.dismiss();

				listView.setVisibility(View.VISIBLE);
				search(lastSearchedText);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Maps the tapped label back to a SortType by comparing its text with each string resource, so
	 * the labels must stay distinct. Close matches none, leaving st null and the order unchanged.
	 * Sorting reorders contents in place; a later search rebuilds it from allContents in load
	 * order.
	 */
	private void showSortMenu() {
		final SpannableString[] items = new SpannableString[] {
				LocalTypeFaceHelper.getTypefaceString(R.string.byNameAsc, act), LocalTypeFaceHelper.getTypefaceString(R.string.byNameDsc, act),
				LocalTypeFaceHelper.getTypefaceString(R.string.byDateAsc, act), LocalTypeFaceHelper.getTypefaceString(R.string.byDateDsc, act),
				LocalTypeFaceHelper.getTypefaceString(R.string.bySizeAsc, act), LocalTypeFaceHelper.getTypefaceString(R.string.bySizeDsc, act),
				LocalTypeFaceHelper.getTypefaceString(R.string.close, act)
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		builder.setTitle(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(), getResources().getString(R.string.select)));

		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int index) {

				SortType st = null;

				if (getResources().getString(R.string.byNameAsc).equals(items[index].toString())) {
					st = SortType.byNameAsc;
				} else if (getResources().getString(R.string.byNameDsc).equals(items[index].toString())) {
					st = SortType.byNameDsc;
				} else if (getResources().getString(R.string.byDateDsc).equals(items[index].toString())) {
					st = SortType.byDateDsc;
				} else if (getResources().getString(R.string.byDateAsc).equals(items[index].toString())) {
					st = SortType.byDateAsc;
				} else if (getResources().getString(R.string.bySizeAsc).equals(items[index].toString())) {
					st = SortType.bySizeAsc;
				} else if (getResources().getString(R.string.bySizeDsc).equals(items[index].toString())) {
					st = SortType.bySizeDsc;
				}

				if (st != null) {
					Collections.sort(contents, new Comparer(st));
					adapter.notifyDataSetChanged();
					dialog.dismiss();
				}
			}
		});

		builder.create().show();
	}

	/**
	 * Row menu: start launches the app by package name, share goes through shareWithAd with this
	 * app, and close or cancel clears selectedContent.
	 */
	private void showContentMenu(final AppInfo content) {
		final SpannableString[] items = new SpannableString[] { LocalTypeFaceHelper.getTypefaceString(R.string.share, act),
				LocalTypeFaceHelper.getTypefaceString(R.string.startApp, act), LocalTypeFaceHelper.getTypefaceString(R.string.close, act) };

		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(TypeFaceHelper.getSpannableString(ApplicationUtilities.getFont(), getResources().getString(R.string.select)));

		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int index) {
				if (getResources().getString(R.string.startApp).equals(items[index].toString())) {
					apps.startApplication(content.getPackageName());
				} else if (getResources().getString(R.string.share).equals(items[index].toString())) {
					shareWithAd(content);
				} else if (getResources().getString(R.string.close).equals(items[index].toString())) {
					selectedContent = null;
				}
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				selectedContent = null;
			}
		});

		builder.create().show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			// Only RESULT_CANCELED reloads the list and reaches super. Other result codes are
			// ignored.
			case RESULT_CANCELED:
				startLoader();
				super.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				break;
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Marks the drawer item last selected and closes the drawer each time the activity returns to
	 * the front, for example after Settings.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		navigationView.getMenu().findItem(mNavItemId).setChecked(true);
		drawerLayout.closeDrawer(GravityCompat.START);
	}
	/**
	 * Sets a custom action-bar view showing the title in the app font, hides the buy pro item in
	 * the pro build, and ties the drawer to the home button through an ActionBarDrawerToggle.
	 * syncState makes the toggle show the drawer's current state.
	 */
	private void setupNavigationView() {
		mNavItemId = R.id.navigation_home;
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.navigation);

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.nav_header, null);
		((TextView) v.findViewById(R.id.action_bar_title)).setText(getTitle());
		( (TextView)v.findViewById(R.id.action_bar_title)).setTypeface(ApplicationUtilities.getFont());
		getSupportActionBar().setCustomView(v);

		getSupportActionBar().setShowHideAnimationEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		navigationView.setNavigationItemSelectedListener(this);
		MenuItem item_home = navigationView.getMenu().findItem(mNavItemId);
		MenuItem navigation_buypro = navigationView.getMenu().findItem(R.id.navigation_buypro);

		if (item_home != null) item_home.setChecked(true);
		if (navigation_buypro != null) navigation_buypro.setVisible(!ApplicationUtilities.ISPRO);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
		drawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.syncState();

		Menu m = navigationView.getMenu();
		TypeFaceHelper.setMenuFontColor(ApplicationUtilities.getFont(), getResources().getColor(R.color.primary_text), m);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(NAV_ITEM_ID, mNavItemId);
	}

	@Override
	public boolean onNavigationItemSelected(final MenuItem menuItem) {
		menuItem.setChecked(true);
		mNavItemId = menuItem.getItemId();
		drawerLayout.closeDrawer(GravityCompat.START);

		// Launch the navigation item (see navigate below) after a short delay
		mDrawerActionHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				navigate(menuItem.getItemId());
			}
		}, DRAWER_CLOSE_DELAY_MS);
		return true;
	}

	/**
	 * Only settings and buy pro act; home and any other id do nothing.
	 */
	private void navigate(final int itemId) {
		if (itemId == R.id.navigation_settings) {
			Intent i = new Intent(act, Settings.class);
			startActivity(i);
		} else if (itemId == R.id.navigation_buypro) {
			GooglePlayMarketHelper.sendToGooglePlayApp(this, "com.dorsazo.shareapps.shareapp.apksharepro");
		}
	}

	/**
	 * Caches a row's child views in its tag so getView does not look them up on every bind.
	 */
	public class ViewHolder {

		TextView textView_title;
		TextView textView_size;
		TextView textView_instalitionDate;
		ImageView imageView_image;
		ImageView imageView_attachment;
		CheckBox checkBox1;
	}

}
