/*
 * Commits add or replace transactions for a fragment into a container, optionally recording them
 * on the back stack under the fragment's tag; commit only schedules the change, so the fragment is
 * attached when the manager runs its pending transactions.
 */
package com.obralix.music.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentNavigator {

    public static void addFragment(Fragment fragment, boolean addToBackStack, String tag,
                                   FragmentManager fragmentManager, int containerId) {
        commit(fragmentManager.beginTransaction().add(containerId, fragment, tag), addToBackStack, tag);
    }

    public static void replaceFragment(Fragment fragment, boolean addToBackStack, String tag,
                                       FragmentManager fragmentManager, int containerId) {
        commit(fragmentManager.beginTransaction().replace(containerId, fragment, tag), addToBackStack, tag);
    }

    private static void commit(FragmentTransaction transaction, boolean addToBackStack, String tag) {
        if (addToBackStack) transaction.addToBackStack(tag);
        transaction.commit();
    }
}
