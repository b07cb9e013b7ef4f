/*
 * Shows a loading indicator with a message by adding views straight into the activity's content
 * frame instead of opening a window. Views are built lazily on the first show() and reused
 * afterwards; hide() only makes them GONE, while removeViews() detaches them and clears every
 * reference so the next show() builds them anew. The indeterminate flag fixed at construction
 * picks which layout is inflated.
 */
package com.duowan.huakui.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.huakui.R;

public class LoadingDialog {
    private Activity activity;
    private View progressView;
    /**
     * true picks the spinner layout, false the layout with a progress bar; read only when the
     * views are built.
     */
    private boolean indeterminate;
    private TextView messageView;
    private View maskView;
    /**
     * Read only at build time to decide whether a full-screen mask is added under the indicator.
     */
    private boolean maskEnabled;
    private ProgressBar progressBar;

    public LoadingDialog(Activity activity) {
        this(activity, true);
    }

    public LoadingDialog(Activity activity, boolean indeterminate) {
        this.activity = activity;
        this.indeterminate = indeterminate;
    }

    public void show() {
        this.show("努力加载中");
    }

    public void show(CharSequence message) {
        // Views exist only between the first show() and removeViews(); later calls skip straight
        // to updating the text.
        if (progressView == null) {
            FrameLayout mainLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (maskEnabled) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                maskView = new View(activity);
                // Returning true consumes every touch, so while the mask is visible the content
                // beneath cannot be tapped.
                maskView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                mainLayout.addView(maskView, lp);
            }

            // init view
            LayoutInflater inflater = LayoutInflater.from(activity);
            if (indeterminate) {
                progressView = inflater.inflate(R.layout.hua_progress_view_indeterminate_layout, null);
            } else {
                progressView = inflater.inflate(R.layout.hua_progress_view_determinate_layout, null);
                progressBar = (ProgressBar) progressView.findViewById(R.id.progress_pb);
            }
            // Both layouts must contain message_tv; progressBar is set only for the determinate
            // layout and stays null otherwise.
            messageView = (TextView) progressView.findViewById(R.id.message_tv);
            // Wrap-content with centre gravity puts the indicator in the middle of the content
            // frame, drawn above the mask because it is added after it.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mainLayout.addView(progressView, lp);
        }

        messageView.setText(message);

        // Calling show() again while visible only changes the text.
        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
            if (maskView != null) {
                maskView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hide() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing if the views were never built. Clearing the fields afterwards makes a later
     * show() rebuild the views, reading maskEnabled again.
     */
    public void removeViews() {
        if (progressView != null) {
            FrameLayout mainLayout = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            progressView.setVisibility(View.GONE);
            mainLayout.removeView(progressView);
            if (maskView != null) {
                mainLayout.removeView(maskView);
            }
            progressView = null;
            maskView = null;
            messageView = null;
            progressBar = null;
        }
    }
}
