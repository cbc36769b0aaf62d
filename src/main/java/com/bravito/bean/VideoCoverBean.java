/*
 * Carries one videoPath string naming a video file, as in the sample.
 */
package com.bravito.bean;

public class VideoCoverBean {

    /**
     * videoPath : video_20220302_140542.mp4
     */

    public String videoPath;
}
