/*
 * Runs loadData only once the fragment both has its view and is the visible page, and at most once
 * per instance. Both callbacks call tryLoad, so whichever of the two completes the pair triggers
 * the load.
 */
package com.example.administrator.hua_young.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 懒加载:页面创建完成并且对用户可见时才加载数据
 */
public abstract class LazyFragment extends Fragment {
    private boolean isViewCreated;
    private boolean isLoaded;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad();
    }

    private void tryLoad() {
        if (isViewCreated && getUserVisibleHint() && !isLoaded) {
            // Set before loadData so that a nested call to tryLoad cannot load a second time.
            isLoaded = true;
            loadData();
        }
    }

    protected abstract void loadData();
}
