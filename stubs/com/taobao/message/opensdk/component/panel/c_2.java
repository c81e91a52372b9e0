// Stand-in for the message SDK's expression panel action listener under its shrunk name
// (com.taobao.message.opensdk.component.panel.c_2): a = the expression package control was tapped, b = the delete key.
package com.taobao.message.opensdk.component.panel;

public interface c_2 {
    void a();

    void b();
}
