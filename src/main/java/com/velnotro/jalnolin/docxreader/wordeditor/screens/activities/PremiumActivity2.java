/*
 * Shows a subscription screen with an auto-scrolling banner pager and three plan cards, and sells
 * the chosen plan through the Google Play Billing client. After the views are set up, initIAP
 * builds the client and establishConnection connects it. Once connected, showAllSub loads the
 * three subscriptions into productDetailsList and fills the price labels. The subscribe button
 * hands the entry matching choice to launchPurchaseFlow. The client's purchase listener sends each
 * result to verifySubPurchase, which acknowledges it, sets premium in Prefs and restarts from
 * SplashActivity.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.velnotro.jalnolin.docxreader.wordeditor.adapters.PreBannerAdapter;
import com.velnotro.jalnolin.docxreader.wordeditor.ads.Prefs;
import com.velnotro.jalnolin.docxreader.wordeditor.model.PreBanner;
import com.ping.comed.collect.ImmutableList;
import com.jalnolin.docxreader.wordeditor.R;
import com.jalnolin.docxreader.wordeditor.databinding.ActivityPremium2Binding;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PremiumActivity2 extends FragmentActivity {
    private ActivityPremium2Binding binding;
    /**
     * Index of the next banner page the timer shows; initVpBanner's runnable wraps it from 4 back
     * to 0.
     */
    private int currentPage = 0;
    private Timer timer;
    private final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    private final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    private BillingClient billingClient;
    /**
     * Filled by showAllSub and empty until that query succeeds, so the subscribe button finds no
     * match before then.
     */
    private List<ProductDetails> productDetailsList;
    private Prefs prefs;
    /**
     * Selected plan: 1 monthly, 2 six-monthly, 3 yearly; read when subscribing and again when a
     * purchase is acknowledged.
     */
    private int choice = 1;

    /**
     * Play product IDs queried in showAllSub and matched against choice when subscribing.
     */
    private final String MONTHLY = "sub_month";
    private final String SIX_MONTHLY = "sub_six_month";
    private final String YEAR = "sub_year";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_premium2);
        prefs = new Prefs(this);
        FullScreencall();
        initCheckBox();
        initVpBanner();
        // Applies the default monthly selection to the boxes and card strokes, and records its
        // choice event.
        setChoice(1);
        initEvent();
        initIAP();
    }

    /**
     * Makes plan i the only selected one. For example, setChoice(2) checks only checkPre2,
     * outlines preChoice2 in blue and the other two cards in grey, then stores 2 in choice. A
     * value outside 1 to 3 records no event and leaves every box unchecked.
     */
    private void setChoice(int i) {
        switch (i) {
            case 1:
                MyApplication.trackingEvent("choice_pre_month");
                break;
            case 2:
                MyApplication.trackingEvent("choice_pre_6month");
                break;
            case 3:
                MyApplication.trackingEvent("choice_pre_12month");
                break;
        }
        binding.checkPre1.setChecked(i == 1);
        binding.checkPre2.setChecked(i == 2);
        binding.checkPre3.setChecked(i == 3);
        binding.preChoice1.setStrokeColor(getColor(i == 1 ? com.tejpratapsingh.pdfcreator.R.color.blue_300 : com.tejpratapsingh.pdfcreator.R.color.grey_500));
        binding.preChoice2.setStrokeColor(getColor(i == 2 ? com.tejpratapsingh.pdfcreator.R.color.blue_300 : com.tejpratapsingh.pdfcreator.R.color.grey_500));
        binding.preChoice3.setStrokeColor(getColor(i == 3 ? com.tejpratapsingh.pdfcreator.R.color.blue_300 : com.tejpratapsingh.pdfcreator.R.color.grey_500));
        choice = i;
    }


    /**
     * Hides the status and navigation bars. Each setSystemUiVisibility call replaces the whole
     * flag set, so the flags that remain are the last ones: fullscreen, hidden navigation and
     * sticky immersive mode, where a swipe reveals the bars only briefly.
     */
    private void FullScreencall() {
        View decorView = getWindow().getDecorView();
        // hide navigation and status bars
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // Cutout modes exist from Android P on; short-edges mode lets the layout extend into a
        // notch on the screen's short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * Fills the pager from getListBanner, binds the dot indicator and schedules a page advance
     * every PERIOD_MS after a first DELAY_MS.
     */
    private void initVpBanner() {
        PreBannerAdapter adapter = new PreBannerAdapter(this, getListBanner());
        binding.vpBanner.setAdapter(adapter);
        binding.vpIdicatorDot.attachTo(binding.vpBanner);

        // Timer tasks run on a background thread, so each tick posts to this Handler, created on
        // the main thread, and the page changes there.
        Handler handler = new Handler();
        Runnable Update = () -> {
            // Wraps after the fourth banner. The pages go 0, 1, 2 and 3, then currentPage reaches
            // 4 and the next tick shows page 0 again.
            if (currentPage == 4) {
                currentPage = 0;
            }
            binding.vpBanner.setCurrentItem(currentPage++, true);
        };
        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);

    }


    /**
     * Tints the three boxes blue when checked and grey otherwise; ColorStateList uses the first
     * matching state set, and the negated attribute matches any unchecked state.
     */
    private void initCheckBox() {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_checked}, // unchecked
        };
        int[] colors = new int[]{
                getColor(com.tejpratapsingh.pdfcreator.R.color.blue_300),
                getColor(com.tejpratapsingh.pdfcreator.R.color.grey_500)
        };

        ColorStateList list = new ColorStateList(states, colors);
        binding.checkPre1.setButtonTintList(list);
        binding.checkPre2.setButtonTintList(list);
        binding.checkPre3.setButtonTintList(list);
    }

    /**
     * A check box and its card select the same plan, so taps on either stay in sync through
     * setChoice.
     */
    private void initEvent() {
        binding.back.setOnClickListener(v -> onBackPressed());
        binding.checkPre1.setOnClickListener(view -> setChoice(1));
        binding.checkPre2.setOnClickListener(view -> setChoice(2));
        binding.checkPre3.setOnClickListener(view -> setChoice(3));
        binding.preChoice1.setOnClickListener(view -> setChoice(1));
        binding.preChoice2.setOnClickListener(view -> setChoice(2));
        binding.preChoice3.setOnClickListener(view -> setChoice(3));
        // Picks the product matching choice (1 monthly, 2 six-monthly, anything else yearly),
        // records the submit event and starts that purchase, stopping at the first match. If the
        // details have not loaded yet, the loop runs zero times and the tap does nothing.
        // Exceptions are printed and swallowed.
        binding.subscribeNow.setOnClickListener(view -> {
            try {
                for (ProductDetails details : productDetailsList) {
                    if (details.getProductId().equals(choice == 1 ? MONTHLY : choice == 2 ? SIX_MONTHLY : YEAR)) {
                        switch (choice) {
                            case 1:
                                MyApplication.trackingEvent("submit_pre_month");
                                break;
                            case 2:
                                MyApplication.trackingEvent("submit_pre_6month");
                                break;
                            case 3:
                                MyApplication.trackingEvent("submit_pre_12month");
                                break;
                        }

                        launchPurchaseFlow(details);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Four pages; this count must match the wrap value 4 in initVpBanner, or some pages are never
     * auto-shown.
     */
    private List<PreBanner> getListBanner() {
        List<PreBanner> arr = new ArrayList<>();
        arr.add(new PreBanner(R.drawable.banner_pre_1, getString(R.string.pre_title1), getString(R.string.pre_detail1)));
        arr.add(new PreBanner(R.drawable.banner_pre_2, getString(R.string.pre_title2), getString(R.string.pre_detail2)));
        arr.add(new PreBanner(R.drawable.banner_pre_4, getString(R.string.pre_title3), getString(R.string.pre_detail3)));
        arr.add(new PreBanner(R.drawable.banner_pre_3, getString(R.string.pre_title4), getString(R.string.pre_detail4)));
        return arr;
    }

    /**
     * Builds the billing client with a purchase listener, then connects it. The listener handles
     * only an OK result with a non-null list, passing each purchase to verifySubPurchase.
     */
    private void initIAP() {
        try {
            // Set before anything can fail, so the subscribe loop never meets a null list.
            productDetailsList = new ArrayList<>();
            // With pending purchases enabled, the listener can also get purchases in PENDING
            // state; verifySubPurchase returns early for any state other than PURCHASED.
            billingClient = BillingClient.newBuilder(this)
                    .setListener((billingResult, list) -> {
                        Log.d("billing", "onPurchasesUpdated: ");
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                            for (Purchase purchase : list) {
                                verifySubPurchase(purchase);
                            }
                        }
                    })
                    .enablePendingPurchases()
                    .build();
            establishConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Connects the client; a successful setup loads the subscription details, and a disconnection
     * calls this method again at once, with no delay or limit.
     */
    private void establishConnection() {
        try {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Any other setup result leaves the prices unset and productDetailsList empty.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready, query the subscriptions.
                        showAllSub();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Try to restart the connection right away.
                    establishConnection();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries Play for the three subscriptions. The callback's parameter shadows the field, hence
     * this. when appending. Label updates go through runOnUiThread because the callback may run on
     * another thread.
     */
    void showAllSub() {
        try {
            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(MONTHLY)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(SIX_MONTHLY)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(YEAR)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
            );
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    try {
                        // addAll appends, so a second successful query, for example after a
                        // reconnect, adds duplicate entries; the subscribe loop still takes the
                        // first match.
                        this.productDetailsList.addAll(productDetailsList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> {
                        try {
                            // Iterates the query result, not the field; an exception in the
                            // lookups ends the whole loop, so later products keep their layout
                            // text.
                            for (ProductDetails productDetail : productDetailsList) {
                                Log.e("xxx", "onPricesUpdated: " + productDetail);

                                String id = productDetail.getProductId();
                                // Shown price is the formatted price of the first pricing phase of
                                // the first offer; a product with no offers throws here.
                                String priceText = productDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                Long priceAmountMicros = productDetail.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                Long subMonth = productDetailsList.get(0).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000;
                                try {
                                    // IDs are compared case-insensitively; only the monthly label
                                    // gets the " /month" suffix.
                                    if (id.equalsIgnoreCase(MONTHLY)) {
                                        binding.tvPrice1.setText(priceText + " /month");
                                    } else if (id.equalsIgnoreCase(SIX_MONTHLY)) {
                                        binding.tvPrice2.setText(priceText);
                                    } else if (id.equalsIgnoreCase(YEAR)) {
                                        binding.tvPrice3.setText(priceText);
                                    }
                                } catch (Exception e) {
                                    Log.e("xxx", "showProducts: " + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

     /**
      * Opens the Play purchase screen for the subscription using its first offer's token. The
      * outcome arrives through the purchase listener set in initIAP, not through the returned
      * result.
      */
     void launchPurchaseFlow(ProductDetails productDetails) {
        try {
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                    ImmutableList.of(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                    .build()
                    );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();

            // Launch the billing flow
            BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     /**
      * Acknowledges a completed subscription. On an OK reply it records premium_ok plus a plan
      * event for the current choice, stores premium as 1 and restarts; a failed acknowledgement
      * changes nothing.
      */
     void verifySubPurchase(Purchase purchases) {
        try {
            if (purchases.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                return;
            }

            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchases.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    MyApplication.trackingEvent("premium_ok");
                    switch (choice) {
                        case 1:
                            MyApplication.trackingEvent("pre_ok_month");
                            break;
                        case 2:
                            MyApplication.trackingEvent("pre_ok_6month");
                            break;
                        case 3:
                            MyApplication.trackingEvent("pre_ok_12month");
                            break;
                    }
                    prefs.setPremium(1);
                    restart();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts SplashActivity and finishes this activity and those below it in the task, so the app
     * starts over with the new premium state.
     */
    private void restart() {
        startActivity(new Intent(PremiumActivity2.this, SplashActivity.class));
        finishAffinity();
    }

    /**
     * Only delegates to the default back behaviour, which the back button in initEvent also
     * triggers.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
