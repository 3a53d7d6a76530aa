/*
 * Tops up a wallet. The user picks a bank card on BankListActivity, enters an amount and taps
 * confirm, which fetches the user's profile. If the profile has a payment code, a bottom dialog
 * with six digit boxes and a number keyboard opens; otherwise SettingPayActivity is opened so one
 * can be set. Key presses fill and clear the boxes through the shared counter flag. The sixth
 * digit sends the user id, amount, bank id and the joined six-digit code to the top-up endpoint,
 * and a "200" reply closes both the dialog and the screen.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.bean.UserMessageBean;
import com.example.administrator.hua_young.dialog.MyDialog;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.ScreenSizeUtils;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;
import com.example.administrator.hua_young.view.XNumberKeyboardView;

import java.util.HashMap;
import java.util.Map;

public class ChongZhiActivity extends BaseActivity implements View.OnClickListener, XNumberKeyboardView.IOnKeyboardListener {

    private TitleWidget titleWidget;
    private RelativeLayout rl_choose_bank;
    private EditText et_money;
    private RelativeLayout rl_cancel;
    private RelativeLayout rl_sure;
    private XNumberKeyboardView keyboardView;
    private MyDialog m_Dialog;
    /**
     * Index of the next digit box to fill, from 0 to 6. A value of 6 means all six boxes are full
     * and the code has been sent.
     */
    int flag = 0;
    private EditText et01;
    private EditText et02;
    private EditText et03;
    private EditText et04;
    private EditText et05;
    private EditText et06;
    private ImageView iv_close;
    private TextView tv_bankName;
    private ImageView iv_bank_logo;
    private String userid;
    /**
     * Starts empty, so a top-up sent before a card is chosen carries an empty bank id.
     */
    private String bankid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");
        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);
        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));

        rl_choose_bank = (RelativeLayout) findViewById(R.id.rl_choose_bank);
        rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        et_money = (EditText) findViewById(R.id.et_money);
        rl_sure = (RelativeLayout) findViewById(R.id.rl_sure);
        tv_bankName = (TextView) findViewById(R.id.tv_bankName);
        iv_bank_logo = (ImageView) findViewById(R.id.iv_bank_logo);

        rl_choose_bank.setOnClickListener(this);
        rl_cancel.setOnClickListener(this);
        rl_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choose_bank:
                Intent intent = new Intent(this, BankListActivity.class);
                // Uses request code 99. onActivityResult reads the card that the list hands back.
                startActivityForResult(intent, 99);
                break;
            case R.id.rl_cancel:
                finish();
                break;
            case R.id.rl_sure:
                String money = et_money.getText().toString().trim();
                // Only emptiness is checked here; the amount is sent as typed.
                if (money.equals("")) {
                    ToastUtils.showToast(this, "请输入充值金额");
                } else {
                    checkHasPayPwd();
                }

                break;
            // iv_close is bound only once the keyboard dialog has been shown, so this case can
            // only fire while m_Dialog is set.
            case R.id.iv_close:
                m_Dialog.dismiss();
                break;
        }
    }

    private void checkHasPayPwd() {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/message", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                UserMessageBean userMessageBean = JSONUtils.parserObject(s, UserMessageBean.class);
                if (userMessageBean.getCode().equals("200")) {
                    String paymentcode = userMessageBean.getData().getPaymentcode();
                    // A null payment code sends the user off to set one. Nothing here reruns the
                    // check afterwards, so the user must tap confirm again.
                    if (paymentcode != null) {
                        showKeyBoardDialog();
                    } else {
                        Intent intent = new Intent(ChongZhiActivity.this, SettingPayActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }

    private void showKeyBoardDialog() {
        // each new dialog starts with empty digit fields
        flag = 0;
        // A new dialog and new views are built on every call, so each dialog starts with blank
        // boxes. The content is sized to the full screen width and sits at the bottom.
        m_Dialog = new MyDialog(this, R.style.dialogdialog);
        m_Dialog.getWindow().setGravity(Gravity.BOTTOM);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_keyboard, null);
        keyboardView = (XNumberKeyboardView) view.findViewById(R.id.view_keyboard);
        et01 = (EditText) view.findViewById(R.id.et01);
        et02 = (EditText) view.findViewById(R.id.et02);
        et03 = (EditText) view.findViewById(R.id.et03);
        et04 = (EditText) view.findViewById(R.id.et04);
        et05 = (EditText) view.findViewById(R.id.et05);
        et06 = (EditText) view.findViewById(R.id.et06);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        int width = ScreenSizeUtils.getWidth(this);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        m_Dialog.setContentView(view, params);
        m_Dialog.show();
        m_Dialog.setCanceledOnTouchOutside(true);
        keyboardView.setIOnKeyboardListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onInsertKeyEvent(String text) {
        // The key is appended to the box at index flag, and then flag advances. For example, with
        // flag at 5 the digit goes to et06, flag becomes 6, and the joined code is sent. A key
        // pressed at flag 6 fills no box, but flag is set back to 6 and topUp runs again with the
        // same six digits.
        if (flag == 0) {
            et01.append(text);
        } else if (flag == 1) {
            et02.append(text);
        } else if (flag == 2) {
            et03.append(text);
        } else if (flag == 3) {
            et04.append(text);
        } else if (flag == 4) {
            et05.append(text);
        } else if (flag == 5) {
            et06.append(text);
        }
        flag++;
        if (flag > 5) {
            flag = 6;
            // The boxes are joined in order from et01 to et06, so the digits 1, 2, 3, 4, 5 and 6
            // give "123456".
            topUp(et01.getText().toString() + et02.getText() + et03.getText() + et04.getText() + et05.getText() + et06.getText());
        }
    }

    //钱包充值
    private void topUp(String paymentcode) {
        // The amount is read from et_money again at send time, not taken from the value checked on
        // confirm.
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("money", et_money.getText().toString().trim());
        map.put("bankid", bankid);
        map.put("paymentcode", paymentcode);
        HttpClient.postHttp(this, "http://203.0.113.10:8080/Young_user/user/topup", map, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.e("s", s);
                CodeBean codeBean = JSONUtils.parserObject(s, CodeBean.class);
                ToastUtils.showToast(ChongZhiActivity.this, codeBean.getMsg());
                // The server message is shown for every reply. Only "200" closes the dialog and
                // this screen; otherwise the dialog stays open with its six digits still filled.
                if (codeBean.getCode().equals("200")) {
                    m_Dialog.dismiss();
                    finish();
                }
            }

            @Override
            public void onError(String s) {
                Log.e("s", s);
            }
        });
    }

    @Override
    public void onDeleteKeyEvent() {
        // flag is decremented first so it points at the last filled box, which is then cleared.
        // For example, after three digits flag goes from 3 to 2 and et03 loses its digit, and from
        // 6 it goes to 5 and clears et06. A delete at flag 0 takes it to -1, clears nothing, and
        // is reset to 0.
        flag--;
        if (flag == 0) {
            et01.getText().delete(0, 1);
        } else if (flag == 1) {
            et02.getText().delete(0, 1);
        } else if (flag == 2) {
            et03.getText().delete(0, 1);
        } else if (flag == 3) {
            et04.getText().delete(0, 1);
        } else if (flag == 4) {
            et05.getText().delete(0, 1);
        } else if (flag == 5) {
            et06.getText().delete(0, 1);
        }
        if (flag < 0) {
            flag = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The match is on result code 99, which the bank list must set when it returns. The bankid
        // extra feeds the next top-up request, and the bankcard text becomes the shown bank name.
        if (resultCode == 99 && data != null) {
            String bankcard = data.getStringExtra("bankcard");
            String bankcardid = data.getStringExtra("bankcardid");
            bankid = data.getStringExtra("bankid");
            String name = data.getStringExtra("name");
            tv_bankName.setText(bankcard);
        }
    }
}
