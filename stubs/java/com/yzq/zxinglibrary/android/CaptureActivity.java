/*
 * Stand-in for the zxing scanner library (com.yzq.zxinglibrary, not served by any registry; it
 * needs a camera): a plain screen built in code. The text a camera would have read is typed in
 * and handed back with 确定 as the activity result extra "codedContent", as the library does.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setText("扫一扫：没有相机，请输入二维码内容");
        final EditText code = new EditText(this);
        code.setHint("二维码内容");
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("codedContent", code.getText().toString()));
                finish();
            }
        });
        screen.addView(title);
        screen.addView(code);
        screen.addView(done);
        setContentView(screen);
    }
}
