// Stand-in for alivfs's FileVisitor: told of each file of a directory walk.
package com.taobao.alivfssdk.fresco.common.file;

import java.io.File;

public interface FileVisitor {
    void visitFile(File file);
}
