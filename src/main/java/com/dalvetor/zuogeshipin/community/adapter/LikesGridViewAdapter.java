package com.dalvetor.zuogeshipin.community.adapter;

/**
 * Only declared as a field type by CircleAdapter.
 */
public class LikesGridViewAdapter {
}
