package com.dalvetor.zuogeshipin.backend;

/**
 * The backend stand-in's paths for the video area.
 */
public class VideoRoutes {
    private final Backend backend;

    public VideoRoutes(Backend backend) {
        this.backend = backend;
    }
}
