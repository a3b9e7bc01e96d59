/*
 * Base class for the main screen tabs. It inflates the tab's layout once, binds the annotated
 * views with ButterKnife, and calls initData only that first time. After that it reuses the same
 * root view on every onCreateView. refreshdata runs when a hidden tab is shown again, or when the
 * fragment resumes while visible, except for the first resume. It also holds one progress dialog
 * per fragment, which is created when first needed.
 */
package com.rensaro.maiya.base.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensaro.maiya.dialog.RequestProgressDialog;
import com.rensaro.maiya.net.response.model.CityBean;

import butterknife.ButterKnife;

/**
 * 主界面各标签页的基类：第一次创建视图时加载 getLayoutId() 的布局、绑定 @Bind 控件并调用 initData()，
 * 之后保留这份视图；回到本页（重新可见、或从别的界面返回）时调用 refreshdata()。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The root view is kept for the fragment's whole life, so binding and initData happen only
     * once.
     */
    private View mRoot;
    private RequestProgressDialog mProgressDialog;
    // 第一次 onResume 紧跟 initData，不用再刷新
    private boolean mResumedOnce;

    /**
     * Layout resource inflated the first time the view is created.
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRoot == null) {
            // attachToRoot is false because the framework attaches the returned view to the
            // container itself.
            mRoot = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, mRoot);
            initData();
        } else if (mRoot.getParent() != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
        return mRoot;
    }

    /**
     * 初始化：只在第一次创建视图时调用一次
     */
    protected void initData() {
    }

    /**
     * 刷新：本页重新可见或从别的界面回来时调用
     */
    protected void refreshdata() {
    }

    /**
     * 定位到城市后由主界面通知
     */
    public void onAutoSelctCity(CityBean cb) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume, which follows initData, and skips resumes while the tab is
        // hidden, so only a visible tab reloads.
        if (mResumedOnce && !isHidden()) {
            refreshdata();
        }
        mResumedOnce = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The mRoot check keeps a show that happens before the view exists from refreshing
        // controls that are not bound yet.
        if (!hidden && mRoot != null) {
            refreshdata();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens in onDestroy rather than onDestroyView, because the bound root view is
        // kept across view re-creation.
        ButterKnife.unbind(this);
    }

    public RequestProgressDialog showProgressDialog() {
        // One dialog per fragment, created on first use and reused after that.
        if (mProgressDialog == null) {
            mProgressDialog = new RequestProgressDialog(getActivity());
        }
        // Calling this while the dialog is already showing does not show it a second time. The
        // dialog is returned so callers can pass it along with a request.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        return mProgressDialog;
    }

    public void dismissProgressDialog() {
        // Safe to call when no dialog was ever created or when it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
