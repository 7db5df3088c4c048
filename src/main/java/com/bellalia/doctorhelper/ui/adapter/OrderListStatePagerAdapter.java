/*
 * Pages a fixed list of fragments in a ViewPager, taking each page title from a parallel array.
 * setPrimaryItem keeps curFragment pointing at the page currently shown. setFragments swaps the
 * whole page set by first removing the old fragments from the FragmentManager, and getItemPosition
 * returning POSITION_NONE makes the pager rebuild every page after that swap.
 */
package com.bellalia.doctorhelper.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class OrderListStatePagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fm;
    private List<Fragment> fragments;
    private String[] slidingTitles;
    public Fragment curFragment;

    /**
     * Leaves fragments and slidingTitles null, so setFragments has to run before the pager asks
     * for a count, and getPageTitle needs the titles that only the other constructor sets.
     */
    public OrderListStatePagerAdapter(FragmentManager fm) {
        super(fm);

        this.fm = fm;
    }


    public OrderListStatePagerAdapter(FragmentManager fm, List<Fragment> fragments,
                                      String[] slidingTitles) {
        super(fm);
        this.fragments = fragments;

        this.fm = fm;
        this.slidingTitles = slidingTitles;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        curFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs at least as many entries as there are fragments.
        return slidingTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The old fragments are removed in one transaction and executePendingTransactions applies it
     * at once, so they are gone from the manager before the new list is installed and the pager
     * refreshes.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        if (this.fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Every existing page is reported as gone, so notifyDataSetChanged recreates all of them from
     * the current list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
