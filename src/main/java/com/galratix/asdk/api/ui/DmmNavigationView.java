/*
 * A navigation drawer widget that inflates a fixed menu layout, labels its buttons from the SDK
 * title configuration and wires each button to a web view page, the store app or a browser. When
 * guest mode is on, the point, my game, settings and inquiry buttons first fetch the user grade
 * with a background profile request. Guests then get an upgrade prompt and everyone else goes to
 * the target screen. After building the menu, the view requests home info asynchronously and, if
 * the response holds free recommended apps, fills up to two tiles with titles and cached images.
 * In sandbox development modes it also shows a logout button that clears stored sandbox
 * credentials and restarts the main activity.
 */
package com.galratix.asdk.api.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.response.DmmPeopleResponse;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;
import com.galratix.asdk.core.sandbox.util.DmmCommonUtil;
import com.galratix.asdk.core.sandbox.login.DmmApiError;
import com.galratix.asdk.core.sandbox.login.DmmListener;
import com.galratix.asdk.core.store.GetHomeInfoConnection;
import com.galratix.asdk.core.store.GetHomeInfoEntity;
import com.galratix.asdk.core.store.GetHomeInfoEntity.FreeApplication;
import com.galratix.asdk.core.store.GetHomeInfoEntity.FreeRecommended;
import com.galratix.asdk.core.ui.ExpandableHeightImageView;
import com.galratix.asdk.core.util.AppStoreUtil;
import com.galratix.asdk.core.util.LruCache;
import com.galratix.asdk.core.util.Util;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DmmNavigationView extends NavigationView {

	// 画面表示用Context
	private Context context;
	/**
	 * Home info payload from the last successful get_home_info response; it is assigned only
	 * inside the response callback, so it is null whenever initialize runs.
	 */
	private GetHomeInfoEntity.Data mHomeInfo;
	/**
	 * Taken from android:layout_gravity when XML attributes supply it; stays LEFT otherwise,
	 * including for the code-only constructor. Read back through getLayoutGravity.
	 */
	private int layoutGravity = Gravity.LEFT;
	/**
	 * Upper bound on recommended tiles; it matches the two tile views collected in
	 * setFreeRecommended, which indexes them by the size of the list this limit produces.
	 */
	private static final int RECOMMEND_FREE_APP_NUM = 2;

	/**
	 * Every constructor defers to initialize after the superclass is built, so inflation, button
	 * wiring and the home info request happen on every construction path.
	 */
	public DmmNavigationView(Context context) {
		super(context);
		initialize(context, null);
	}

	public DmmNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public DmmNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context, attrs);
	}

	/**
	 * get_home_info APIを呼び出す
	 */
	private void apiConnect() {
		// The request carries a single parameter, is_adult, set to "1" or "0" from the current
		// settings.
		Map<String, String> param = new HashMap<String, String>();
		// 年齢フラグを追加
		if (DmmSdkCore.getSettings().isAdult()) {
			param.put("is_adult", "1");
		} else {
			param.put("is_adult", "0");
		}

		// Both error listeners ignore failures, so a failed request leaves mHomeInfo null and the
		// recommendation area as the layout defines it; on success the data is stored and then
		// rendered by loadHomeInfo.
		new GetHomeInfoConnection<GetHomeInfoEntity>(getContext(), param, GetHomeInfoEntity.class,
				new DmmListener<GetHomeInfoEntity>() {
					@Override
					public void onErrorResponse(DmmApiError error) {
						// エラー時は何もしない
					}

					@Override
					public void onResponse(GetHomeInfoEntity response) {
						mHomeInfo = response.getData();
						loadHomeInfo();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// エラー時は何もしない
					}
				}).connection();
	}

	/**
	 * The gravity attribute is read first, then the layout is inflated into this view; the
	 * findViewById calls below only succeed after View.inflate has attached the children to this.
	 */
	private void initialize(final Context context, AttributeSet attributeSet) {
		this.context = context;
		if (attributeSet != null) {
			// Only one attribute is requested, so a usable array has length 1 with the gravity at
			// index 0; recycle returns the TypedArray afterwards.
			TypedArray attr = context
					.obtainStyledAttributes(attributeSet, new int[] { android.R.attr.layout_gravity });
			if (attr != null && attr.length() == 1) {
				layoutGravity = attr.getInteger(0, Gravity.LEFT);
			}
			if (attr != null) {
				attr.recycle();
			}
		}
		View.inflate(context, R.layout.navigation_view, this);

		RelativeLayout navigationHeader = findViewById(R.id.navigation_header);
		Button drawerPoint = findViewById(R.id.drawer_point);
		Button drawerMygame = findViewById(R.id.drawer_mygame);
		Button drawerCommunity = findViewById(R.id.drawer_community);
		Button drawerSetting = findViewById(R.id.drawer_setting);
		Button drawerTerm = findViewById(R.id.drawer_term);
		Button drawerInquiry = findViewById(R.id.drawer_inquiry);
		Button drawerAnnounce = findViewById(R.id.drawer_announce);

		//ドロワーのリンク文言を変更
		drawerSetting.setText(DmmSdkCore.getWebViewTitleConfig().getSetting());
		drawerTerm.setText(DmmSdkCore.getWebViewTitleConfig().getRule());
		drawerInquiry.setText(DmmSdkCore.getWebViewTitleConfig().getInquiry());
		drawerPoint.setText(DmmSdkCore.getWebViewTitleConfig().getPoint());
		drawerMygame.setText(DmmSdkCore.getWebViewTitleConfig().getMygame());
		drawerAnnounce.setText(DmmSdkCore.getWebViewTitleConfig().getNotification());
		// In Unity builds the community label keeps its layout text, and the listener block
		// further down is skipped as well.
		if (!Util.isUnitySdk()) {
			drawerCommunity.setText(DmmSdkCore.getWebViewTitleConfig().getCommunity());
		}

		// All click handlers start activities through this cast, so the view must be created with
		// an Activity context; showLogoutDialog repeats the same cast.
		final Activity act = (Activity) context;

		// ヘッダー押下でゲームストアを開く
		navigationHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// If getStoreAppPackageInfo throws NameNotFoundException the store app is absent,
				// and the intent becomes a browser view of the download page picked by the adult
				// flag; otherwise it targets the store's main activity explicitly and carries the
				// adult flag as an extra.
				Intent intent = new Intent();
				try {
					AppStoreUtil.getStoreAppPackageInfo(getContext());
					intent.setComponent(new ComponentName("com.galratix.app.store", "com.galratix.app.store.activity.MainActivity"));
					// 年齢フラグを追加
					intent.putExtra("extrakeyIsAdult", DmmSdkCore.getSettings().isAdult());
				} catch (PackageManager.NameNotFoundException e) {
					intent.setAction(Intent.ACTION_VIEW);
					String appStoreURI = DmmSdkCore.getSettings().isAdult() ? "http://www.adult-store.example/app/-/appstore/download/" : "http://www.general-store.example/app/-/appstore/download/";
					intent.setData(Uri.parse(appStoreURI));
				}
				getContext().startActivity(intent);
			}
		});

		// Guest mode alone does not block access: GradeCheckTask confirms the grade online first,
		// and outside guest mode the page opens at once.
		drawerPoint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Util.isGuestMode()) {
					new GradeCheckTask(new GradeCheckCallbackListener() {
						@Override
						public void onGuest() {
							// ゲストの場合はアップグレードを促す
							AppStoreUtil.callGuestUpGrade(act);
						}

						@Override
						public void onMember() {
							forwardWebView(act, DmmWebViewActivity.PAGE_POINT);
						}
					}).execute();
				} else {
					forwardWebView(act, DmmWebViewActivity.PAGE_POINT);
				}
			}
		});

		drawerMygame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Util.isGuestMode()) {
					new GradeCheckTask(new GradeCheckCallbackListener() {
						@Override
						public void onGuest() {
							// ゲストの場合はアップグレードを促す
							AppStoreUtil.callGuestUpGrade(act);
						}

						@Override
						public void onMember() {
							forwardMyGame();
						}
					}).execute();
				} else {
					forwardMyGame();
				}
			}
		});

		if (!Util.isUnitySdk()) {
			// A null community endpoint disables the button, paints it grey and installs no
			// listener, so taps do nothing.
			if (DmmSdkCore.getPortalAppEndpoints().getCommunity() == null) {
				drawerCommunity.setEnabled(false);
				drawerCommunity.setBackgroundColor(getResources().getColor(R.color.buttonDisableGray));
			} else {
				// コミュニティのURLが取得出来るのであればリンク
				drawerCommunity.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DmmSdkCore.getPortalAppEndpoints().getCommunity()));
						act.startActivity(intent);
					}
				});
			}
		}
		/*
		 * 設定画面へ遷移
		 */
		drawerSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Util.isGuestMode()) {
					new GradeCheckTask(new GradeCheckCallbackListener() {
						@Override
						public void onGuest() {
							// ゲストの場合はアップグレードを促す
							AppStoreUtil.callGuestUpGrade(act);
						}

						@Override
						public void onMember() {
							forwardWebView(act, DmmWebViewActivity.PAGE_SETTING);
						}
					}).execute();
				} else {
					forwardWebView(act, DmmWebViewActivity.PAGE_SETTING);
				}
			}
		});

		// 利用規約ページをブラウザで開く
		drawerTerm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DmmSdkCore.getPortalAppEndpoints().getRule()));
				act.startActivity(intent);
			}
		});

		drawerInquiry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Util.isGuestMode()) {
					new GradeCheckTask(new GradeCheckCallbackListener() {
						@Override
						public void onGuest() {
							// ゲストの場合はアップグレードを促す
							AppStoreUtil.callGuestUpGrade(act);
						}

						@Override
						public void onMember() {
							forwardWebView(act, DmmWebViewActivity.PAGE_INQUIRY);
						}
					}).execute();
				} else {
					forwardWebView(act, DmmWebViewActivity.PAGE_INQUIRY);
				}
			}
		});

		// Same store-or-browser choice as the header, but the explicit target is the store's
		// announcement list activity.
		drawerAnnounce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				try {
					AppStoreUtil.getStoreAppPackageInfo(getContext());
					intent.setComponent(new ComponentName("com.galratix.app.store",
							"com.galratix.app.store.activity.AnnouncementListActivity"));
					// 年齢フラグを追加
					intent.putExtra("extrakeyIsAdult", DmmSdkCore.getSettings().isAdult());
				} catch (PackageManager.NameNotFoundException e) {
					intent.setAction(Intent.ACTION_VIEW);
					String appStoreURI = DmmSdkCore.getSettings().isAdult() ? "http://www.adult-store.example/app/-/appstore/download/" : "http://www.general-store.example/app/-/appstore/download/";
					intent.setData(Uri.parse(appStoreURI));
				}
				getContext().startActivity(intent);
			}
		});

		/*
		 * サンドボックス接続時のみ表示
		 */
		if ("sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())
				|| "guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())) {
			// Only the two sandbox development modes reveal this button; in other modes it keeps
			// the visibility the layout gives it.
			Button drawerSandboxLogout = findViewById(R.id.drawer_sandbox_logout);
			drawerSandboxLogout.setVisibility(View.VISIBLE);
			drawerSandboxLogout.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					// ログアウトダイアログ
					showLogoutDialog();
				}
			});
		}

		// Because mHomeInfo is only set in the response callback, this check finds null during
		// construction and the request is started; loadHomeInfo is reached later from the
		// callback.
		if (mHomeInfo == null) {
			apiConnect();
		} else {
			loadHomeInfo();
		}
	}

	private void loadFreeRecommended(FreeRecommended recommended) {
		// All four parts must be non-null before anything is drawn; getAndroidApps iterates the
		// list without its own null check.
		if (recommended == null || recommended.getKeyVisualUrl() == null || recommended.getKeyApplication() == null
				|| recommended.getList() == null) {
			return;
		}

		setFreeRecommended(recommended);
	}

	private void loadHomeInfo() {
		if (mHomeInfo != null) {
			loadFreeRecommended(mHomeInfo.getFreeRecommended());
		}
	}

	/**
	 * おすすめ遊び放題からAndroidアプリを最大2件取得する
	 */
	private List<FreeApplication> getAndroidApps(FreeRecommended freeRecommended) {
		List<FreeApplication> appList = new ArrayList<GetHomeInfoEntity.FreeApplication>();

		// Example: a list of [web app, this app, A, B, C] skips the web app as non-Android and
		// this app by matching the settings app ID. It then adds A and B and stops at size 2, so C
		// is never examined. The result can hold 0, 1 or 2 entries.
		for (FreeApplication application : freeRecommended.getList()) {
			// Androidアプリでないものと自身のアプリを除外する
			if (!application.isAndroidApp() || DmmSdk.getSettings().getAppId().equals(application.getAppId())) {
				continue;
			}

			appList.add(application);
			if (appList.size() == RECOMMEND_FREE_APP_NUM) {
				break;
			}
		}
		return appList;
	}

	public int getLayoutGravity() {
		return layoutGravity;
	}

	/**
	 * マイゲームへ遷移する
	 */
	private void forwardMyGame() {
		// The same pattern as the header: an explicit intent to the store's MyAppActivity when the
		// store is installed, otherwise a browser view of the download page.
		Intent intent = new Intent();
		try {
			// ゲームストアがインストールされているか
			AppStoreUtil.getStoreAppPackageInfo(getContext());
			intent.setComponent(new ComponentName("com.galratix.app.store",
					"com.galratix.app.store.activity.MyAppActivity"));
			// 年齢フラグを追加
			intent.putExtra("extrakeyIsAdult", DmmSdkCore.getSettings().isAdult());
		} catch (PackageManager.NameNotFoundException e) {
			// ゲームストアがDLされていなければブラウザをDLページで起動（DLページへ遷移する）
			intent.setAction(Intent.ACTION_VIEW);
			String appStoreURI = DmmSdkCore.getSettings().isAdult() ? "http://www.adult-store.example/app/-/appstore/download/" : "http://www.general-store.example/app/-/appstore/download/";
			intent.setData(Uri.parse(appStoreURI));
		}
		// ゲームストアにインテントを渡す
		getContext().startActivity(intent);
	}

	/**
	 * おすすめ遊び放題アプリ起動用
	 *
	 * @param appId
	 */
	private void forwardOlgDetail(String appId) {
		// An empty app ID makes the tap do nothing.
		if (DmmCommonUtil.isEmpty(appId)) {
			return;
		}

		Intent intent = new Intent();

		try {
			// ゲームストアがインストールされているか
			AppStoreUtil.getStoreAppPackageInfo(getContext());
			// With the store present this is an implicit VIEW intent on a custom-scheme URI,
			// carrying the app ID and adult flag as extras for whichever activity resolves it.
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("dmmgamestore://netgame"));
			// 該当アプリのID
			intent.putExtra("extrakeyAppId", appId);
			// 年齢フラグを追加
			intent.putExtra("extrakeyIsAdult", DmmSdkCore.getSettings().isAdult());

		} catch (PackageManager.NameNotFoundException e) {
			// ゲームストアがDLされていなければブラウザをDLページで起動（DLページへ遷移する）
			intent.setAction(Intent.ACTION_VIEW);
			String appStoreURI = DmmSdkCore.getSettings().isAdult() ? "http://www.adult-store.example/app/-/appstore/download/" : "http://www.general-store.example/app/-/appstore/download/";
			intent.setData(Uri.parse(appStoreURI));
		}

		// ゲームストアにインテントを渡す
		getContext().startActivity(intent);
	}

	private void forwardOlgDetail(String appId, String title) {
		forwardOlgDetail(appId);
	}

	/**
	 * おすすめ遊び放題アプリに画像と文字表示
	 *
	 * @param freeRecommended
	 */
	private void setFreeRecommended(FreeRecommended freeRecommended) {
		// The two tile views are fixed, and getAndroidApps returns at most two apps, so
		// viewList.get(i) stays within range for every loop index.
		RequestQueue queue = Util.getRequestQueue(getContext());
		List<View> viewList = new ArrayList<View>();

		// おすすめ遊び放題2つ並ぶ2つのViewを取得
		viewList.add(findViewById(R.id.reccomend_game_1));
		viewList.add(findViewById(R.id.reccomend_game_2));

		// 画像/文字を設置する
		final List<FreeApplication> apps = getAndroidApps(freeRecommended);

		// The footer is shown only when at least one app qualifies; tiles beyond the app count
		// keep their layout visibility.
		if (0 != apps.size()) {
			findViewById(R.id.navigation_footer).setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < apps.size(); i++) {
			viewList.get(i).setVisibility(View.VISIBLE);

			// リスナー内で使うpositionを退避しておく
			final int position = i;
			viewList.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// おすすめアプリの詳細へ遷移
					forwardOlgDetail(apps.get(position).getAppId(), apps.get(position).getTitle());
				}
			});

			// イメージ画像をサーバー取得
			ExpandableHeightImageView imageView = viewList.get(i).findViewById(
					R.id.gridItemAppImage);
			imageView.setDefaultImageResId(R.drawable.ico_loading);
			imageView.setErrorImageResId(R.drawable.ico_loading);
			// A new ImageLoader and LruCacheSample are built for every tile, so each tile gets its
			// own cache instance and cached bitmaps are not shared between tiles or between calls.
			imageView.setImageUrl(apps.get(i).getImageUrl(), new ImageLoader(queue, new LruCacheSample()));
			TextView title = null;
			// In Unity builds the title view is looked up by resource name within the host
			// package; if that lookup finds no view, title stays null and the title steps are
			// skipped.
			if (Util.isUnitySdk()) {
				int titleId = context.getResources().getIdentifier(
						"gridItemAppName", "id", context.getPackageName());
				title = viewList.get(i).findViewById(titleId);
			} else {
				title = viewList.get(i).findViewById(R.id.gridItemAppName);
			}
			if (title != null) {
				title.setText(apps.get(i).getTitle());
				// Fixing two lines first gives the text a two-line layout. After the first global
				// layout pass the listener removes itself, so it runs once, replaces the text with
				// Util.multilineEllipsize's result and reapplies two lines.
				title.setLines(2);//最大2行
				TextView titleReload = title;
				ViewTreeObserver vto = title.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						// removeGlobalOnLayoutListenerはAPI 16以降非推奨のため分岐
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							titleReload.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							titleReload.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						// 2行はみ出してたら省略文字を追加
						titleReload.setText(Util.multilineEllipsize(titleReload, 2, TextUtils.TruncateAt.END));
						// 行数を2行に戻す
						titleReload.setLines(2);
					}
				});
			}

			// NEWフラグの表示非表示設定
			if (apps.get(i).isNew()) {
				viewList.get(i).findViewById(R.id.icon_new).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Imageのキャッシュを保持するクラス
	 */
	public class LruCacheSample implements ImageCache {
		private LruCache<String, Bitmap> mMemoryCache;

		LruCacheSample() {
			// The budget is one eighth of the heap limit expressed in KiB; for example, a 256 MiB
			// limit gives 262144 / 8 = 32768.
			final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
			final int cacheSize = maxMemory / 8;
			mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Each entry weighs its bitmap byte count, row bytes times height; a 100×100
					// ARGB_8888 bitmap has 400 row bytes, so it weighs 400 × 100 = 40000.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			return mMemoryCache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			mMemoryCache.put(url, bitmap);
		}
	}

	/**
	 * 各画面を起動する
	 */
	private void forwardWebView(Activity activity, int page) {
		// An explicit intent to DmmWebViewActivity started from the given activity, so the web
		// view lands on that activity's task.
		Intent intent = new Intent(activity, DmmWebViewActivity.class);
		// The PAGE value chooses which screen DmmWebViewActivity shows. The click handlers pass
		// PAGE_POINT, PAGE_SETTING and PAGE_INQUIRY.
		intent.putExtra(DmmWebViewActivity.KEY_PAGE, page);
		activity.startActivity(intent);
	}

	/**
	 * Runs the profile request off the main thread and reports the grade back on the main thread
	 * through GradeCheckCallbackListener.
	 */
	private class GradeCheckTask extends AsyncTask<Void, Void, String> {
		private GradeCheckCallbackListener mListener;

		public GradeCheckTask( GradeCheckCallbackListener listener) {
			mListener = listener;
		}

		@Override
		protected String doInBackground(Void... values) {
			// 取得できなければ会員("2")扱い
			String result = "2";
			try {
				final DmmPeopleResponse response = DmmApi.getRequestApi().requestProfile().execute();
				if (response.isSuccess()) {
					// Only the first person's grade is read.
					result = response.getPersons().get(0).getGrade();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// "1"はゲスト
			if ("1".equals(result)) {
				mListener.onGuest();
			} else {
				mListener.onMember();
			}
		}
	}

	/**
	 * Callback pair for GradeCheckTask; exactly one method fires per task, on the main thread.
	 */
	private interface GradeCheckCallbackListener {
		void onGuest();

		void onMember();
	}

	private void showLogoutDialog() {
		// ログアウトダイアログ
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.sandbox_dialog_title_logout);
		builder.setMessage(R.string.sandbox_dialog_msg_logout);

		// 決定
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// サンドボックスのユーザ情報を削除
				new SandboxUserInfo(context).clearUserInfo();
				DmmSdkCore.clearConsumerToken();

				Toast.makeText(context, "ログアウトしました", Toast.LENGTH_SHORT).show();

				Activity activity = (Activity)context;
				dialog.dismiss();

				// アプリを再読込
				activity.startActivity(new Intent(activity, DmmMainActivity.class));
				activity.finish();
			}
		});
		// キャンセル
		builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
