package com.dalvetor.zuogeshipin.WecatAddFans;

import android.app.Fragment;

public class AddGroupFragment extends Fragment {
}
