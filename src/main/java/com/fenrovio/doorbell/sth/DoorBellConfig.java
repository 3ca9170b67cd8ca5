/*
 * Holds the app's process-wide network settings and builds its OkHttp plumbing. Hosts and ports
 * are read once from JVM system properties with fallbacks, and dozens of endpoint URLs are joined
 * from apiBaseUrl while the class initializes. getHttpClient caches one shared OkHttpClient, while
 * getTrackedHttpClient overwrites that same cache with a client that retries more and logs connect
 * failures; both record the Context that the retry interceptor later uses for connectivity checks.
 * newRequestBuilder and newRequestBuilderWithTimeZone start each request with identifying headers,
 * and OkhttpInterceptor re-sends on 5xx replies and I/O failures, turning a lost network or
 * exhausted attempts into synthetic JSON responses.
 */
package com.fenrovio.doorbell.sth;

import android.content.Context;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.widget.EUtils;
import com.fenrovio.onlinehelp.net.LogInterceptor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DoorBellConfig {

    /**
     * Account and credential fields start empty and are plain mutable statics, so any code that
     * assigns one changes the single value the whole process sees; nothing in this class reads
     * them.
     */
    public static String accountName = "";
    public static String accountPassword = "";
    public static String appToken = "";
    public static String appSecret = "";
    public static String clientId = "";

    public static String regionId = "";

    /**
     * Hosts here and below are read from system properties once, during class initialization. A
     * property set after the class is first touched has no effect, and from then on only a direct
     * assignment to the field changes it.
     */
    public static String ossEndpoint = System.getProperty("doorbell.ossEndpoint", "oss-us-west-1.aliyuncs.com");
    public static String ossBucketName = "usw-aiwit-chat";
    /**
     * Unlike the other string fields it starts as null rather than empty, so concatenating it
     * before it is assigned produces the text "null".
     */
    public static String ossCdnHost;


    public static int appEnvironment;

    public static String serverIp = System.getProperty("doorbell.cmdHost", "203.0.113.10");
    /**
     * Integer.getInteger falls back to the default both when the property is missing and when its
     * text does not decode as an integer, so a value of "abc" still yields 17051.
     */
    public static int serverPort = Integer.getInteger("doorbell.cmdPort", 17051);
    public static String backupServerIp = System.getProperty("doorbell.pushHost", "203.0.113.11");
    public static int backupServerPort = Integer.getInteger("doorbell.pushPort", 9003);

    /**
     * Directory names carry a leading and a trailing slash, so a base path without a trailing
     * slash, then one of these, then a file name gives a full path with no extra separators, e.g.
     * base + "/pcm_cache/" + "a.pcm".
     */
    public static String msgCoverDir = "/msg_cover/";
    public static String liveViewCoverDir = "/live_view_cover/";
    public static String msgIdrDir = "/msg_idr/";
    public static String pcmCacheDir = "/pcm_cache/";
    public static String videoCacheDir = "/video_cache/";
    public static String bellCacheDir = "/bell_cahce/";
    public static String logCacheDir = "/log_cache/";
    public static String chatImageCacheDir = "/chat_image_cache/";
    /**
     * The default ends with a slash, so a relative image path can be appended without adding a
     * separator.
     */
    public static String chatImageHost = System.getProperty("doorbell.chatImageHost", "https://chat-images.example/");
    /** The host of the links to the images the device chat uploads (onlinehelp ImageUploadAction). */
    public static String chatUploadHost = System.getProperty("doorbell.chatUploadHost", "https://chat-upload.example/");
    /** The host of the flow page that NotifyBrowserActivity opens with neither of its page extras. */
    public static String flowHost = System.getProperty("doorbell.flowHost", "https://www.flowpage.example");


    public static String ekenLogDir = "/EKENLog/";
    /**
     * Resolved when the class loads by asking the platform for the shared DCIM directory and
     * appending the Seeing folder, so it follows the device's actual storage root rather than a
     * fixed path.
     */
    public static String storageDcimDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).getPath() + "/Seeing/";
    /**
     * On a phone both fields hold the same path; they can be changed independently.
     */
    public static String storageSeeingDir = "/storage/emulated/0/DCIM/Seeing/";


    /**
     * The legacy host uses plain HTTP with an explicit port; legacyApiBaseUrl is derived from it
     * once, so reassigning legacyApiHost later leaves the base URL unchanged.
     */
    public static String legacyApiHost = "http://api.doorbell.example:8100";
    public static String legacyApiBaseUrl = legacyApiHost + "/";

    public static String apiHost = System.getProperty("doorbell.apiHost", "https://api.v2.doorbell.example");

    public static String apiBaseUrl = apiHost + "/";

    /**
     * Fields differ in whether they end with a slash: appending an id gives "base/path/id" for a
     * slash-terminated field such as deviceUrl, but "base/pathid" for one like registerUrl.
     */
    public static String registerUrl = apiBaseUrl + "register";
    public static String loginUrl = apiBaseUrl + "login_v2";
    public static String deviceRegisterUrl = apiBaseUrl + "device_register";
    public static String deviceShareReplenishUrl = apiBaseUrl + "device_share_replenish";

    public static String deviceUrl = apiBaseUrl + "device/";
    public static String deviceListUrl = apiBaseUrl + "device_list/";
    public static String listUrl = apiBaseUrl + "list/";
    public static String listV2Url = apiBaseUrl + "list_v2/";
    public static String listV3Url = apiBaseUrl + "list_v3/";
    public static String listV4Url = apiBaseUrl + "list_v4/";
    public static String listV5Url = apiBaseUrl + "list_v5/";
    public static String listV6Url = apiBaseUrl + "list_v6/";
    public static String listV7Url = apiBaseUrl + "list_v7/";
    public static String listV8Url = apiBaseUrl + "list_v8/";
    public static String deviceDetailUrl = apiBaseUrl + "device/";

    public static String deviceRemoveUrl = apiBaseUrl + "device_remove/";
    public static String deviceRemoveV2Url = apiBaseUrl + "device_remove_v2";
    public static String deviceRemoveV3Url = apiBaseUrl + "device_remove_v3";
    public static String deviceIgnoreUrl = apiBaseUrl + "device_ignore_v2/";
    public static String deviceWifiRegisterResultUrl = apiBaseUrl + "device_wifi_register_result/";
    public static String deviceWifiRegisterResultV2Url = apiBaseUrl + "device_wifi_register_result_v2";
    public static String setNotificationUrl = apiBaseUrl + "set_notification_v2/";
    public static String deviceSetOrderUrl = apiBaseUrl + "device_set_order";
    public static String otaUpgradeUrl = apiBaseUrl + "ota_upgrade_v2/";
    public static String otaFlagUpgradingUrl = apiBaseUrl + "ota_flag_upgrading/";
    public static String otaGetStateUrl = apiBaseUrl + "ota_get_state/";
    public static String deviceSelectVersionUrl = apiBaseUrl + "device_select_version/";
    public static String emailDeviceShareUrl = apiBaseUrl + "email_device_share/";
    public static String muteTgMsgUrl = apiBaseUrl + "mute_tgmsg/";

    public static String emailShareListUrl = apiBaseUrl + "email_share_list/";
    public static String emailShareDelUrl = apiBaseUrl + "email_share_del/";

    public static String deviceTransferUrl = apiBaseUrl + "device_transfer/";
    public static String deviceEditUrl = apiBaseUrl + "device_edit";

    public static String sendMailPwdUrl = apiBaseUrl + "send_mail_pwd/";
    public static String verifyCodeUrl = apiBaseUrl + "verify_code/";
    public static String mailVerifyUrl = apiBaseUrl + "mail_verify/";
    public static String modifyPwdUrl = apiBaseUrl + "modify_pwd";
    public static String modifyPwdV2Url = apiBaseUrl + "modify_pwd_v2";
    public static String resetPasswordUrl = apiBaseUrl + "reset_password";
    public static String resetPasswordV2Url = apiBaseUrl + "reset_password_v2";
    public static String shareRecordUrl = apiBaseUrl + "share_record/";
    public static String checkSessionUrl = apiBaseUrl + "check_session/";
    public static String ossGetFilesV4Url = apiBaseUrl + "oss_get_files_v4/";
    public static String ossGetFilesV5Url = apiBaseUrl + "oss_get_files_v5/";
    public static String ossGetFilesV6Url = apiBaseUrl + "oss_get_files_v6/";
    public static String ossGetFilesV7Url = apiBaseUrl + "oss_get_files_v7/";
    public static String ossGetFilesV8Url = apiBaseUrl + "oss_get_files_v8/";
    public static String ossGetFilesV9Url = apiBaseUrl + "oss_get_files_v9/";
    public static String ossGetFilesV10Url = apiBaseUrl + "oss_get_files_v10/";
    public static String ossGetFilesV8AndroidUrl = apiBaseUrl + "oss_get_files_v8_android/";
    public static String ossGetFilesDeliveredUrl = apiBaseUrl + "oss_get_files_delivered/";
    public static String ossGetFilesVisitorsUrl = apiBaseUrl + "oss_get_files_visitors/";
    public static String ossGetFilesV2Url = apiBaseUrl + "oss_get_files_v2/";
    public static String ossGetFilesV3Url = apiBaseUrl + "oss_get_files_v3/";
    public static String ossMonthHasDatesV4Url = apiBaseUrl + "oss_month_has_dates_v4/";
    public static String ossDelFileUrl = apiBaseUrl + "oss_del_file";
    public static String ossMonthHasDatesV2Url = apiBaseUrl + "oss_month_has_dates_v2/";
    public static String ossMonthHasDatesV3Url = apiBaseUrl + "oss_month_has_dates_v3/";

    public static String devicePropertyUrl = apiBaseUrl + "device_property/";
    public static String helpUrl = apiBaseUrl + "help_v2/";
    public static String deviceShareRemoveUrl = apiBaseUrl + "device_share_remove/";
    public static String ossFindUrl = apiBaseUrl + "oss_find/";
    public static String ossGetConfigUrl = apiBaseUrl + "oss_get_config/";
    public static String appPushTokenUrl = apiBaseUrl + "app_push_token/";
    public static String setAppTokenUrl = apiBaseUrl + "set_app_token";
    public static String appFeedbackUrl = apiBaseUrl + "app_feedback";
    public static String logAppErrUrl = apiBaseUrl + "log_app_err";
    public static String liveHomeUrl = apiBaseUrl + "livehome.html";
    public static String installAgreementUrl = apiBaseUrl + "install_agreement";
    /** Host of the vendor's web pages (agreements); a setting, pointed at this machine by the start and the tests. */
    public static String webHost = System.getProperty("doorbell.webHost", "https://www.vendor.example");
    /**
     * Built from webHost during class initialization, so a doorbell.webHost property must already
     * be set when this class is first touched for these two links to follow it.
     */
    public static String userAgreementUrl = webHost + "/user_agreement.html";
    public static String privacyPolicyUrl = webHost + "/privacy_policy.html";


    public static String questionCreateUrl = apiBaseUrl + "question_create";
    public static String questionSaveUrl = apiBaseUrl + "question_save";
    public static String questionUserListUrl = apiBaseUrl + "question_user_list/";
    public static String questionServiceListUrl = apiBaseUrl + "question_service_list/";
    public static String chatListUrl = apiBaseUrl + "chat_list/";
    public static String chatForQuestionCountUrl = apiBaseUrl + "chat_for_question_count";
    public static String chatForQuestionCountV2Url = apiBaseUrl + "chat_for_question_count_v2";
    public static String chatForQuestionCountV3Url = apiBaseUrl + "chat_for_question_count_v3";
    public static String chatForQuestionCountV4Url = apiBaseUrl + "chat_for_question_count_v4";
    public static String questionObtainUrl = apiBaseUrl + "question_obtain";
    public static String removeRecordUrl = apiBaseUrl + "remove_record";
    public static String chatFeedbackDetailUrl = apiBaseUrl + "chat_feedback_detail/";


    public static String appUpgradeUrl = apiBaseUrl + "app_upgrade/v3";
    public static String unreadEventsCleanUrl = apiBaseUrl + "unread_events_clean/";
    public static String registerV2Url = apiBaseUrl + "register_v2";
    public static String registerV3Url = apiBaseUrl + "register_v3";
    public static String registerV4Url = apiBaseUrl + "register_v4";
    public static String emailResendActivateUrl = apiBaseUrl + "email_resend_account_activate/";
    public static String emailDeliverUrl = apiBaseUrl + "email_deliver";
    public static String appUpdatePropertyUrl = apiBaseUrl + "app_update_property";
    public static String deviceUpdateVersionUrl = apiBaseUrl + "device_update_version_v2";
    public static String ossLastV2Url = apiBaseUrl + "oss_last_v2";
    public static String ossLastV3Url = apiBaseUrl + "oss_last_v3";
    public static String cloudStorageResultUrl = apiBaseUrl + "pay/cloud_storage_result";
    public static String cloudStorageOrderStatusUrl = apiBaseUrl + "pay/cloud_storage_order_sta/";
    public static String googleVerifyReceiptUrl = apiBaseUrl + "pay/google_verify_receipt_v2";
    public static String deviceApplyUpgradeCloudUrl = apiBaseUrl + "device_apply_upgrade_cloud/";
    public static String cloudProductListUrl = apiBaseUrl + "pay/cloud_product_list/";
    public static String cloudProductListV2Url = apiBaseUrl + "pay/cloud_product_list_v2/";
    public static String cloudProductListV3Url = apiBaseUrl + "pay/cloud_product_list_v3/";
    public static String cloudProductListV4Url = apiBaseUrl + "pay/cloud_product_list_v4/";

    public static String cloudProductSubscribeListUrl = apiBaseUrl + "pay/cloud_product_subscribe_list/";
    public static String cloudProductSubscribeListV2Url = apiBaseUrl + "pay/cloud_product_subscribe_list_v2/";
    public static String popupProductUrl = apiBaseUrl + "popup_product/";
    public static String cloudProductSubscribeWithCondUrl = apiBaseUrl + "pay/cloud_product_subscribe_with_cond/";
    public static String cloudProductSubscribeWithCondV2Url = apiBaseUrl + "pay/cloud_product_subscribe_with_cond_v2/";

    public static String currentCloudStorageUrl = apiBaseUrl + "get_cur_cloud_storage/";
    public static String projectConfigV4Url = apiBaseUrl + "cfg/project_v4/";
    public static String projectConfigV5Url = apiBaseUrl + "cfg/project_v5/";
    public static String netImageUrl = apiBaseUrl + "cfg/net_image";
    public static String netImageV2Url = apiBaseUrl + "cfg/net_image_v2";
    public static String netImageV3Url = apiBaseUrl + "cfg/net_image_v3";
    public static String netImageV4Url = apiBaseUrl + "cfg/net_image_v4";
    public static String redeemCodeUrl = apiBaseUrl + "pay/redeem_code/";
    public static String muteUrl = apiBaseUrl + "mute/";
    public static String getMuteUrl = apiBaseUrl + "get_mute/";
    public static String incrementMuteUrl = apiBaseUrl + "increment_mute/";
    public static String cloudProductSubListUrl = apiBaseUrl + "pay/cloud_product_sub_list/";
    public static String googleReportedOrderUrl = apiBaseUrl + "subscribepay/google_reported_order";
    public static String googleSubscribeReplenishLogUrl = apiBaseUrl + "google_subscribe_replenish_log";

    public static String checkUpgradeUrl = apiBaseUrl + "check_upgrade";


    public static String chatForFeedbackCountUrl = apiBaseUrl + "chat_for_feedback_count/";

    /**
     * brandName is read once, when this field initializes; a brand name assigned later does not
     * change the page URL.
     */
    public static String appPageUrl = apiBaseUrl + DoorbellApplication.brandName + ".html";

    /**
     * These fixed absolute URLs are not derived from apiHost, so overriding doorbell.apiHost
     * leaves them pointing where they were.
     */
    public static String sampleDeviceUrl = "https://api.doorbell.example/device/5b72b6b30a2511.19187805";
    public static String downloadUrl = "https://www.brand.example/download";
    public static String cashCardConfigUrl = apiBaseUrl + "cloud_storage/cash_card_config/";
    public static String codeSnInfoUrl = apiBaseUrl + "chat/code_sn_info/";

    public static String accountCancelUrl = apiBaseUrl + "account_cancel/";
    public static String accountCancelV2Url = apiBaseUrl + "account_cancel_v2/";

    public static String webimIndexUrl = apiBaseUrl + "webim/index/";

    public static String chatListWithScreenUrl = apiBaseUrl + "chat/list_with_screen/";
    public static String chatListWithScreenV2Url = apiBaseUrl + "chat/list_with_screen_v2/";
    public static String chatListWithScreenV3Url = apiBaseUrl + "chat/list_with_screen_v3/";
    public static String chatListWithScreenV4Url = apiBaseUrl + "chat/list_with_screen_v4/";

    public static String readMessageUrl = apiBaseUrl + "chat/read_message";
    public static String readMessageV2Url = apiBaseUrl + "chat/read_message_v2";


    public static String publishMessageUrl = apiBaseUrl + "chat/publish_message";
    public static String publishMessageV2Url = apiBaseUrl + "chat/publish_message_v2";

    public static String supChatPublishUrl = apiBaseUrl + "chat/sup_chat_publish";
    public static String supChatListUrl = apiBaseUrl + "chat/sup_chat_list/";
    public static String supReadMessageUrl = apiBaseUrl + "chat/sup_read_message";
    public static String supUnreadCountUrl = apiBaseUrl + "chat/sup_unread_count/";

    public static String chatHomeAdUrl = apiBaseUrl + "chat/chat_home_ad/";

    public static String closeDeviceWelcomeUrl = apiBaseUrl + "/close_device_welcome/";

    public static String setLedTimeUrl = apiBaseUrl + "set_led_time/";


    public static String serviceSatisfactionSurveyUrl = apiBaseUrl + "chat/service_satisfaction_survey/";

    public static String detectionAreaUrl= apiBaseUrl + "detection_area";
    public static String getDetectionAreaUrl = apiBaseUrl + "get_detection_area";



    public static String wxpayAppBuyUrl = apiBaseUrl + "wxpay/app_buy/";

    public static String qaUrl = apiBaseUrl + "qa/";
    public static String appScoreUrl = apiBaseUrl + "app_score/";

    public static String getCloudSubSaleUrl = apiBaseUrl + "get_cloud_sub_sale/";
    public static String expandItemClickEventUrl = apiBaseUrl + "expand_item_click_event/";
    public static String testOverseaPackUrl = apiBaseUrl + "testing/get_oversea_pack_with_qrcode/";
    public static String checkOrderUrl = apiBaseUrl + "check_order/";
    public static String sampleImageUrl = "https://namespace.compat.objectstorage.ap-singapore-1.oraclecloud.com/test/hike/append_333.jpg";

    public static String stsTokenUrl = apiBaseUrl + "sts/token/";
    public static String stsTokenWithGuestUrl = apiBaseUrl + "sts/token_with_guest/";


    public static String h5DeviceAnimationUrl = apiBaseUrl + "h5/see-device-animation/";
    /**
     * The h5 URLs that end in "?" take a query string appended directly, e.g. h5ChatUrl + "a=1".
     */
    public static String h5MallUrl = apiBaseUrl + "h5-mall.dev/?";
    public static String h5HomeFamilyUrl = apiBaseUrl + "h5/home-family/";

    public static String h5InviteUrl = apiBaseUrl + "h5/invite/index.html";
    public static String h5ChatUrl = apiBaseUrl + "h5/chat/index.html?";
    public static String h5CloudFamilyUrl = apiBaseUrl + "h5/cloud/family.html";
    public static String h5NewCloudUrl = apiBaseUrl + "h5/new-cloud/new-cloud.html";

    public static String h5FacilityUrl = apiBaseUrl + "h5/facility/index.html?";

    public static String h5NewCloudIndexUrl = apiBaseUrl + "h5/new-cloud/index.html?";

    public static String h5DeviceScanningUrl = apiBaseUrl + "h5/device-scanning/index.html?";
    /**
     * Unlike h5DeviceScanningUrl, this carries no host and no trailing "?".
     */
    public static String h5DeviceScanningPath = "h5/device-scanning/index.html";

    public static String h5AdvertisingUrl = apiBaseUrl + "h5/advertisingTwo/index.html?";


    public static String logoutUrl = apiBaseUrl + "logout/";

    public static String checkQrCodeUrl = apiBaseUrl + "check_qr_code/";
    public static String closeFamilyUrl = apiBaseUrl + "close_family/";
    public static String screenAdUrl = apiBaseUrl + "ad/screen_ad_v2/";


    public static int sessionExpiredCode = 10006;
    public static int loginRequiredCode = 10010;


    public static String statClickGiftUrl = apiBaseUrl + "stat_click_gift/";
    public static String deviceReplenishWithAppUrl = apiBaseUrl +"device_replenish_with_app";

    public static String deviceOtaLatestUrl = apiBaseUrl + "device_ota_latest_v2/";
    public static String deviceUpdateBatteryLevelUrl = apiBaseUrl + "device_update_battery_level_v3/";

    public static String dingdongBindClientUrl = apiBaseUrl + "attr/dingdong/bind_client/";
    public static String dingdongGetClientUrl = apiBaseUrl + "attr/dingdong/get_client/";

    /**
     * Shared client cache. getHttpClient fills it once, and getTrackedHttpClient overwrites it on
     * every https call, so after a tracked call getHttpClient returns the tracked five-attempt
     * client instead of building its own.
     */
    static OkHttpClient httpClient;
    /**
     * The retry interceptor reads this for every connectivity check. Both factory methods
     * overwrite it on each call, so clients built earlier also consult the Context passed by the
     * most recent caller.
     */
    static Context appContext = null;

    /**
     * Model and device strings are read once during class initialization and reused unchanged in
     * every SystemVersion header.
     */
    static String phoneModel = EUtils.getModel();

    static String deviceInfo = EUtils.getBrand() + "_" +
            EUtils.getOsVersion() + "_" +
            EUtils.getCpuAbi();

    /**
     * 创建一个OkHttp实例
     *
     * @return OkHttp对象
     */
    public static OkHttpClient getHttpClient(Context context) {

        // Stored before the cache check, so even a call that only returns the existing client
        // updates the Context the interceptor reads.
        appContext = context;
        // 控制台日志显示
        LogInterceptor logInterceptor = new LogInterceptor();
        logInterceptor.setLevel(LogInterceptor.LogLevel.NONE);

        // Recomputed on every call but used only while the cache is empty; whichever branch runs,
        // the client gets a 10 s read timeout, 30 s write and connect timeouts, and a retry
        // interceptor with one attempt and a 3000 ms delay.
        boolean containsStr = apiBaseUrl.contains("https://");
        if (httpClient == null) {
            if (containsStr) {
                // Interceptors run in the order they are added, so OkhttpInterceptor wraps the
                // logging interceptor and each re-send passes through the logger again. With
                // maxAttempts 1 nothing is sent twice, yet a 5xx reply or an I/O error still waits
                // 3000 ms before it is returned.
                httpClient = new OkHttpClient.Builder()
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true) // 启用重试机制
                        .addInterceptor(new OkhttpInterceptor(1, 3000))
                        .addInterceptor(logInterceptor)
                        .build();
            } else {
                httpClient = new OkHttpClient.Builder()
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true) // 启用重试机制
                        .addInterceptor(new OkhttpInterceptor(1, 3000))
                        .addInterceptor(logInterceptor)
                        .build();
            }
        }
        // Later callers get the first-built instance, whatever Context they pass.
        return httpClient;
    }

    /**
     * Builds a client like getHttpClient but with up to five attempts and an event listener. On an
     * https base URL every call builds a new client, each with its own connection pool, and stores
     * it in the shared cache. On any other base URL it returns the cache untouched, which is null
     * until getHttpClient has run.
     */
    public static OkHttpClient getTrackedHttpClient(Context context) {
        appContext = context;
        LogInterceptor logInterceptor = new LogInterceptor();
        logInterceptor.setLevel(LogInterceptor.LogLevel.NONE);

        // 仅在https地址下重新创建
        if (apiBaseUrl.contains("https://")) {
            // A request that keeps failing is sent up to 5 times with a 3000 ms pause after each
            // failed send, about 15 s of sleeping on top of up to five rounds of timeouts.
            httpClient = new OkHttpClient.Builder()
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true) // 启用重试机制
                    .addInterceptor(new OkhttpInterceptor(5, 3000))
                    .addInterceptor(logInterceptor)
                    .eventListener(new EventListener() {

                        // Every override except connectFailed only forwards to the base
                        // EventListener, whose methods do nothing, so the listener's sole effect
                        // is the log in connectFailed.
                        @Override
                        public void callEnd(Call call) {
                            super.callEnd(call);
                        }

                        @Override
                        public void callFailed(Call call, IOException ioe) {
                            super.callFailed(call, ioe);
                        }

                        @Override
                        public void callStart(Call call) {
                            super.callStart(call);
                        }

                        @Override
                        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
                            super.connectEnd(call, inetSocketAddress, proxy, protocol);
                        }

                        @Override
                        public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
                            super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
                            // connectFailed fires for each failed connection attempt, so a call
                            // that later connects on another route, or succeeds on the
                            // interceptor's next send, can still log here; the exception message
                            // may be null and is passed on as it is.
                            LogUtil.b("网络异常", ioe.getMessage());
                        }

                        @Override
                        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
                            super.connectStart(call, inetSocketAddress, proxy);
                        }

                        @Override
                        public void connectionAcquired(Call call, Connection connection) {
                            super.connectionAcquired(call, connection);
                        }

                        @Override
                        public void connectionReleased(Call call, Connection connection) {
                            super.connectionReleased(call, connection);
                        }

                        @Override
                        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
                            super.dnsEnd(call, domainName, inetAddressList);
                        }

                        @Override
                        public void dnsStart(Call call, String domainName) {
                            super.dnsStart(call, domainName);
                        }

                        @Override
                        public void requestBodyEnd(Call call, long byteCount) {
                            super.requestBodyEnd(call, byteCount);
                        }

                        @Override
                        public void requestBodyStart(Call call) {
                            super.requestBodyStart(call);
                        }

                        @Override
                        public void requestHeadersEnd(Call call, Request request) {
                            super.requestHeadersEnd(call, request);
                        }

                        @Override
                        public void requestHeadersStart(Call call) {
                            super.requestHeadersStart(call);
                        }

                        @Override
                        public void responseBodyEnd(Call call, long byteCount) {
                            super.responseBodyEnd(call, byteCount);
                        }

                        @Override
                        public void responseBodyStart(Call call) {
                            super.responseBodyStart(call);
                        }

                        @Override
                        public void responseHeadersEnd(Call call, Response response) {
                            super.responseHeadersEnd(call, response);
                        }

                        @Override
                        public void responseHeadersStart(Call call) {
                            super.responseHeadersStart(call);
                        }

                        @Override
                        public void secureConnectEnd(Call call, Handshake handshake) {
                            super.secureConnectEnd(call, handshake);
                        }

                        @Override
                        public void secureConnectStart(Call call) {
                            super.secureConnectStart(call);
                        }
                    })
                    .build();
        }
        // On https this is the client just built; otherwise it is whatever getHttpClient cached
        // earlier.
        return httpClient;
    }

    /**
     * 证书管理器
     */
    public static class AcceptAllTrustManager implements TrustManager,
            X509TrustManager {
        /**
         * Evaluated when this nested class initializes, reading apiBaseUrl at that moment, so it
         * equals DoorBellConfig.statClickGiftUrl only if apiBaseUrl was not reassigned in between.
         */
        public static String statClickGiftUrl = DoorBellConfig.apiBaseUrl + "stat_click_gift/";

        @Override
        public void checkClientTrusted(
                java.security.cert.X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        /**
         * Each call creates a TrustManagerFactory for the default algorithm and initializes it
         * with a null KeyStore, which makes it use the platform's installed trust anchors. The
         * chain goes to the first X509TrustManager it yields, and that manager's
         * CertificateException propagates unchanged.
         */
        @Override
        public void checkServerTrusted(
                java.security.cert.X509Certificate[] chain, String authType)
                throws CertificateException {
            // 交由系统默认的证书校验
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // Returning after the first X509 manager means a pass there ends the check; if the
                // loop finds none, control reaches the final throw.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                        return;
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                // Factory setup failures are wrapped so callers see only CertificateException, the
                // one checked exception this interface method declares.
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager");
        }

        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    /**
     * Returns a fresh builder with six identifying headers already added; the caller still sets
     * the URL and method. addHeader appends rather than replaces, so adding AppName again sends
     * two values, while calling header() replaces them.
     */
    public static Request.Builder newRequestBuilder() {

        int googlePlayServiceUsed;
        // The Play services flag becomes the second SystemVersion field, 1 or 0.
        if (DoorbellApplication.isGooglePlayServiceAvailable) {
            googlePlayServiceUsed = 1;
        } else {
            googlePlayServiceUsed = 0;
        }


        // 系统版本添加特征, 都单独用_隔开
        String systemVersion = phoneModel
                + "_" + googlePlayServiceUsed
                + "_" + deviceInfo
                + "_" + DoorbellApplication.ringCount
                + "_" + "ip_"+DoorbellApplication.itemInPageCount
                + "_" + "hp_"+DoorbellApplication.appVersionCode
                + "_" + "ic_"+DoorbellApplication.itemClickCount
                + "_" + "hc_"+DoorbellApplication.historyClickCount;

        // SystemVersion joins model, flag, deviceInfo (brand_os_abi), ringCount and four labelled
        // counters. Model X1, flag 1, brand B, OS 13, ABI arm64-v8a, ringCount 4 and counters 20,
        // 105, 7, 2 give X1_1_B_13_arm64-v8a_4_ip_20_hp_105_ic_7_hc_2. The counters are read
        // afresh on every call, and because any part may itself contain underscores, only the
        // ip_/hp_/ic_/hc_ labels mark where the counters sit.
        Request.Builder builder = new Request.Builder()
                .addHeader("AppName", DoorbellApplication.brandName)
                .addHeader("AppLang", CommentUtils.getLanguageCode())
                .addHeader("AppVersion", DoorbellApplication.appVersionName)
                .addHeader("SystemVersion", systemVersion)
                .addHeader("AppID", DoorbellApplication.getUuid())
                .addHeader("OS", "2");

        // The composed value is logged every time a builder is created.
        LogUtil.a("SystemVersion", systemVersion);
        return builder;
    }

    /**
     * Sends the same six headers as newRequestBuilder plus TimeZone and FirstLaunch, eight in all.
     * Its SystemVersion string is composed the same way, so any change to that format has to be
     * made in both methods.
     */
    public static Request.Builder newRequestBuilderWithTimeZone() {

        int googlePlayServiceUsed;
        if (DoorbellApplication.isGooglePlayServiceAvailable) {
            googlePlayServiceUsed = 1;
        } else {
            googlePlayServiceUsed = 0;
        }

        // 系统版本添加特征, 都单独用_隔开
        String systemVersion = phoneModel
                + "_" + googlePlayServiceUsed
                + "_" + deviceInfo
                + "_" + DoorbellApplication.ringCount
                + "_" + "ip_"+DoorbellApplication.itemInPageCount
                + "_" + "hp_"+DoorbellApplication.appVersionCode
                + "_" + "ic_"+DoorbellApplication.itemClickCount
                + "_" + "hc_"+DoorbellApplication.historyClickCount;

        // appLanguageMode + "" turns the field into text because addHeader accepts only strings;
        // the FirstLaunch header carries that field's value.
        Request.Builder builder = new Request.Builder()
                .addHeader("AppName", DoorbellApplication.brandName)
                .addHeader("AppLang", CommentUtils.getLanguageCode())
                .addHeader("AppVersion", DoorbellApplication.appVersionName)
                .addHeader("SystemVersion", systemVersion)
                .addHeader("AppID", DoorbellApplication.getUuid())
                .addHeader("TimeZone", CommentUtils.getTimeZoneId())
                .addHeader("FirstLaunch", DoorbellApplication.appLanguageMode + "")
                .addHeader("OS", "2");

        LogUtil.a("SystemVersion", systemVersion);
        return builder;
    }

    /**
     * Application interceptor that sends the request again while replies are 5xx or sending
     * throws, up to maxAttempts sends with retryDelayMillis between them. It turns an unreachable
     * network and an exhausted run of I/O failures into synthetic JSON responses, so callers get a
     * Response instead of an IOException.
     */
    public static class OkhttpInterceptor implements Interceptor {

        /**
         * Counts sends, not retries: 1 means a single send and 5 allows four re-sends. Below 1 the
         * loop never runs and an error response with the default message comes back without
         * anything being sent.
         */
        private int maxAttempts;
        /**
         * The pause follows every failed send, including the last, because the sleep runs before
         * the loop condition is checked again.
         */
        private int retryDelayMillis;

        public OkhttpInterceptor(int maxAttempts, int retryDelayMillis) {
            this.maxAttempts = maxAttempts;
            this.retryDelayMillis = retryDelayMillis;
        }

        /**
         * Connectivity is checked before anything is sent, using the static appContext set by the
         * factory methods, so an offline device gets the 599 response immediately, with no send
         * and no delay.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            
            // 检查网络连接状态
            if (!CommentUtils.isNetworkConnected(appContext)) {
                // 网络不可用，返回离线错误响应
                return buildOfflineResponse(chain.request());
            }
            
            // The same Request object is sent on every attempt, so its body is written again on
            // each re-send.
            Request request = chain.request();

            // attempt counts sends made; response holds the latest 5xx reply so it can be returned
            // after the last try, and ioException holds the latest I/O failure for the error
            // message.
            int attempt = 0;
            Response response = null;
            IOException ioException = null;
            
            while (attempt < maxAttempts) {
                try {
                    // 如果之前有响应，先关闭
                    if (response != null) {
                        // Closing releases the earlier reply's body and connection before the
                        // request goes out again.
                        response.close();
                        // Cleared so that if the next send throws, no closed reply survives the
                        // loop. E.g. send 1 gets 503 and send 2 throws: response stays null and an
                        // error response carrying that exception's message is returned.
                        response = null;
                    }
                    
                    response = chain.proceed(request);

                    // 如果请求成功，直接返回
                    if (response.isSuccessful()) {
                        return response;
                    }
                    
                    // 根据状态码判断是否需要重试
                    int code = response.code();
                    // Codes 300-499, and any at or above 600, return at once: a 404 comes back
                    // after the first send, while a 503 falls through to the pause and another
                    // send.
                    if (code < 500 || code >= 600) {
                        // 非服务器错误，不重试
                        return response;
                    }
                    
                    // 服务器错误，准备重试；the next try closes it, and the last one goes back to the caller open.
                } catch (IOException e) {
                    // Only the most recent exception is kept; each new failure replaces the
                    // previous one.
                    ioException = e;
                    // 检查是否是网络不可用
                    if (!CommentUtils.isNetworkConnected(appContext)) {
                        // A failure caused by losing the network ends the loop at once with the
                        // 599 response instead of using up the remaining attempts.
                        return buildOfflineResponse(request);
                    }
                    // Logged before attempt is incremented, so the first failure reports 0.
                    LogUtil.b("bbq", "连接异常：" + e.getMessage() + "，重试次数：" + attempt);
                }

                attempt++;
                // 等待一段时间再继续
                try {
                    // The sleep blocks the thread running the call: a dispatcher thread for
                    // enqueued calls, the caller's own thread for execute().
                    Thread.sleep(retryDelayMillis);
                } catch (InterruptedException e) {
                    // Sets the interrupt flag again, since the sleep cleared it, and stops
                    // retrying; after the loop the last reply is returned, or an error response if
                    // there is none.
                    Thread.currentThread().interrupt();
                    LogUtil.b("bbq", "重试被中断");
                    break;
                }
            }

            // 所有重试都失败，返回最后一个响应或创建错误响应
            if (response != null) {
                // Reached after every allowed send got a 5xx reply, or after an interrupt. This
                // reply is still open, unlike the synthetic responses, whose bodies are held in
                // memory.
                return response;
            }
            
            // 创建一个错误响应
            return buildErrorResponse(request, ioException != null && ioException.getMessage() != null ? ioException.getMessage() : "请求失败");
        }
        
        /**
         * 构建离线错误响应
         */
        private Response buildOfflineResponse(Request request) {
            // The JSON body has the same shape and the same -1 code as buildErrorResponse, so only
            // the HTTP status, 599 here, tells an offline result from an exhausted one.
            ResponseBody body = ResponseBody.create(
                MediaType.parse("application/json"), 
                "{\"code\":-1,\"message\":\"网络不可用，请检查网络连接\"}"
            );
            
            // Response.Builder needs request, protocol, code and message before build, so each
            // synthetic response sets all four; the request ties the response to the intercepted
            // call.
            return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(599)  // 使用599表示离线状态
                .message("网络不可用")
                .body(body)
                .build();
        }
        
        /**
         * 构建服务器错误响应
         */
        private Response buildErrorResponse(Request request, String message) {
            // 转义后再写入JSON
            String escapedMessage = String.valueOf(message).replace("\\", "\\\\").replace("\"", "\\\"");
            // Backslashes are doubled before quotes are escaped; escaping quotes first would
            // double the backslash each quote had just received. E.g. a"b\c becomes a\"b\\c, which
            // keeps the body parseable for those two characters.
            ResponseBody body = ResponseBody.create(
                MediaType.parse("application/json"), 
                "{\"code\":-1,\"message\":\"" + escapedMessage + "\"}"
            );
            
            // Status 500 puts the synthetic failure in the same 500-599 range as a real server
            // failure, so isSuccessful is false; the status message carries the raw, unescaped
            // text.
            return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(500)
                .message(message)
                .body(body)
                .build();
        }
    }
}
