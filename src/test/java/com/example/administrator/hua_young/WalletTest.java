/*
 * Covers the wallet reached from the Me tab under Robolectric: adding bank cards with an SMS code,
 * the bank name derived from the card number, and deleting cards by long press. It also covers
 * topping up with a payment password entered on a keypad dialog, and the bill and spending history
 * lists. wallet opens QianBaoActivity and waits for the balance and card list. cardForm fills the
 * add-card form up to the code step, and enterCode completes that step with the code the server
 * last issued for the card's phone. Lists are read by laying their RecyclerView out at 1080 x 4000
 * so rows attach as children.
 */
package com.example.administrator.hua_young;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.hua_young.activity.AddBankCard2Activity;
import com.example.administrator.hua_young.activity.AddBankCardActivity;
import com.example.administrator.hua_young.activity.BankListActivity;
import com.example.administrator.hua_young.activity.BillActivity;
import com.example.administrator.hua_young.activity.ChongZhiActivity;
import com.example.administrator.hua_young.activity.MainActivity;
import com.example.administrator.hua_young.activity.QianBaoActivity;
import com.example.administrator.hua_young.activity.SettingPayActivity;
import com.example.administrator.hua_young.activity.XiaofeiHistoryActivity;
import com.example.administrator.hua_young.view.TitleWidget;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static com.example.administrator.hua_young.MeTabTest.openMe;
import static com.example.administrator.hua_young.MeTabTest.row;
import static com.example.administrator.hua_young.MeTabTest.text;
import static com.example.administrator.hua_young.WorkoutTest.workOutAndPay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTest {
    private static final String ICBC = "6222021000000012343";   // Luhn-valid, ICBC prefix
    private static final String CCB = "6217001000000023450";    // Luhn-valid, CCB prefix

    /** Opens the wallet from the Me tab and waits for the balance. */
    static QianBaoActivity wallet(MainActivity main) throws Exception {
        QianBaoActivity wallet = row(main, R.id.rl_qianbao, QianBaoActivity.class);
        // Both the 0.0 balance of a new wallet and the card list must be present before returning.
        // For this reason the top-up test opens the wallet through row, not this helper, once the
        // balance is 100.0.
        waitUntil(() -> text(wallet, R.id.tv_money).equals("0.0") && list(wallet) != null);
        return wallet;
    }

    /** The list's rows, laid out; null until the list has arrived. */
    static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // An adapter that is not set yet means the data has not arrived. Returning null lets
        // callers poll with waitUntil.
        if (list.getAdapter() == null) {
            return null;
        }
        // The tall fixed size lets all rows these tests create bind and attach as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String rowText(RecyclerView list, int index, int id) {
        // index counts laid-out children, so it follows the order shown on screen.
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }

    /** Fills the add-card form and goes on to the SMS code step. */
    static AddBankCard2Activity cardForm(QianBaoActivity wallet, String number, String phone) throws Exception {
        AddBankCardActivity add = row(wallet, R.id.rl_add_bank, AddBankCardActivity.class);
        // The add-card screen must receive the walletid stored in preferences.
        assertEquals(pref("walletid"), add.getIntent().getStringExtra("walletid"));
        type(add, R.id.et_content, "张三");
        type(add, R.id.et_card, number);
        type(add, R.id.et_idcard, "11010519491231002X");
        type(add, R.id.et_phone, phone);
        // rl_getCode asks for the SMS code and opens the four-box code step.
        return row(add, R.id.rl_getCode, AddBankCard2Activity.class);
    }

    /** Types four digits into the code screen's four boxes, one each. */
    static void typeCode(AddBankCard2Activity code, String digits) {
        // Each box gets one character. The last box gets everything from index 3, so a longer
        // string would all land in et04.
        type(code, R.id.et01, digits.substring(0, 1));
        type(code, R.id.et02, digits.substring(1, 2));
        type(code, R.id.et03, digits.substring(2, 3));
        type(code, R.id.et04, digits.substring(3));
    }

    /** Types the SMS code the stand-in sent. */
    static void enterCode(AddBankCard2Activity code) throws Exception {
        waitForToast("成功");
        // The phone is read from the code screen's intent, so the code matches the number typed in
        // the form.
        typeCode(code, server.lastCode(code.getIntent().getStringExtra("phone")));
        // The code screen finishes once the card is added.
        waitUntil(code::isFinishing);
    }

    @Test
    public void addBankCardShowsInWallet() throws Exception {
        MainActivity main = openMe("13900000600");
        QianBaoActivity wallet = wallet(main);
        // A new account's card list is empty.
        assertEquals(0, list(wallet).getAdapter().getItemCount());
        AddBankCard2Activity code = cardForm(wallet, ICBC, "13900000600");
        waitForToast("成功");
        String sms = server.lastCode("13900000600");
        // Changes only the last digit: a final 0 becomes 1, and any other final digit becomes 0.
        // For example, 4820 gives 4821 and 4827 gives 4820.
        String wrong = sms.substring(0, 3) + (sms.charAt(3) == '0' ? "1" : "0");
        typeCode(code, wrong);
        // After a wrong code, the latest toast must be the four digits typed. The dialog that
        // follows closes, the screen stays open and no card is stored.
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(code.isFinishing());
        assertEquals(Collections.emptyList(), server.cards("13900000600"));

        // The first three boxes still hold the right digits, so retyping et04 completes the code.
        type(code, R.id.et04, sms.substring(3));   // the user corrects the last digit
        waitUntil(code::isFinishing);
        assertEquals(Collections.singletonList(ICBC), server.cards("13900000600"));

        QianBaoActivity again = wallet(main);
        RecyclerView cards = list(again);
        assertEquals(1, cards.getChildCount());
        // The row shows only the last four digits, 2343, behind masked groups.
        assertEquals("**** **** **** 2343", rowText(cards, 0, R.id.tv_bankCard));
    }

    @Test
    public void bankNameComesFromTheNumberAndEmptyFieldsAreRefused() throws Exception {
        QianBaoActivity wallet = wallet(openMe("13900000601"));
        AddBankCardActivity add = row(wallet, R.id.rl_add_bank, AddBankCardActivity.class);
        // With every field empty, the first refusal is for the cardholder name.
        click(add, R.id.rl_getCode);
        assertEquals("请输入持卡人名称", ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_content, "李四");
        type(add, R.id.et_idcard, "11010519491231002X");
        type(add, R.id.et_phone, "13900000601");
        // This number is the ICBC constant with its last digit raised by one.
        type(add, R.id.et_card, "6222021000000012344");   // fails the Luhn check: no bank name
        // A number that fails the check leaves et_card_type empty. Submitting is then refused, and
        // the null next activity shows no code step was started.
        assertEquals("", text(add, R.id.et_card_type));
        click(add, R.id.rl_getCode);
        assertEquals("请输入正确信息", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(add).getNextStartedActivity());

        type(add, R.id.et_card, CCB);
        assertEquals("中国建设银行", text(add, R.id.et_card_type));
        // A number that is accepted but matches no known bank gets 未知银行 rather than an empty name.
        type(add, R.id.et_card, "9999991000000056783");
        assertEquals("未知银行", text(add, R.id.et_card_type));
        type(add, R.id.et_card, ICBC);
        assertEquals("中国工商银行", text(add, R.id.et_card_type));
        click(add, R.id.rl_getCode);
        // The started intent is inspected without running it. It must target AddBankCard2Activity
        // and carry the derived bank name as cardType.
        Intent step2 = shadowOf(add).getNextStartedActivity();
        assertEquals(AddBankCard2Activity.class.getName(), step2.getComponent().getClassName());
        assertEquals("中国工商银行", step2.getStringExtra("cardType"));
    }

    @Test
    public void walletDeletesCardByLongPress() throws Exception {
        MainActivity main = openMe("13900000602");
        enterCode(cardForm(wallet(main), ICBC, "13900000602"));
        enterCode(cardForm(wallet(main), CCB, "13900000602"));
        QianBaoActivity wallet = wallet(main);
        assertEquals(2, list(wallet).getChildCount());

        // Cards are listed in the order added, so row 0 is the ICBC card. Its long press opens the
        // 删除银行卡 dialog.
        list(wallet).getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除银行卡", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        // rl_02 closes the dialog without deleting, so the server still holds both cards.
        dialog.findViewById(R.id.rl_02).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, server.cards("13900000602").size());

        list(wallet).getChildAt(0).performLongClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        // rl_01 deletes the card. The dialog closes and the list refreshes to the single CCB row.
        delete.findViewById(R.id.rl_01).performClick();
        waitUntil(() -> !delete.isShowing() && list(wallet).getChildCount() == 1);
        assertEquals(Collections.singletonList(CCB), server.cards("13900000602"));
        assertEquals("**** **** **** 3450", rowText(list(wallet), 0, R.id.tv_bankCard));
    }

    @Test
    public void topUpChoosesCardAsksForPaymentPasswordAndRaisesBalance() throws Exception {
        MainActivity main = openMe("13900000603");
        enterCode(cardForm(wallet(main), ICBC, "13900000603"));
        ChongZhiActivity topUp = row(wallet(main), R.id.rl_chongzhi, ChongZhiActivity.class);

        BankListActivity banks = row(topUp, R.id.rl_choose_bank, BankListActivity.class);
        // The card list arrives later, so the test waits for its adapter before tapping row 0.
        waitUntil(() -> list(banks) != null);
        list(banks).getChildAt(0).performClick();
        assertTrue(banks.isFinishing());
        Intent chosen = shadowOf(banks).getResultIntent();
        // The chosen card comes back with result code 99. receiveResult delivers it to the top-up
        // screen, which then shows the card's bank name.
        assertEquals(99, shadowOf(banks).getResultCode());
        assertEquals(ICBC, chosen.getStringExtra("bankcardid"));
        assertNotNull(chosen.getStringExtra("bankid"));
        shadowOf(topUp).receiveResult(banks.getIntent(), 99, chosen);
        assertEquals("中国工商银行", text(topUp, R.id.tv_bankName));

        click(topUp, R.id.rl_sure);
        // An empty amount is refused at once.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(topUp, R.id.et_money, "100");
        click(topUp, R.id.rl_sure);
        // A new account has no payment password yet, so confirming first opens SettingPayActivity,
        // where 135790 is set.
        SettingPayActivity pay = next(topUp, SettingPayActivity.class);
        type(pay, R.id.et_02, "135790");
        type(pay, R.id.et_03, "135790");
        click(pay, R.id.rl_next);
        waitUntil(pay::isFinishing);

        Dialog keypad = keypad(topUp);
        View keys = keypad.findViewById(R.id.view_keyboard);
        // After 1, 3, 5, 7, 9, 删除 empties et05. Then 0 fills et05 and 2 fills et06, so the code
        // entered is 135702, not 135790.
        for (String digit : Arrays.asList("1", "3", "5", "7", "9")) {
            key(keys, digit).performClick();
        }
        key(keys, "删除").performClick();
        assertEquals("", digit(keypad, R.id.et05));
        key(keys, "0").performClick();
        key(keys, "2").performClick();
        assertEquals("0", digit(keypad, R.id.et05));
        assertEquals("2", digit(keypad, R.id.et06));
        // The sixth digit submits without another click, and the wrong password leaves the top-up
        // screen open.
        waitForToast("支付密码错误");
        assertFalse(topUp.isFinishing());
        // iv_close dismisses the keypad. The wallet balance is then rechecked through wallet,
        // which waits for 0.0.
        keypad.findViewById(R.id.iv_close).performClick();
        assertFalse(keypad.isShowing());
        wallet(main);   // balance still 0.0

        // A new keypad is opened, and six digits matching the password set above complete the
        // top-up.
        View digits = keypad(topUp).findViewById(R.id.view_keyboard);
        for (String digit : Arrays.asList("1", "3", "5", "7", "9", "0")) {
            key(digits, digit).performClick();
        }
        waitForToast("充值成功");
        assertTrue(topUp.isFinishing());
        // The balance must now read 100.0, the amount entered.
        QianBaoActivity after = row(main, R.id.rl_qianbao, QianBaoActivity.class);
        waitUntil(() -> text(after, R.id.tv_money).equals("100.0"));
    }

    private static Dialog keypad(ChongZhiActivity topUp) throws Exception {
        // With the amount still filled and a payment password set, rl_sure shows the keypad
        // dialog. The test polls until the latest dialog is that one and is showing.
        click(topUp, R.id.rl_sure);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.view_keyboard) != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static View key(View keyboard, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Keys are found by their label text, and the first match is used. A label that is not
        // found throws IndexOutOfBoundsException.
        keyboard.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static String digit(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void billsAndSpendingHistoryListTheUsersPayments() throws Exception {
        MainActivity main = openMe("13900000604");
        BillActivity empty = row(main, R.id.rl_bill, BillActivity.class);
        waitUntil(() -> list(empty) != null);
        // A new account starts with no bills.
        assertEquals(0, list(empty).getAdapter().getItemCount());

        // Taken before paying, so the payment row's date can be compared with today's.
        long before = System.currentTimeMillis();
        workOutAndPay("13900000604", "2");   // 青春游泳馆, 20 yuan a minute
        workOutAndPay("13900000604", "3");   // 舞动瑜伽馆, 12 yuan a minute
        BillActivity bills = row(main, R.id.rl_bill, BillActivity.class);
        waitUntil(() -> list(bills) != null);
        RecyclerView rows = list(bills);
        // Bills are listed newest first: the 12.00 payment made second is row 0, and the 20.00 one
        // is row 1.
        assertEquals(2, rows.getChildCount());
        assertEquals("舞动瑜伽馆", rowText(rows, 0, R.id.tv_name));
        assertEquals("-12.00", rowText(rows, 0, R.id.tv_bill));
        assertEquals("-20.00", rowText(rows, 1, R.id.tv_bill));
        // The older row's time must start with the date in yyyy-MM-dd form, formatted in the
        // default locale and time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(before));
        assertTrue(rowText(rows, 1, R.id.tv_time).startsWith(day));

        QianBaoActivity wallet = row(main, R.id.rl_qianbao, QianBaoActivity.class);
        TitleWidget title = wallet.findViewById(R.id.menu_title);
        // The wallet title's right-hand text is the link to the spending history.
        assertEquals("消费记录", title.tvExplain.getText().toString());
        title.tvExplain.performClick();
        XiaofeiHistoryActivity history = next(wallet, XiaofeiHistoryActivity.class);
        // The history lists the same two payments, newest first, with venue name and amount joined
        // by two spaces.
        waitUntil(() -> list(history).getAdapter().getItemCount() == 2);
        RecyclerView spent = list(history);
        assertEquals("舞动瑜伽馆  -12.00", rowText(spent, 0, R.id.tv_name));
        assertEquals("青春游泳馆  -20.00", rowText(spent, 1, R.id.tv_name));
    }
}
