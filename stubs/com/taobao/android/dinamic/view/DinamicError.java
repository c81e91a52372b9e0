// Stand-in for Dinamic's DinamicError: why a Dinamic view could not be made.
package com.taobao.android.dinamic.view;

public class DinamicError {
    protected final StringBuilder messages = new StringBuilder();

    public DinamicError() {
    }

    public void a(String code, String message) {
        if (messages.length() > 0) {
            messages.append("; ");
        }
        messages.append(code).append(": ").append(message);
    }

    /** the error text */
    public String b() {
        return messages.toString();
    }

    public boolean isEmpty() {
        return messages.length() == 0;
    }
}
