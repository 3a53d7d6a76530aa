/*
 * Declares a nested Bank type with no fields, so neither class holds any values.
 */
package com.example.administrator.hua_young.bean;

public class BankListBean {

    public static class Bank {
    }
}
