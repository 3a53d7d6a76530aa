/*
 * Keeps one shared ProgressDialog in a static field. The first showProgressDialog call builds and
 * shows it, and later calls reuse it and show it again if it is hidden. Either disMissDialog or
 * the user cancelling clears the field, so the next show builds a fresh dialog with the caller's
 * context.
 */
package com.example.administrator.hua_young.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogHttp {
    private static   ProgressDialog m_progressBar;

    public static   void showProgressDialog( Context ctx )
    {
        if( m_progressBar == null )
        {
            synchronized(ProgressDialogHttp.class)
            {
                if( m_progressBar == null )
                {
                    // The dialog keeps the Context of whichever caller created it until it is
                    // dismissed or cancelled, even if later calls pass a different context.
                    m_progressBar = new ProgressDialog( ctx );
                    m_progressBar.setTitle( "请稍等..." );
                    m_progressBar.setMessage("获取数据中...");
                    m_progressBar.setCancelable(true);
                    m_progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Clearing the field on cancel makes the next showProgressDialog build
                            // a new dialog instead of reusing the cancelled one.
                            m_progressBar = null;
                        }
                    });
                    m_progressBar.show();
                }
            }
        }
        // This check runs on every call, so a dialog that exists but was hidden is shown again.
        if( m_progressBar != null && !m_progressBar.isShowing() )
            m_progressBar.show();
    }

    public static void disMissDialog()
    {
        if( m_progressBar != null )
        {
            m_progressBar.dismiss();
            m_progressBar=null;
        }
    }
}
