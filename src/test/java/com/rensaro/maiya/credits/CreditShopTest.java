/*
 * Exercises the credits shop and exchange screens, which show web pages, and the JavaScript bridge
 * named "android" on the shop page. A member is signed in before each test. The bridge's pay call
 * is checked against bad input, then with good input, which opens the payment screen. A successful
 * payment result is passed back to the page. A page from another site gets no payment screen
 * through the same call.
 */
package com.rensaro.maiya.credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.CreditExchangeActivity;
import com.rensaro.maiya.activity.CreditShopActivity;
import com.rensaro.maiya.activity.ZhifuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(MaiyaTestRunner.class)
public class CreditShopTest {

    @Before
    public void setUp() {
        Flow.member();
    }

    @Test
    public void shopAndExchangePagesLoad() {
        CreditShopActivity shop = StandIn.open(CreditShopActivity.class, null);
        WebView shopView = (WebView) shop.findViewById(R.id.wv_creditshop);
        assertTrue(shopView.getSettings().getJavaScriptEnabled());
        // Only the path, query and https scheme are asserted, so the host may change without
        // breaking the test.
        assertTrue(shadowOf(shopView).getLastLoadedUrl().endsWith("/maiya/shop/page/main.html?id=1"));
        assertTrue(shadowOf(shopView).getLastLoadedUrl().startsWith("https://"));

        CreditExchangeActivity exchange = StandIn.open(CreditExchangeActivity.class, null);
        WebView exchangeView = (WebView) exchange.findViewById(R.id.wv_creditexchange);
        assertTrue(shadowOf(exchangeView).getLastLoadedUrl().endsWith("/maiya/shop/page/order.html?id=1"));
        assertTrue(shadowOf(exchangeView).getLastLoadedUrl().startsWith("https://"));
    }

    /** The shop page calls android.pay(...): checks first, then the payment screen; paid, the page hears it. */
    @Test
    public void payBridgeOpensThePaymentScreen() {
        CreditShopActivity shop = StandIn.open(CreditShopActivity.class, null);
        WebView view = (WebView) shop.findViewById(R.id.wv_creditshop);
        ShadowWebView web = shadowOf(view);
        String page = web.getLastLoadedUrl();
        // The client is told the shop page has started, as a real WebView would after loading it;
        // otherSitesCannotPay repeats this step with a foreign address and expects the opposite
        // outcome.
        web.getWebViewClient().onPageStarted(view, page, null);
        CreditShopActivity.JsInteration bridge = (CreditShopActivity.JsInteration) web.getJavascriptInterface("android");

        // Each of the three bad calls shows its own toast: a blank first argument, a blank fourth
        // argument (the address), and an amount below zero.
        bridge.pay("", "小麦", "13800000001", "北京", "29.9");
        assertEquals("选择商品不能为空", ShadowToast.getTextOfLatestToast());
        bridge.pay("1", "小麦", "13800000001", "", "29.9");
        assertEquals("请输入收货地址", ShadowToast.getTextOfLatestToast());
        bridge.pay("1", "小麦", "13800000001", "北京", "-5");
        assertEquals("金额不能小于0", ShadowToast.getTextOfLatestToast());
        // None of the rejected calls may start an activity.
        assertNull(shadowOf(shop).getNextStartedActivity());

        bridge.pay("1", "小麦", "13800000001", "北京", "29.9");
        // The valid call opens ZhifuActivity; the asserts tie the first argument to both typeid
        // and unionid, the fifth to money and the fourth to useraddress.
        Intent pay = StandIn.started(shop, ZhifuActivity.class);
        assertEquals("1", pay.getStringExtra("typeid"));
        assertEquals("1", pay.getStringExtra("unionid"));
        assertEquals("29.9", pay.getStringExtra("money"));
        assertEquals("北京", pay.getStringExtra("useraddress"));

        // Returning RESULT_OK from the payment screen makes the shop load a javascript: URL that
        // calls the page's paySuccess function.
        shadowOf(shop).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("id", "1"));
        assertEquals("javascript:paySuccess()", web.getLastLoadedUrl());
    }

    /** A page of another site gets no payment screen through the bridge. */
    @Test
    public void otherSitesCannotPay() {
        CreditShopActivity shop = StandIn.open(CreditShopActivity.class, null);
        WebView view = (WebView) shop.findViewById(R.id.wv_creditshop);
        // Only the reported page address differs from the valid call in
        // payBridgeOpensThePaymentScreen.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://other.example/page.html", null);
        ((CreditShopActivity.JsInteration) shadowOf(view).getJavascriptInterface("android"))
                .pay("1", "小麦", "13800000001", "北京", "29.9");
        assertNull(shadowOf(shop).getNextStartedActivity());
    }
}
