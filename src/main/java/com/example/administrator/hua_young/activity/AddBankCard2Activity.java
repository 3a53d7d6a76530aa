/*
 * Second step of bank-card binding. When the screen opens, it asks the server to send a
 * verification code to the phone passed in the Intent. It then collects the code through four
 * single-character boxes and posts it with the card details from the form screen. onCreate fills
 * the fields from shared preferences and the Intent before calling initView, because initView
 * sends the code request using phone straight away. Focus moves from et01 to et04, and a change in
 * et04 with all four boxes filled triggers BindBankCard. A "200" reply closes this screen after
 * handing off to FinishActivity.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.bean.CodeBean;
import com.example.administrator.hua_young.httpuitls.HttpCallBack;
import com.example.administrator.hua_young.httpuitls.HttpClient;
import com.example.administrator.hua_young.httpuitls.JSONUtils;
import com.example.administrator.hua_young.uitls.FinishActivity;
import com.example.administrator.hua_young.uitls.SharedPreferencesUtil;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;

import java.util.HashMap;
import java.util.Map;

public class AddBankCard2Activity extends BaseActivity {

    private TitleWidget titleWidget;
    private EditText et01, et02, et03, et04;

    /**
     * Both are read from the "huayoung" preferences in onCreate and sent with the bind request.
     */
    private String walletid;
    private String userid;

    /**
     * phone and the four fields below are Intent extras from AddBankCardActivity and are sent
     * unchanged in BindBankCard. phone is also the target of getCodeData, and an absent extra
     * stays null.
     */
    private String phone;//手机号

    private String name;//姓名
    private String card;//银行卡号
    private String cardType;//开户银行
    private String idcard;//身份证号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_code2);


        walletid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "walletid");
        userid = SharedPreferencesUtil.getSharePreStr(this, "huayoung", "userid");

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");

        name = intent.getStringExtra("name");
        card = intent.getStringExtra("card");
        cardType = intent.getStringExtra("cardType");
        idcard = intent.getStringExtra("idcard");

        // Runs last, so phone is already set when initView triggers getCodeData.
        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);

        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));

        et01 = (EditText) findViewById(R.id.et01);
        et02 = (EditText) findViewById(R.id.et02);
        et03 = (EditText) findViewById(R.id.et03);
        et04 = (EditText) findViewById(R.id.et04);

        showEdit();
        // The code request goes out each time onCreate runs this method, so every new instance of
        // the screen asks the server for another code.
        getCodeData();
    }


    /**
     * Chains the four boxes. Any text change in a box, including a deletion, moves focus to the
     * next one, so the user types one digit per box without tapping. Only et04's watcher submits.
     */
    private void showEdit() {
        et01.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                et02.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        et02.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                et03.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        et03.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                et04.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        et04.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads all four boxes on every et04 change. For example, "4", "8", "1", "5" join
                // with no separator into "4815", which is submitted. If any box is empty nothing
                // happens, so clearing et04 sends nothing.
                String etContent1 = et01.getText().toString().trim();
                String etContent2 = et02.getText().toString().trim();
                String etContent3 = et03.getText().toString().trim();
                String etContent4 = et04.getText().toString().trim();
                if (!etContent1.equals("")
                        && !etContent2.equals("")
                        && !etContent3.equals("")
                        && !etContent4.equals("")
                        ) {
                    String code = etContent1 + etContent2 + etContent3 + etContent4;
                    ToastUtils.showToast(AddBankCard2Activity.this, code);
                    // Each further change to et04 while all four boxes stay filled sends another
                    // bind request.
                    BindBankCard(code);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Posts the user and wallet ids, the card details and the entered code as one form. The keys
     * are the server's field names, so bankcard carries the bank name typed or filled on the form
     * screen and bankcardid carries the card number.
     */
    private void BindBankCard(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userid);
        map.put("walletid", walletid);

        map.put("bankcard", cardType);
        map.put("bankcardid", card);
        map.put("phone", phone);
        map.put("IDnumber", idcard);
        map.put("name", name);
        map.put("yzm", code);

        HttpClient.postHttp(AddBankCard2Activity.this, "http://203.0.113.10:8080/Young_user/user/addbank", map,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("s", response);
                        CodeBean codeBean = JSONUtils.parserObject(response, CodeBean.class);
                        // Only code "200" counts as success. Any other code leaves the screen open
                        // with no message, and onError only logs.
                        if (codeBean.getCode().equals("200")) {
                            // Hands off to FinishActivity, where AddBankCardActivity registered
                            // itself before starting this screen, then finishes this one.
                            FinishActivity.clearActivity();
                            AddBankCard2Activity.this.finish();
                        }
                    }

                    @Override
                    public void onError(String response) {
                        Log.e("s", response);
                    }
                });
    }

    /**
     * Asks the server to send a verification code to phone. On "200" the server's message is shown
     * as a toast; otherwise the reply is only logged.
     */
    private void getCodeData() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);

        HttpClient.postHttp(AddBankCard2Activity.this, "http://203.0.113.10:8080/Young_user/user/yzm", map,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("s", response);
                        CodeBean codeBean = JSONUtils.parserObject(response, CodeBean.class);
                        if (codeBean.getCode().equals("200")) {
                            String msg = codeBean.getMsg();
                            ToastUtils.showToast(AddBankCard2Activity.this, msg);
                        }
                    }

                    @Override
                    public void onError(String response) {
                        Log.e("s", response);
                    }
                });
    }
}
