/*
 * The contract for one session: its id, project, bootstrap, tracking data and the lifecycle
 * callbacks forwarded to it. Being Closeable, close releases the resources the session holds.
 */
package com.taobao.taopai.business.session;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.project.Project;

import java.io.Closeable;
import java.util.Map;

public interface SessionClient extends Closeable {

    String getId();

    SessionBootstrap getBootstrap();

    Project getProject();

    void initialize();

    void setProject(@NonNull Project project);

    void setBizInfo(Map<String, String> info);

    void setSubMission(SubMission subMission);

    void setVideoInfo(int fps, int gopSize, int degree);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void saveState(Bundle outState);

    void loadDocument(Intent intent);

    void close();
}
