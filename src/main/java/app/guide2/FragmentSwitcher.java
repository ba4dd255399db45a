/*
 * Switches the home screen between four fragments that share the act_home_main_content container,
 * all in one transaction. Every currently visible fragment is queued for hiding, and the one
 * chosen by index 0 to 3 is added if needed and shown. The status bar color is then set and the
 * transaction committed. isFragmentActive decides which fragments get hidden, and an index outside
 * 0 to 3 hides them all and shows none.
 */
package app.guide2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talranex.app.common.R;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.app.BaseFragment;
import com.galnotra.android.zhprint.home.BaseHomeFragment;
import com.galnotra.android.zhprint.manager.UserManager;

public class FragmentSwitcher {

    public static void switchFragment(
            BaseActivity mContext,
            BaseHomeFragment homeFragment,
            BaseHomeFragment manageFragment,
            BaseHomeFragment aiFragment,
            BaseFragment myFragment,
            int newIndex) {
        FragmentManager fm = mContext.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Hides are queued before the show, so if the target was already visible, its later show
        // wins and it stays on screen.
        hideInactiveFragments(transaction, homeFragment, manageFragment, aiFragment, myFragment);

        switch (newIndex) {
            case 0:
                // The isAdded check keeps a fragment from being added to the container a second
                // time on repeat visits.
                if (!homeFragment.isAdded()) transaction.add(R.id.act_home_main_content, homeFragment);
                transaction.show(homeFragment);
                mContext.setStatusBarColor(com.talranex.resources.R.color.home_status_bar);
                break;
            case 1:
                if (!manageFragment.isAdded()) transaction.add(R.id.act_home_main_content, manageFragment);
                transaction.show(manageFragment);
                mContext.setStatusBarColor(com.talranex.resources.R.color.white);
                break;
            case 2:
                if (!aiFragment.isAdded()) transaction.add(R.id.act_home_main_content, aiFragment);
                transaction.show(aiFragment);
                mContext.setStatusBarColor(com.talranex.resources.R.color.white);
                break;
            case 3:
                if (!myFragment.isAdded()) transaction.add(R.id.act_home_main_content, myFragment);
                transaction.show(myFragment);
                // VIP validity is checked again every time the fourth tab is opened.
                UserManager.getInstance(mContext).checkVipValidityPeriod();
                mContext.setStatusBarColor(com.talranex.resources.R.color.white);
                break;
        }
        // Allowing state loss lets the switch commit even after the activity has saved its state,
        // though such a change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * A null, unattached, removing, detached or already hidden fragment returns false, so no hide
     * is queued for it.
     */
    public static boolean isFragmentActive(Fragment fragment) {
        return fragment != null
                && fragment.isAdded()
                && !fragment.isRemoving()
                && !fragment.isDetached()
                && !fragment.isHidden();
    }

    public static void hideInactiveFragments(FragmentTransaction transaction, BaseHomeFragment homeFragment, BaseHomeFragment manageFragment, BaseHomeFragment aiFragment, BaseFragment myFragment) {
        if (isFragmentActive(homeFragment)) transaction.hide(homeFragment);
        if (isFragmentActive(manageFragment)) transaction.hide(manageFragment);
        if (isFragmentActive(aiFragment)) transaction.hide(aiFragment);
        if (isFragmentActive(myFragment)) transaction.hide(myFragment);
    }
}
