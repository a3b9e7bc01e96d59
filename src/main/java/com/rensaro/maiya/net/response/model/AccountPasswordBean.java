/*
 * Plain mutable pair with a getter and setter per field; nothing checks the values, so null or
 * empty strings are stored as given.
 */
package com.rensaro.maiya.net.response.model;

/**
 * The account and password remembered for the sign-in form.
 */
public class AccountPasswordBean {

    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
