/*
 * Supplies a ViewPager with fragments and titles kept in two parallel lists filled by addTabs.
 * addTabs does not notify the pager, so tabs added after the adapter is attached need
 * notifyDataSetChanged.
 */
package com.fenvetra.nammakannadastatus.statussaver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs in the order they were added, each with its title.
 */
public class ViewPagerWAAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ViewPagerWAAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists get the new entry together, so a position gives a matching title and fragment.
     */
    public void addTabs(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; FragmentPagerAdapter only calls this when it has no
        // fragment for that position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
