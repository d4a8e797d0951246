/*
 * Supplies a fixed list of page fragments to a ViewPager, one page per list entry.
 */
package com.teltetix.attendanceapp.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages the employee list fragments (active, inactive, left) in the order they were added.
 */
public class NewEmpListAdapter extends FragmentPagerAdapter {

    /**
     * The adapter keeps the caller's list as given. Adding or removing pages needs
     * notifyDataSetChanged to show up.
     */
    ArrayList<Fragment> fragments;

    public NewEmpListAdapter(@NonNull FragmentManager fm, Context context, ArrayList<Fragment> fragments) {
        // With this behavior, only the visible page reaches RESUMED and the other pages stop at
        // STARTED. Work started in a fragment's onResume therefore runs only when its page is
        // shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
