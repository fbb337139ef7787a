package com.plugin.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    static Intent launch() {
        return new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("appKey", "key-123").putExtra("history", 1)
                .putExtra("canCollect", "1").putExtra("canClean", "1");
    }

    @Test
    public void showsAppKeyAndPackageName() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, launch()).setup().get();
        assertEquals("key-123", ((TextView) activity.findViewById(R.id.tv_appkey)).getText().toString());
        assertEquals("com.plugin.setting", ((TextView) activity.findViewById(R.id.tv_packageName)).getText().toString());
    }
}
