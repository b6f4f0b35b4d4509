// Stand-in for the Umeng feedback service (not served by any registry): a plain feedback screen with its title.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("意见反馈");
        setContentView(title);
    }
}
