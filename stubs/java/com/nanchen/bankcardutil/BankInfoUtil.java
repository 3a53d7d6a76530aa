/*
 * Stand-in for BankCardUtil's BankInfoUtil (com.nanchen.bankcardutil, not served by any
 * registry): names the issuing bank from the card number's leading digits (its BIN), looked up
 * in a small table of a few major Chinese banks' debit-card prefixes. A number whose prefix is
 * not in the table gives "未知银行" ("unknown bank").
 */
package com.nanchen.bankcardutil;

public class BankInfoUtil {
    private static final String[][] BINS = {
            {"中国工商银行", "622202", "622208", "621226", "620200"},
            {"中国建设银行", "621700", "622700", "436742", "622280"},
            {"中国农业银行", "622848", "622845", "622846"},
            {"中国银行", "621661", "621785", "456351", "601382"},
            {"招商银行", "621483", "622588", "622575", "410062"},
            {"交通银行", "622260", "622262", "601428"},
            {"中国邮政储蓄银行", "621799", "622188"},
    };

    private final String bankName;

    public BankInfoUtil(String cardNumber) {
        String name = "未知银行";
        String digits = cardNumber == null ? "" : cardNumber.replace(" ", "");
        for (String[] bank : BINS) {
            for (int i = 1; i < bank.length; i++) {
                if (digits.startsWith(bank[i])) {
                    name = bank[0];
                }
            }
        }
        bankName = name;
    }

    public String getBankName() {
        return bankName;
    }
}
