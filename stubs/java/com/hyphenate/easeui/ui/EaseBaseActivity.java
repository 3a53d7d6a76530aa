/* Stand-in for the EaseUI kit's base screen (EaseUI is not served by any registry; see EaseChatFragment). */
package com.hyphenate.easeui.ui;

import android.support.v7.app.AppCompatActivity;

public class EaseBaseActivity extends AppCompatActivity {
}
