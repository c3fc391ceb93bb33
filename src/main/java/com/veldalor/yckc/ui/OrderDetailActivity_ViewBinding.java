/*
 * Connects the layout to OrderDetailActivity for ButterKnife: the constructor finds each required
 * view by id, casts it to its field type, and wires the check, evaluate, take-video and chat
 * buttons to the activity's handler methods. The four clickable views are kept in fields so unbind
 * can remove their listeners. unbind clears every bound field and listener and may run only once.
 */
package com.veldalor.yckc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldalor.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View checkView;

  private View evaluateView;

  private View takeVideoView;

  private View communionView;

  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required view throws if the id is missing from the layout, with the quoted field name in
    // the message.
    target.mDetailTitleTV = Utils.findRequiredViewAsType(source, R.id.order_detail_title, "field 'mDetailTitleTV'", TextView.class);
    target.mVideosConatinerLL = Utils.findRequiredViewAsType(source, R.id.order_detail_videos, "field 'mVideosConatinerLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.order_detail_check, "field 'mCheckBtn' and method 'check'");
    target.mCheckBtn = Utils.castView(view, R.id.order_detail_check, "field 'mCheckBtn'", Button.class);
    checkView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not run check twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.check(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_evaluate, "field 'mEvaluateBtn' and method 'evaluate'");
    target.mEvaluateBtn = Utils.castView(view, R.id.order_detail_evaluate, "field 'mEvaluateBtn'", Button.class);
    evaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.evaluate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_take_video, "field 'mTakeVideoBtn' and method 'takeVideo'");
    target.mTakeVideoBtn = Utils.castView(view, R.id.order_detail_take_video, "field 'mTakeVideoBtn'", Button.class);
    takeVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_detail_communion, "field 'mCommunionBtn' and method 'communion'");
    target.mCommunionBtn = Utils.castView(view, R.id.order_detail_communion, "field 'mCommunionBtn'", Button.class);
    communionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.communion(p0);
      }
    });
    // The complete button, evaluation container, rating bar and text view are bound without click
    // handlers.
    target.mCompleteBtn = Utils.findRequiredViewAsType(source, R.id.order_detail_complete, "field 'mCompleteBtn'", Button.class);
    target.mEvaluateLL = Utils.findRequiredViewAsType(source, R.id.order_detail_evaluate_container, "field 'mEvaluateLL'", LinearLayout.class);
    target.mDetailLevelRB = Utils.findRequiredViewAsType(source, R.id.order_detail_evaluate_level, "field 'mDetailLevelRB'", RatingBar.class);
    target.mDetailContentTV = Utils.findRequiredViewAsType(source, R.id.order_detail_evaluate_content, "field 'mDetailContentTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was already cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDetailTitleTV = null;
    target.mVideosConatinerLL = null;
    target.mCheckBtn = null;
    target.mEvaluateBtn = null;
    target.mTakeVideoBtn = null;
    target.mCommunionBtn = null;
    target.mCompleteBtn = null;
    target.mEvaluateLL = null;
    target.mDetailLevelRB = null;
    target.mDetailContentTV = null;

    // Detaching listeners lets the views drop their reference to the activity after unbinding.
    checkView.setOnClickListener(null);
    checkView = null;
    evaluateView.setOnClickListener(null);
    evaluateView = null;
    takeVideoView.setOnClickListener(null);
    takeVideoView = null;
    communionView.setOnClickListener(null);
    communionView = null;

    this.target = null;
  }
}
