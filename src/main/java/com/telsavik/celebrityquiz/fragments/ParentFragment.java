package com.telsavik.celebrityquiz.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.telsavik.celebrityquiz.R;

/**
 * Base for the fragments that swap themselves within R.id.content of HomeActivity.
 */
public class ParentFragment extends Fragment {

    /**
     * Replaces the content with a slide animation and adds it to the back stack, named and tagged
     * by the fragment's simple class name. A failed commit is only logged.
     */
    public void switchFragment(Fragment fragment) {
        if (fragment != null) {
            try {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                transaction.replace(R.id.content, fragment, fragment.getClass().getSimpleName());
                transaction.addToBackStack(fragment.getClass().getSimpleName());
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
