/*
 * Calls lazyLoad once per fragment instance, the first time the view exists while the user-visible
 * hint is true, whichever of onCreateView and setUserVisibleHint comes last. After loading, any
 * check that finds the hint false calls stopLoad. The root view is kept for the life of the
 * instance and is detached from its old parent before it is returned again.
 */
package com.quarevex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载Fragment: 视图建好且第一次对用户可见时调用lazyLoad, 之后不可见时调用stopLoad
 */
public abstract class LazyLoadFragment extends BaseFragment {
    private View mRootView;
    private boolean isInit;
    private boolean isLoad;

    public abstract int setContentView();

    protected abstract void lazyLoad(View rootView);

    protected void stopLoad() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(setContentView(), container, false);
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // The hint may arrive before the view exists, so the check is repeated once the view is
        // ready.
        isInit = true;
        isCanLoadData();
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint() && !isLoad) {
            isLoad = true;
            lazyLoad(mRootView);
        } else if (!getUserVisibleHint() && isLoad) {
            stopLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that hint changes while the view is gone trigger nothing; isLoad stays true,
        // so a rebuilt view does not load again.
        isInit = false;
    }
}
