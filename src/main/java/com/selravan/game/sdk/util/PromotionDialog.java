/*
 * A full-screen dialog that shows a promotion image fetched from a link, with a continue bar and a
 * close button. Each constructor inflates the layout, sizes the container to the screen and shows
 * the dialog at once with its content hidden. A layout listener then fits the image to its aspect
 * ratio. setupView loads the bitmap on a background thread, then on the main thread reveals the
 * content, scrolls it and starts a per-second countdown that closes the dialog. The click
 * listeners, cancel and countdown each report onDismiss to the given OnCallback, and dismiss
 * always stops the countdown.
 */
package com.selravan.game.sdk.util;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravan.game.R;
import com.selravan.game.sdk.customapi.model.CustomPromotion;

import java.io.IOException;

public class PromotionDialog extends Dialog {
  private static final boolean IS_FEATURE_PROMOTION_IN_PORTRAIT = false;
  private ViewGroup containerView;
  private ViewGroup continueView;
  private ImageView ivImage;
  private TextView tvContinue;
  private ImageView ivClose;
  private ProgressBar progressBar;

  private Context mContext;
  /**
   * Handler and runnable for the countdown; both stay null when no positive display time was
   * given.
   */
  private Handler mHandler;
  private Runnable mRunnable;
  private int mTimeToDisplay;
  /**
   * Seconds already elapsed in the countdown, counted from 0 up to mTimeToDisplay.
   */
  private int count;

  public PromotionDialog(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public PromotionDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    initView(context);
  }

  protected PromotionDialog(@NonNull Context context, boolean cancelable,
      @Nullable OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    initView(context);
  }

  /**
   * Calls show() itself, so merely constructing the dialog puts it on screen.
   */
  private void initView(Context context) {
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.setContentView(R.layout.dialog_promotion);
    this.mContext = context;

    containerView = findViewById(R.id.containerView);
    ivImage = findViewById(R.id.ivImage);
    progressBar = findViewById(R.id.progressBar);
    continueView = findViewById(R.id.continueView);
    tvContinue = findViewById(R.id.tvContinue);
    ivClose = findViewById(R.id.ivClose);

    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int widthDisplay = displayMetrics.widthPixels;
    int heightDisplay = displayMetrics.heightPixels;

    FrameLayout.LayoutParams layoutParams =
        (FrameLayout.LayoutParams) containerView.getLayoutParams();
    // In landscape the width is set to the display height, giving a box of about height by height;
    // for a 2400x1080 display that is 1080 wide and 1080 minus the status bar tall.
    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      layoutParams.width = heightDisplay;
      layoutParams.height = heightDisplay - getStatusBarHeight(context);
    } else {
      layoutParams.width = widthDisplay;
      layoutParams.height = heightDisplay - getStatusBarHeight(context);
    }
    layoutParams.gravity = Gravity.CENTER;
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Showing before hiding the container lets it be laid out and measured while its content stays
    // invisible until the image arrives.
    show();
    containerView.setVisibility(View.INVISIBLE);

