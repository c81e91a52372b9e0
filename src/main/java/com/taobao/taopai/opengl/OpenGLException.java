/*
 * A checked exception for GL failures that carries only a message.
 */
package com.taobao.taopai.opengl;

public class OpenGLException extends Exception {

    public OpenGLException(String what) {
        super(what);
    }

}
