/*
 * Shows a modal offering one or two subscription products for a device and starts the billing flow
 * when a buy button is tapped. showDialog stores the activity, device, presenter and countdown
 * flag in static fields, inflates the layout and hands the list to setupSkuViews. setupSkuViews
 * binds each row through bindSkuItem, which fills the day counts, period label, total and per-day
 * price, and wires the button to startPurchase. startPurchase reads the same static device and
 * presenter. With the countdown flag set, the close button stays hidden until countdownHandler has
 * ticked down from 5.
 */
package com.fenrovio.doorbell.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrovio.doorbell.R;
import com.fenrovio.doorbell.bean.Device;
import com.fenrovio.doorbell.pay.EKENSkuDetail;
import com.fenrovio.doorbell.pay.presenter.PurchasePresenter;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.PreferencesUtils;

import java.util.List;

import org.json.JSONObject;

public class ShowHistoryPurchaseDialog {
    private static Dialog dialog;
    static Activity activity;
    private static Device device;
    private static PurchasePresenter purchasePresenter;
    private static boolean countdownEnabled;
    private static TextView delayText;
    private static TextView titleText;
    private static ImageButton closeButton;
    static int countdown = 5; // 五秒

    /**
     * Drives the countdown one tick per second through messages with what == 1. Each tick lowers
     * countdown and posts a new delayed message that carries the same bundle. Trace from
     * startCountdown: 5 shows "5S", then 4, 3, 2 and 1 follow a second apart. On the next tick 1
     * fails the range check, so the label is swapped for the close button about five seconds after
     * the start.
     */
    static Handler countdownHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                // The upper bound of 5 also ends the chain if countdown is ever outside 2..5 when
                // a tick arrives.
                if (countdown > 1 && countdown <= 5) {
                    countdown -= 1;
                    delayText.setText(countdown + "S");
                    // 继续倒计时
                    Bundle bundle = message.getData();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.setData(bundle);
                    countdownHandler.sendMessageDelayed(msg, 1000);
                } else { // 结束计时器
                    // Stopping here without reposting is what ends the message chain.
                    closeButton.setVisibility(View.VISIBLE);
                    delayText.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Clearing the static reference lets showDialog call this unconditionally and makes repeat
     * calls do nothing. If dismiss throws, the exception is ignored and the reference stays set.
     */
    public static void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 关闭
     */
    private static void onCloseClick(View view) {
        dismissDialog();
    }


    /**
     * Fills one product row. titleText is shared by both rows, so when two items are bound, the
     * second item's trial days decide the title.
     */
    private static void bindSkuItem(EKENSkuDetail ekenSkuDetail,
                                    TextView serviceDay,
                                    TextView cycleDay,
                                    TextView purchaseTotalPrice,
                                    TextView purchasePriceAverage,
                                    Button btnPurchase) {

        // With no sku details, every number stays 0 and the price text stays empty.
        int freeTime = 0;
        int serD = 0;
        int cycleD = 0;
        String txt = "";
        if (ekenSkuDetail.getSkuDetails() != null) {
            txt = ekenSkuDetail.getSkuDetails().getPrice();
            freeTime =  ekenSkuDetail.getTrialDays();
            serD = ekenSkuDetail.getBillingPeriod();
            cycleD = ekenSkuDetail.getQuantity();
        }

        // 服务天数
        serviceDay.setText(""+serD);
        // 产品版本 - 周期时间
        cycleDay.setText(""+cycleD);
        // 周期 + 币种 + 价格
        String timeStr ;
        // Maps billing days to a period label. Days over 180 give one year, 91–180 give 6 months,
        // 31–90 give 3 months, and anything else gives one month. For example, 90 days shows 3
        // months because 90 is not over 90.
        timeStr = serD > 180 ? activity.getString(R.string.time_one_year) :
                serD > 90 ? String.format(activity.getString(R.string.time_month), "6"):
                        serD > 30 ? String.format(activity.getString(R.string.time_month), "3"):
                                activity.getString(R.string.time_one_month);
        purchaseTotalPrice.setText(timeStr  + " " + txt);
        // 每天平均价格，向上取整到能覆盖总价
        try {
            // The numeric part is parsed as a double, and the other part is used as a prefix in
            // front of the average.
            String sPrice = CommentUtils.normalizeNumber(txt).toString();
            String cur = CommentUtils.stripNumbers(txt).toString();
            double price = Double.parseDouble(sPrice) / serD;
            Double zczc = EUtils.roundToThreeDecimals(price);
            double gg = Double.parseDouble(sPrice);
            // Rounds the average up in 0.001 steps until average × days covers the total. Example:
            // a total of 10 over 30 days gives 0.333, and 0.333 × 30 = 9.99 < 10. One step gives
            // 0.334, and 0.334 × 30 = 10.02, so the loop stops.
            if (zczc * serD < gg) {
                do {
                    zczc+= 0.001;
                } while (zczc * serD < gg);
                // Rounding again removes the binary error that builds up from repeated 0.001
                // additions.
                zczc = EUtils.roundToThreeDecimals(zczc);
            }
            String resultS = CommentUtils.fixDecimalSeparator(zczc.toString(), txt);
            purchasePriceAverage.setText(String.format(activity.getString(R.string.online_purchase_purchase_price_average), cur + resultS));
        } catch (Exception e) {
            // Any parse or format failure hides the average view instead of showing partial text.
            purchasePriceAverage.setVisibility(View.GONE);
        }

        // Zero or negative trial days show the plain service title and purchase label. Positive
        // trial days show the free-trial title and a button text formatted with the day count.
        if (freeTime <= 0) {
            titleText.setText(R.string.cloud_storage_service);
            btnPurchase.setText(activity.getString(R.string.purchase_txt));
        } else {
            titleText.setText(R.string.history_purchase_free);
            btnPurchase.setText(String.format(activity.getString(R.string.online_purchase_btn_purchase), freeTime));
        }
        // 点击，发起购买
        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured here, so each row's button buys its own product.
                startPurchase(ekenSkuDetail);
            }
        });
    }

    /**
     * The static fields must be set, and the close, delay and title views looked up, before
     * setupSkuViews runs, because bindSkuItem and the countdown use them. The list must hold at
     * least one item.
     */
    public static void showDialog(Activity activity,
                                  List<EKENSkuDetail> skuDetails,
                                  Device device,
                                  PurchasePresenter presenter,
                                  boolean enabled) {
        dismissDialog();

        ShowHistoryPurchaseDialog.activity = activity;
        ShowHistoryPurchaseDialog.device = device;
        ShowHistoryPurchaseDialog.countdownEnabled = enabled;
        ShowHistoryPurchaseDialog.purchasePresenter = presenter;
        // Not cancelable and ignoring outside touches, so the close button is the only way out.
        dialog = new Dialog(activity, R.style.MyProgressDialogDimEnabled);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_history_purchase, null);
        dialog.setContentView(view);

        // 关闭
        closeButton = view.findViewById(R.id.btn_close);
        // 倒计时
        delayText = view.findViewById(R.id.purchase_delay);
        // 标题
        titleText = view.findViewById(R.id.history_purchase_title);
        // 关闭
        closeButton.setOnClickListener(v -> onCloseClick(v));

        // The second row is shown only when there are two or more items. Items after the second
        // are never bound.
        if (skuDetails.size() > 1) {
            LinearLayout purchase2 = view.findViewById(R.id.purchase_layout2);
            purchase2.setVisibility(View.VISIBLE);
        }

        setupSkuViews(view, skuDetails);

        // BACK键模式
        dialog.setOnKeyListener((di, keyCode, event) -> isBackKey(di, keyCode, event));
        // The key listener consumes BACK, so together with setCancelable(false) the hardware back
        // key cannot close the dialog.
        dialog.show();
    }


    /**
     * 购买
     */
    private static void startPurchase(EKENSkuDetail ekenSkuDetail) {
        // A device already subscribed (status 1 with a non-empty subscription ID) gets a toast and
        // no new purchase.
        if (device != null && device.getSubscriptionStatus() == 1 && !TextUtils.isEmpty(device.getSubscriptionID())) {
            EUtils.showToastRes(activity, R.string.cloud_service_purchased, 1);
            return;
        }
        if (purchasePresenter == null) {
            return;
        }
        if (ekenSkuDetail == null) {
            return;
        }
        // Product details take priority over sku details. If both are null, nothing is launched.
        if (ekenSkuDetail.getProductDetails() != null) {
            // Saving the record of the attempt under a key per device serial is best effort. Any
            // exception is ignored and the purchase is still launched.
            try {
                JSONObject jo = new JSONObject();
                jo.put("deviceSN", device.getSn());
                jo.put("sku", ekenSkuDetail.getProductDetails().getProductId());
                PreferencesUtils.putString2(activity, "LAST_START_PURCHASE_INFO_NEW_" + device.getSn(), jo.toString());
            } catch (Exception e) {
            }
            purchasePresenter.launchProductDetailsPurchase(activity, ekenSkuDetail.getProductDetails(), 3, "", "");
        } else if (ekenSkuDetail.getSkuDetails() != null) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("deviceSN", device.getSn());
                jo.put("sku", ekenSkuDetail.getSkuDetails().getSku());
                PreferencesUtils.putString2(activity, "LAST_START_PURCHASE_INFO_NEW_" + device.getSn(), jo.toString());
            } catch (Exception e) {
            }
            purchasePresenter.launchSkuDetailsPurchase(activity, ekenSkuDetail.getSkuDetails(), 3, "", "");
        }
    }

    /**
     * 开始计时
     */
    public static void startCountdown() {
        // Needs delayText, so it is only usable after showDialog has looked the views up. It
        // resets to 5 and shows the label at once, and the first tick arrives one second later.
        countdown = 5;
        delayText.setText(countdown + "S");
        Bundle bundle = new Bundle();
        Message message = new Message();
        message.what = 1;
        message.setData(bundle);
        countdownHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * 设置skudetail视图
     *
     * @param view          layout
     * @param skuDetailList 数据
     */
    private static void setupSkuViews(View view, List<EKENSkuDetail> skuDetailList) {
        // Row 1 is always bound from item 0. Row 2 is bound only when a second item exists.
        TextView serviceDay1 = view.findViewById(R.id.service_day1);
        TextView cycleDay1 = view.findViewById(R.id.cycle_day1);
        TextView purchasePriceAverage1 = view.findViewById(R.id.purchase_price_average1);
        TextView purchaseTotalPrice1 = view.findViewById(R.id.purchase_price1);
        Button btnPurchase1 = view.findViewById(R.id.btn_purchase1);
        bindSkuItem(skuDetailList.get(0),
                serviceDay1, cycleDay1, purchaseTotalPrice1, purchasePriceAverage1, btnPurchase1);
        if (skuDetailList.size() > 1) {
            TextView serviceDay2 = view.findViewById(R.id.service_day2);
            TextView cycleDay2 = view.findViewById(R.id.cycle_day2);
            TextView purchasePriceAverage2 = view.findViewById(R.id.purchase_price_average2);
            TextView purchaseTotalPrice2 = view.findViewById(R.id.purchase_price2);
            Button btnPurchase2 = view.findViewById(R.id.btn_purchase2);
            bindSkuItem(skuDetailList.get(1),
                    serviceDay2, cycleDay2, purchaseTotalPrice2, purchasePriceAverage2, btnPurchase2);
        }
        // Decides whether the close button is shown now or only after the countdown reveals it.
        if (countdownEnabled) {
            closeButton.setVisibility(View.GONE);
            delayText.setVisibility(View.VISIBLE);
            startCountdown();
        } else {
            closeButton.setVisibility(View.VISIBLE);
            delayText.setVisibility(View.GONE);
        }
    }


    /**
     * BACK键事件
     */
    private static boolean isBackKey(DialogInterface di, int keyCode, KeyEvent event) {
        // Returning true consumes BACK. Every other key returns false and is passed on to normal
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }
}
