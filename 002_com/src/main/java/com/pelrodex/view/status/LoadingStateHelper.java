package com.pelrodex.view.status;

import android.view.View;
import android.view.ViewGroup;

import com.pelrodex.view.loadstatusview.LoadStatusView;

/**
 * Shows a loading/empty/failed/no-network state in place of a view of a layout that has no
 * LoadStatusView: the state view takes the target's place in its parent while the target is
 * hidden, and showContent() brings the target back. The several names of each state are the
 * names the pages use.
 */
public class LoadingStateHelper {

    private final View target;
    private final LoadStatusView stateView;

    public LoadingStateHelper(View target) {
        this.target = target;
        this.stateView = new LoadStatusView(target.getContext());
    }

    private void attach() {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null || stateView.getParent() == parent) {
            return;
        }
        if (stateView.getParent() != null) {
            ((ViewGroup) stateView.getParent()).removeView(stateView);
        }
        parent.addView(stateView, parent.indexOfChild(target), target.getLayoutParams());
    }

    public void showContent() {
        if (stateView.getParent() != null) {
            ((ViewGroup) stateView.getParent()).removeView(stateView);
        }
        target.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        attach();
        target.setVisibility(View.GONE);
        stateView.showLoading();
    }

    public void showEmpty() {
        attach();
        target.setVisibility(View.GONE);
        stateView.showEmpty();
    }

    public void showError() {
        attach();
        target.setVisibility(View.GONE);
        stateView.showError();
    }

    public void showFailed() {
        showError();
    }

    public void showNetworkError() {
        attach();
        target.setVisibility(View.GONE);
        stateView.showNoNetwork();
    }

    public void showNetError() {
        showNetworkError();
    }

    public void showNoNetwork() {
        showNetworkError();
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        stateView.setRetryClickListener(listener);
    }

    public void setRetryListener(View.OnClickListener listener) {
        setOnRetryClickListener(listener);
    }

    public void setEmptyInfo(int imageRes, String text) {
        stateView.setEmptyAttention(imageRes, text);
    }

    public void setEmptyContent(int imageRes, String text) {
        setEmptyInfo(imageRes, text);
    }

    public void setErrorInfo(int imageRes, String text) {
        stateView.setFailedAttention(imageRes, text);
    }

    public void setErrorMessage(int imageRes, String text) {
        setErrorInfo(imageRes, text);
    }

    public void setFailedView(int imageRes, String text) {
        setErrorInfo(imageRes, text);
    }
}
