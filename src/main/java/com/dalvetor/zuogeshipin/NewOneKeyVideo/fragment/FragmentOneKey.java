package com.dalvetor.zuogeshipin.NewOneKeyVideo.fragment;

import android.app.Fragment;

public class FragmentOneKey extends Fragment {
}
