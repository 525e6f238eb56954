/*
 * Support-library Fragment subclass that adds no members of its own.
 */
package com.dalvetor.zuogeshipin.tabFragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
