/*
 * First step of bank-card binding: a form for cardholder name, card number, bank, ID number and
 * phone. Typing a card number runs a Luhn check, and when it passes, the bank field is filled from
 * BankInfoUtil. Tapping rl_getCode checks that every field is filled. It then forwards the fields,
 * with the walletid from this screen's Intent, to AddBankCard2Activity and registers this activity
 * with FinishActivity for the next screen's use after a successful bind.
 */
package com.example.administrator.hua_young.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.example.administrator.hua_young.R;
import com.example.administrator.hua_young.base.BaseActivity;
import com.example.administrator.hua_young.uitls.FinishActivity;
import com.example.administrator.hua_young.uitls.ToastUtils;
import com.example.administrator.hua_young.view.TitleWidget;
import com.nanchen.bankcardutil.BankInfoUtil;

public class AddBankCardActivity extends BaseActivity {

    private TitleWidget titleWidget;
    private EditText et_content;
    private EditText et_card;
    private EditText et_idcard;
    private EditText et_card_type;
    private EditText et_phone;
    private RelativeLayout rl_getCode;

    private BankInfoUtil mInfoUtil;

    private String walletid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);

        walletid=getIntent().getStringExtra("walletid");
        initView();
    }

    private void initView() {
        titleWidget = (TitleWidget) findViewById(R.id.menu_title);

        titleWidget.setBackMiv(R.mipmap.returnbg);
        titleWidget.setTitleBackground(Color.parseColor("#F8F8F8"));
        titleWidget.tv_title.setTextColor(Color.parseColor("#000000"));

        rl_getCode = (RelativeLayout) findViewById(R.id.rl_getCode);
        et_content = (EditText) findViewById(R.id.et_content);
        et_card = (EditText) findViewById(R.id.et_card);
        et_card_type = (EditText) findViewById(R.id.et_card_type);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_phone = (EditText) findViewById(R.id.et_phone);


        rl_getCode = (RelativeLayout) findViewById(R.id.rl_getCode);
        // Name is checked first, so a missing name gets its own message, while the other four
        // fields share one message. Only emptiness is checked here, not the Luhn result.
        rl_getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = et_content.getText().toString().trim();

                String card = et_card.getText().toString().trim();
                String cardType = et_card_type.getText().toString().trim();
                String idcard = et_idcard.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();

                if (name.equals("")) {
                    ToastUtils.showToast(AddBankCardActivity.this, "请输入持卡人名称");

                } else if (card.equals("") || cardType.equals("") || idcard.equals("") || phone.equals("")) {

                    ToastUtils.showToast(AddBankCardActivity.this, "请输入正确信息");
                } else {
                    Intent intent = new Intent(AddBankCardActivity.this, AddBankCard2Activity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("card", card);
                    intent.putExtra("cardType", cardType);
                    intent.putExtra("idcard", idcard);
                    intent.putExtra("phone", phone);
                    intent.putExtra("walletid",walletid);
                    startActivity(intent);
                    // Registered after startActivity and not finished here, so pressing back on
                    // the code screen returns to the filled form.
                    FinishActivity.addActivity(AddBankCardActivity.this);
                }
            }
        });

        // Re-checks the card on every edit. The bank field is overwritten only when the number is
        // valid, so a bank typed by hand is kept while the number is invalid.
        et_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                onCheckCard();
            }
        });
    }


    private void onCheckCard() {
        // Spaces are removed, so a number typed in groups such as "1234 5678 ..." is checked as
        // digits only.
        String cardNum = et_card.getText().toString().replace(" ", "");//这是卡号
        if (!TextUtils.isEmpty(cardNum) && checkBankCard(cardNum)) {
            mInfoUtil = new BankInfoUtil(cardNum);
            et_card_type.setText(mInfoUtil.getBankName());
        }
    }

    /**
     * Accepts 15 to 19 characters and compares the last one against the Luhn check digit computed
     * from the rest. Any non-digit makes getBankCardCheckCode return 'N', which fails.
     */
    public static boolean checkBankCard(String bankCard) {
        if (bankCard.length() < 15 || bankCard.length() > 19) {
            return false;
        }
        char bit = getBankCardCheckCode(bankCard.substring(0, bankCard.length() - 1));
        if (bit == 'N') {
            return false;
        }
        return bankCard.charAt(bankCard.length() - 1) == bit;
    }

    /**
     * Computes the Luhn check digit for a number given without its final digit. For example,
     * "7992739871" gives '3'.
     */
    public static char getBankCardCheckCode(String nonCheckCodeBankCard) {
        if (nonCheckCodeBankCard == null || nonCheckCodeBankCard.trim().length() == 0
                || !nonCheckCodeBankCard.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeBankCard.trim().toCharArray();
        int luhmSum = 0;
        // Walks from the rightmost digit, with j counting positions from that end. Even j (the
        // rightmost, then every second one) is doubled, because the check digit will sit to its
        // right.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // A doubled value above 9 is replaced by its digit sum, so 9*2=18 becomes 1+8=9.
                // For the example, the ten values are 2, 7, 7, 9, 6, 7, 4, 9, 9 and 7, summing to
                // 67.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Returns the digit that brings the sum to a multiple of ten: 67 % 10 = 7, so 10 - 7 = 3.
        // A sum already ending in 0 gives '0' rather than 10.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }
}
