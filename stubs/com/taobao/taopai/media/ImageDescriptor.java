// Stand-in for the camera image description (com.taobao.taopai.media.ImageDescriptor): size, lens facing,
// sensor orientation and preview surface rotation of the frames a camera hands on.
package com.taobao.taopai.media;

public class ImageDescriptor {
    public int width;
    public int height;
    public int lensFacing;
    public int sensorOrientation;
    public int previewSurfaceRotation;
}
