/*
 * Gives each tab a lightweight MedicalProxyFragment and only puts the real page fragment into it
 * once that tab is first selected. Proxies are created lazily and cached per position in a
 * SparseArray, so getItem hands the same instance to the pager and to onPageSelected. The adapter
 * registers itself as the pager's page change listener, which is what drives onPageSelected; with
 * a null pager nothing calls it from page changes.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.util.SparseArray;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.doctorhelper.ui.fragment.MedicalProxyFragment;

public class ProxyTabPagerAdapter extends TabPagerAdapter implements ViewPager.OnPageChangeListener {

    protected SparseArray<MedicalProxyFragment> proxyFragments = new SparseArray<>();

    public ProxyTabPagerAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    /**
     * Addition binds tighter than the shift, so position 2 shifts hashCode left by 3; the shift is
     * done in int arithmetic and only the result is widened to long.
     */
    @Override
    public long getItemId(int position) {
        // id derived from this adapter instance and the position
        return hashCode() << position + 1;
    }

    /**
     * The first request for a position creates and caches its proxy; later requests return that
     * cached instance.
     */
    @Override
    public MedicalProxyFragment getItem(int position) {
        MedicalProxyFragment proxyFragment = proxyFragments.get(position);
        if (proxyFragment == null) {
            proxyFragment = new MedicalProxyFragment();
            proxyFragments.put(position, proxyFragment);

        }

        return proxyFragment;
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Out-of-range positions are ignored; otherwise the proxy receives the real fragment at the
     * same position from the inherited fragments list, and isSetUp stops a second hand-off when
     * the tab is selected again.
     */
    @Override
    public void onPageSelected(int position) {
        if(position < 0 || position >= getCount()){
            return;
        }
        MedicalProxyFragment proxyFragment = getItem(position);
        if(proxyFragment != null) {
            if(!proxyFragment.isSetUp()) {
                proxyFragment.setUpRealFragment(fragments.get(position));
            }
        }
    }

}
