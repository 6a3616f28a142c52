/*
 * Base class giving fragments helpers to navigate and refresh within the host activity's
 * R.id.content container. Each fragment is added under its simple class name, used both as its tag
 * and as its back-stack entry name, which is how getTop and reload(String) find it again.
 */
package com.telsavik.anime.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.telsavik.anime.R;

public class ParentFragment extends Fragment {

    public void switchFragment(Fragment fragment) {
        if (fragment != null) {
            try {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Four animations cover enter and exit, plus the reversed pair used when Back pops
                // the entry.
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                fragmentTransaction.replace(R.id.content, fragment, fragment.getClass().getSimpleName());
                fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
                fragmentTransaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void reload() {
        // Detaching and reattaching the top fragment rebuilds its view; commitAllowingStateLoss
        // lets this run even after state is saved, and the change can be lost if the activity is
        // restored.
        Fragment frag = getTop();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (frag != null) {
            ft.detach(frag);
            ft.attach(frag);
        }

        ft.commitAllowingStateLoss();
    }

    public void reload(String fragment) {
        Fragment frag = getActivity().getSupportFragmentManager().findFragmentByTag(fragment);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (frag != null) {
            ft.detach(frag);
            ft.attach(frag);
        }

        ft.commitAllowingStateLoss();
    }

    public Fragment getTop() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Needs at least one back-stack entry, since with none the index is -1 and the lookup
        // fails. The last entry's name is the tag that switchFragment gave it.
        FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
        String tag = backEntry.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        return fragment;
    }
}
