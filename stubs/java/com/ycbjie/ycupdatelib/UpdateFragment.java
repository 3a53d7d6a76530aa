/*
 * Stand-in for the YCUpdateLib update dialog (not served by any registry), built in code: the
 * title "发现新版本", the release notes, "立即更新" and, unless the update is forced, "以后再说".
 * A forced dialog cannot be cancelled. "立即更新" downloads the APK with HttpURLConnection into
 * getExternalFilesDir(null)/<apkName>.apk, showing "下载中 n%", then "下载完成" or "下载失败",
 * and on success opens the file as an APK (ACTION_VIEW). The file:// URI used for that is refused
 * by Android 7+ for this targetSdk; then a toast says the package could not be opened.
 */
package com.ycbjie.ycupdatelib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateFragment extends DialogFragment {
    private static final String TAG = "update";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView statusText;
    private Button updateButton;

    public static void showFragment(FragmentActivity activity, boolean isForceUpdate, String apkUrl,
                                    String apkName, String desc, String packageName) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG) != null) {
            return;
        }
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putBoolean("force", isForceUpdate);
        args.putString("apkUrl", apkUrl);
        args.putString("apkName", apkName);
        args.putString("desc", desc);
        args.putString("packageName", packageName);
        fragment.setArguments(args);
        fragment.setCancelable(!isForceUpdate);
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("发现新版本");
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);
        TextView desc = new TextView(context);
        desc.setText(getArguments().getString("desc"));
        desc.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(desc);
        statusText = new TextView(context);
        statusText.setVisibility(View.GONE);
        root.addView(statusText);

        LinearLayout buttons = new LinearLayout(context);
        if (!getArguments().getBoolean("force")) {
            Button later = new Button(context);
            later.setText("以后再说");
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
            buttons.addView(later, new LinearLayout.LayoutParams(0, -2, 1));
        }
        updateButton = new Button(context);
        updateButton.setText("立即更新");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        buttons.addView(updateButton, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        return root;
    }

    private void startDownload() {
        final Context appContext = getActivity().getApplicationContext();
        File dir = appContext.getExternalFilesDir(null);
        final File file = new File(dir != null ? dir : appContext.getFilesDir(),
                getArguments().getString("apkName") + ".apk");
        final String apkUrl = getArguments().getString("apkUrl");
        updateButton.setEnabled(false);
        showStatus("下载中 0%");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(apkUrl, file);
                showStatus(ok ? "下载完成" : "下载失败");
                if (ok) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            install(appContext, file);
                        }
                    });
                }
            }
        }).start();
    }

    private boolean download(String apkUrl, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        showStatus("下载中 " + percent + "%");
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法打开安装包", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            // FileUriExposedException on Android 7+.
            Toast.makeText(context, "无法打开安装包", Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows text in the status line on the main thread, if the dialog is still showing. */
    private void showStatus(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && statusText != null) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(text);
                    updateButton.setEnabled(!text.startsWith("下载中"));
                }
            }
        });
    }
}
