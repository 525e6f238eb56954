package com.dalvetor.zuogeshipin.NewOneKeyVideo;

public class CircleUtil {
    public static void ToUpdateAdapter(CircleInterface circleInterface) {
    }
}
