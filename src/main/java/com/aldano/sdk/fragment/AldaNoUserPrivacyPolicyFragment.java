/*
 * Shows one of three agreement web pages inside this fragment's WebView. The static factories
 * record the host activity and a type. onCreateView inflates the layout by resource name through
 * that activity. It then picks the title and base URL from the type, appends the app package name
 * and channel id as query parameters, and passes the URL to initWebView to configure and load it.
 * The back image first steps back through the WebView history and leaves through the host activity
 * only when there is no history.
 */
package com.aldano.sdk.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldano.sdk.AldaNoGameSDK;
import com.aldano.sdk.activity.AldaNoBaseActivity;
import com.aldano.sdk.http.NJHttpConstant;
import com.aldano.sdk.utils.LogUtil;
import com.aldano.sdk.utils.AldaNoResourceUtil;

public class AldaNoUserPrivacyPolicyFragment extends AldaNoBaseFragment implements View.OnClickListener{
    /**
     * Set by the factory methods, or in onCreateView from the attached activity when the system has
     * recreated the page, because resource lookups and back navigation go through it.
     */
    private AldaNoBaseActivity mActivity;

    private WebView nj_webivew;
    private ImageView nj_back;
    private TextView tv_title;

    /**
     * 1 selects the user agreement and 2 the privacy policy. Any other value, including the
     * default 0, loads the protocol page and leaves the title text as the layout defines it.
     */
    private int mType = 0;


    /**
     * 实例化
     * @param activity
     * @return
     */
    public static AldaNoUserPrivacyPolicyFragment newInstance(AldaNoBaseActivity activity){
        // This overload leaves mType at 0, so onCreateView takes the default protocol branch.
        AldaNoUserPrivacyPolicyFragment fragment = new AldaNoUserPrivacyPolicyFragment();
        fragment.mActivity = activity;
        return fragment;
    }
    /**
     * 实例化
     * @param activity
     * @param type  0:拉起协议
     *              1-user:用户协议
     *              2-privacypolicy:隐私政策
     * @return
     */
    public static AldaNoUserPrivacyPolicyFragment newInstance(AldaNoBaseActivity activity , int type){
        AldaNoUserPrivacyPolicyFragment fragment = new AldaNoUserPrivacyPolicyFragment();
        fragment.mActivity = activity;
        fragment.mType = type;
        // Kept as an argument so that a page the system recreates shows the same type.
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page the system recreates after a configuration change comes through the no-argument
        // constructor, which sets neither field.
        if (mActivity == null) {
            mActivity = (AldaNoBaseActivity) getActivity();
            mType = getArguments() == null ? 0 : getArguments().getInt("type");
        }
        // The layout and view ids are resolved by name through AldaNoResourceUtil rather than
        // through R constants, so these names must match the packaged resources.
        View view = inflater.inflate(AldaNoResourceUtil.getLayout(mActivity,
                "nj_fragment_userprivacypolicy"), container, false);
        nj_webivew = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_webivew"));
        nj_back = view.findViewById(AldaNoResourceUtil.getId(mActivity, "nj_back"));
        tv_title = view.findViewById(AldaNoResourceUtil.getId(mActivity, "tv_title"));

        nj_back.setOnClickListener(this);
        // For example, mType 2 with package a.b and channel 7 loads NJ_HTTP_ACCOUNT_USER_PRIVACY +
        // "?bundleid=a.b&channel=7".
        if(mType==1){
            tv_title.setText("用户协议");
            initWebView(NJHttpConstant.NJ_HTTP_ACCOUNT_USER_AGREEMENT+"?bundleid="
                    + AldaNoGameSDK.getInstance().getApplication().getPackageName() +"&channel="+ AldaNoGameSDK.getInstance().getChannelId());
        }else if(mType==2){
            tv_title.setText("隐私政策");
            initWebView(NJHttpConstant.NJ_HTTP_ACCOUNT_USER_PRIVACY+"?bundleid="
                    + AldaNoGameSDK.getInstance().getApplication().getPackageName() +"&channel="+ AldaNoGameSDK.getInstance().getChannelId());
        }else {
            initWebView(NJHttpConstant.NJ_HTTP_ACCOUNT_USERPROTOCOL+"?bundleid="
                    + AldaNoGameSDK.getInstance().getApplication().getPackageName() +"&channel="+ AldaNoGameSDK.getInstance().getChannelId());
        }
        return view;
    }

    /**
     * This must run after nj_webivew has been bound in onCreateView, since it configures that view
     * before loading the URL.
     */
    public void initWebView(String url) {
        WebSettings webSettings = nj_webivew.getSettings();
        webSettings.setAllowFileAccess(true);
        //去除右边的空白区域
        nj_webivew.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        //支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置编码格式为utf-8
        webSettings.setDefaultTextEncodingName("UTF-8");
        //支持viewport
        webSettings.setUseWideViewPort(true);
        //支持内容重新布局
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // The layer type is chosen by API level: hardware from 19 up and software from 11 to 18,
        // with no change below 11. The mixed content mode is set only from 21, the first level
        // that has that method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            nj_webivew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
            nj_webivew.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Returning true after loading the link in this same view keeps navigation in the fragment
        // and adds each page to the history that onClick steps back through.
        nj_webivew.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中.
                view.loadUrl(url);
                return true;
            }
        });
        nj_webivew.loadUrl(url);
        LogUtil.i("url="+url);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Back first walks the WebView history. Only when no page is left does it fall through to
        // the host activity's onBackPressed.
        if(v==nj_back){
            if(nj_webivew.canGoBack()){
                nj_webivew.goBack();
            }else{
                mActivity.onBackPressed();
            }
        }
    }
}
