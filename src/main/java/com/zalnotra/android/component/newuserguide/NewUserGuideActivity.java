package com.zalnotra.android.component.newuserguide;

public class NewUserGuideActivity extends androidx.appcompat.app.AppCompatActivity {

    public static void startNewUserGuide(android.content.Context p0, int p1, int p2, int[] p3, java.lang.String p4, java.lang.String p5, java.lang.String p6, java.lang.String p7) {

    }
}
