/*
 * Declares what the editor needs from a project: the document and root track it edits, output
 * width and height, audio sample rate, a settable encode quality, and its project and cache
 * folders. hasProjectDir lets callers check for a folder before asking for it.
 */
package com.taobao.taopai.business.project;

import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;

/*
 * Missing class of the TaoPai video-editing SDK that names the project's types (TixelDocument,
 * TrackGroup). A video-editing project: its document, its output size and audio rate, and the folder
 * its work files go to. DefaultProject implements it.
 */
public interface Project {

    TixelDocument getDocument();

    int getWidth();

    int getHeight();

    int getAudioSampleRate();

    int getVideoEncodeQuality();

    void setVideoEncodeQuality(int quality);

    String getProjectName();

    File getProjectDir();

    void setProjectDir(File dir);

    boolean hasProjectDir();

    File getProjectCacheDir();

    boolean setUpWorkspace();

    TrackGroup getRootTrack();

    void setRootTrack(TrackGroup rootTrack);
}
