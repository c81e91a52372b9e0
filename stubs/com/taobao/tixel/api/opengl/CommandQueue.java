// Stand-in for the GL command queue base type (com.taobao.tixel.api.opengl.CommandQueue); the project's
// DefaultCommandQueue does the work.
package com.taobao.tixel.api.opengl;

public abstract class CommandQueue {
}
