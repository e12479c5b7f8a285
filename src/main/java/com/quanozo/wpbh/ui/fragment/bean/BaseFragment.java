package com.quanozo.wpbh.ui.fragment.bean;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Description Fragment基类：页面可见时懒加载
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach. It is null until the fragment is attached.
     */
    protected Activity fa;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fa = activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before its view exists a page has nothing to start or stop; its first load does that.
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * Runs every time the page becomes visible after its view exists, so it may run many times.
     */
    protected abstract void lazyLoad();

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * Builds the intent from fa, so call it only after attach.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(fa, cls));
    }
}
