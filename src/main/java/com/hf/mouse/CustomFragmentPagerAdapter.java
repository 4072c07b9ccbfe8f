package com.hf.mouse;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

class CustomFragmentPagerAdapter extends FragmentPagerAdapter {
    ManualSettingFragment manualFragment;
    ChooseConnectFragment chooseConnectFragment;
    FragmentManager transaction;

    /**
     * Both fragments are created once, and getItem always returns these same instances. That is
     * what lets MainActivity reach manualFragment's dialogs directly. After the activity is
     * recreated the pager reuses its restored fragments instead, and instantiateItem points
     * manualFragment at the restored one.
     */
    public CustomFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        manualFragment = new ManualSettingFragment();
        chooseConnectFragment = new ChooseConnectFragment();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Log.d("getitem", "" + position);
        switch (position) {
            case 0:
                fragment = chooseConnectFragment;
                break;
            case 1:
                fragment = manualFragment;
                break;

        }
        // Positions other than 0 and 1 return null; getCount keeps the pager within that range.
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        if (position == 1) manualFragment = (ManualSettingFragment) fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
