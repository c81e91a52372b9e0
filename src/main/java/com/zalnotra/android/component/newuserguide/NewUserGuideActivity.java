package com.zalnotra.android.component.newuserguide;

public class NewUserGuideActivity extends androidx.appcompat.app.AppCompatActivity {
}
