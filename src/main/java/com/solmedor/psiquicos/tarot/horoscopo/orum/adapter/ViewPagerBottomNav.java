/*
 * Supplies a fixed list of four plain Fragment instances to a ViewPager; the fragment manager
 * resumes only the page currently shown.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

public class ViewPagerBottomNav extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ViewPagerBottomNav(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Arrays.asList returns a fixed-size list, so the page count stays at four.
        fragments = Arrays.asList(new Fragment(), new Fragment(), new Fragment(), new Fragment());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Delegates to the base class, which returns no title.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