    View childView = containerView.getChildAt(0);
    // Runs after every layout of the container's first child, including the relayout after the
    // image is set.
    childView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
          int oldTop, int oldRight, int oldBottom) {
        FrameLayout.LayoutParams params =
            (FrameLayout.LayoutParams) childView.getLayoutParams();
        ViewGroup.LayoutParams lp = ivImage.getLayoutParams();

        if (ivImage.getDrawable() != null) {
          // Height-to-width ratio of the image; a 1200x600 image gives 0.5, so a 1000 px wide
          // container yields a height of 500.
          float ratio = (float) ivImage.getDrawable().getIntrinsicHeight() /
              (float) ivImage.getDrawable().getIntrinsicWidth();
          // Skips the pass until both views have been measured, so no size is computed from zero
          // heights.
          if (containerView.getHeight() != 0 && childView.getHeight() != 0) {
            int height = (int) (containerView.getWidth() * ratio);
            // Once params.height is set to a fixed value it is no longer WRAP_CONTENT, so the
            // resize runs only once and cannot loop through repeated layouts.
            if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT
                && containerView.getHeight() != childView.getHeight()) {
              if (context.getResources().getConfiguration().orientation ==
                  Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape ignores the ratio and uses the display's long side minus the status
                // bar, the continue text and the close button.
                height = widthDisplay - getStatusBarHeight(context)
                    - tvContinue.getHeight() - ivClose.getHeight();
              } else {
                // Portrait keeps the ratio height unless the continue bar plus image would
                // overflow the container, then shrinks the image to fit.
                if ((continueView.getHeight() + height) > containerView.getHeight()) {
                  height = containerView.getHeight()
                      - tvContinue.getHeight() - ivClose.getHeight();
                }
                params.gravity = Gravity.CENTER;
              }
              // The child holds the image plus the continue text below it.
              params.height = height + tvContinue.getHeight();
              lp.height = height;
              childView.setLayoutParams(params);
              ivImage.setLayoutParams(lp);
              containerView.invalidate();
            }
          }
        }
      }
    });
  }

  /**
   * Every handler checks for a null callback, so setupView may be given none.
   */
  private void setListeners(final OnCallback onCallback) {
    ivClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (onCallback != null) {
          onCallback.onDismiss();
        }
      }
    });

    continueView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (onCallback != null) {
          onCallback.onDismiss();
        }
      }
    });

    // A tap on the image closes the dialog too; onDismiss is reported before onPromotionClicked.
    ivImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
        if (onCallback != null) {
          onCallback.onDismiss();
          onCallback.onPromotionClicked();
        }
      }
    });

    // Cancel, for example by the back key, only reports onDismiss here; the dialog itself closes
    // through the normal cancel path.
    setOnCancelListener(new OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        if (onCallback != null) {
          onCallback.onDismiss();
        }
      }
    });
  }

  /**
   * A time of zero or less starts no countdown and leaves the continue text unchanged.
   */
  private void processTimeInterval(final int timeToDisplay, final OnCallback onCallback) {
    mTimeToDisplay = timeToDisplay;
    if (mTimeToDisplay > 0) {
      showTime();
      count = 0;
      // Created on the main thread because setupView calls this from a main-looper post, so ticks
      // can update views.
      mHandler = new Handler();
      mRunnable = new Runnable() {
        @Override
        public void run() {
          // With a time of 3 the text shows 3s, then 2s, 1s and 0s on each second, and the fourth
          // tick dismisses, about four seconds after the start.
          if (count < mTimeToDisplay) {
            ++count;
            showTime();
            mHandler.postDelayed(mRunnable, 1000);
          } else {
            dismiss();
            if (onCallback != null) {
              onCallback.onDismiss();
            }
          }
        }
      };
      mHandler.postDelayed(mRunnable, 1000);
    }
  }

  /**
   * Does nothing if no countdown was ever started.
   */
  private void removeTimeInterval() {
    if (mHandler != null) {
      mHandler.removeCallbacks(mRunnable);
    }
  }

  /**
   * Waits one second, then animates scrollY toward the view's height over one second.
   */
  private void scrollDown(ScrollView scrollView) {
    final ObjectAnimator animation = ObjectAnimator.ofInt(scrollView, "scrollY", scrollView.getHeight());
    animation.setDuration(1000);
    scrollView.postDelayed(new Runnable() {
      @Override
      public void run() {
        animation.start();
      }
    }, 1000);
  }

  /**
   * Shows the remaining seconds, mTimeToDisplay minus count, after the localized continue label.
   */
  private void showTime() {
    if (mContext != null && mTimeToDisplay > 0) {
      int time = mTimeToDisplay - count;
      tvContinue.setText(mContext.getString(R.string.continue_to_game) + " (" + time + "s)");
    }
  }

  /**
   * Repeats the sizing of initView using the new configuration; in landscape the child is
   * top-aligned and scrolled down.
   */
  public void configurationChanged(Configuration configuration) {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int widthDisplay = displayMetrics.widthPixels;
    int heightDisplay = displayMetrics.heightPixels;

    FrameLayout.LayoutParams containerViewLayoutParams =
        (FrameLayout.LayoutParams) containerView.getLayoutParams();
    FrameLayout.LayoutParams childViewLayoutParams =
        (FrameLayout.LayoutParams) containerView.getChildAt(0).getLayoutParams();
    containerViewLayoutParams.gravity = Gravity.CENTER;
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      containerViewLayoutParams.width = heightDisplay;
      containerViewLayoutParams.height = heightDisplay - getStatusBarHeight(getContext());
      childViewLayoutParams.gravity = Gravity.TOP;
      // The containerView id is read as a ScrollView, so the layout must declare it as one or this
      // cast fails.
      ScrollView scrollView = findViewById(R.id.containerView);
      scrollDown(scrollView);
    } else {
      containerViewLayoutParams.width = widthDisplay;
      containerViewLayoutParams.height = heightDisplay - getStatusBarHeight(getContext());
      childViewLayoutParams.gravity = Gravity.CENTER;
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    removeTimeInterval();
  }

  /**
   * Reads the platform status_bar_height dimension; returns 0 when the resource is not found.
   */
  public int getStatusBarHeight(Context context) {
    int result = 0;
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = context.getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  public void setupView(final CustomPromotion data, final OnCallback onCallback) {
    // With no data or an empty link nothing is loaded, the content stays invisible and no
    // countdown runs; only the listeners are set.
    if (data != null && !SelravanUtil.isEmpty(data.getImageLink())) {
      progressBar.setVisibility(View.VISIBLE);
      Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
          Bitmap bitmap = null;
          try {
            bitmap = SelravanUtil.getBitmap(data.getImageLink());
          } catch (IOException e) {
            // image stays empty on load failure
          }
          final Bitmap finalBitmap = bitmap;
          // Views may only be changed on the main thread, so the result is posted to the main
          // looper.
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              // A dialog closed while the image loaded stays closed. If the load fails, the image
              // stays empty, but the content is still shown and the countdown still starts.
              if (!isShowing()) {
                return;
              }
              if (finalBitmap != null) {
                ivImage.setImageBitmap(finalBitmap);
              }
              progressBar.setVisibility(View.GONE);
              containerView.setVisibility(View.VISIBLE);
              ScrollView scrollView = findViewById(R.id.containerView);
              scrollDown(scrollView);
              processTimeInterval(data.getTimeToDisplay(), onCallback);
            }
          });
        }
      });

      thread.start();
    }
    // Listeners are attached at once, so the close button works while the image is still loading.
    setListeners(onCallback);
  }

  public interface OnCallback {
    void onPromotionClicked();
    void onDismiss();
  }

}
