package com.galrotia.meihaoqs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.galrotia.meihaoqs.R;
import com.galrotia.meihaoqs.util.AppUtil;
import com.galrotia.meihaoqs.util.DimenUtil;
import com.galrotia.meihaoqs.util.Logger;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CommonWebActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * This holds the pending answer for the older single-file chooser; it is set in
     * openImageChooser and answered under request code 100.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * This holds the pending answer for the API 21 chooser; it is set in onShowFileChooser and
     * answered under request code 200.
     */
    private ValueCallback<Uri[]> filePathCallbackLollipop;

    /**
     * The annotation is needed because the 200 branch calls onFileChooserResult, which uses an API
     * 21 parse helper. Other request codes are ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                onImageChooserResult(resultCode, data);
                break;
            case 200:
                onFileChooserResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Going back inside the WebView first means a page reached through links returns to the
        // earlier page instead of closing the screen.
        if (hasWebHistory()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String url = intent.getStringExtra("url");
        Logger.log("H5--->" + url);
        LinearLayout wvContainer = findViewById(R.id.ll_container);
        final TextView titleView = findViewById(R.id.tv_page_title);
        progressBar = findViewById(R.id.pb_progress);

//        动态代码创建WebView
        webView = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The 1dp top margin leaves a thin gap at the top of the container, above the web content.
        params.topMargin = DimenUtil.dpToPx(1);
        webView.setLayoutParams(params);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wvContainer.addView(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
//                TextView显示网页title
                String pageTitle = view.getTitle();
                if (!TextUtils.isEmpty(pageTitle)
                        && !pageTitle.contains("http")) {
                    titleView.setText(pageTitle);
                } else {
                    titleView.setText("");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("H5-------->" + url);

                if (url.startsWith("copy://")) {
                    String content = url.substring(7);
                    if (!TextUtils.isEmpty(content)) {
                        AppUtil.copyToClipboard(content);
                    }
                    return true;
                }

                // Web links load in this same WebView; other schemes (tel:, mailto:) open their app.
                if (!url.startsWith("http")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Both http and https links reach this line, since the prefix test covers both,
                // and loading them here keeps navigation inside this view.
                view.loadUrl(url);
                return true;
            }
        });

//        拦截文件选择器
        webView.setWebChromeClient(new WebChromeClient() {
            //handling input[type="file"] requests
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // The single-file callback goes to openImageChooser, which opens an image picker;
                // acceptType and capture are not used.
                openImageChooser(uploadFile);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFile,
                                             FileChooserParams fileChooserParams) {
                // The callback is stored so onFileChooserResult can answer it, and returning true
                // tells the WebView the chooser is handled here.
                filePathCallbackLollipop = uploadFile;
                Intent intent = fileChooserParams.createIntent();

                startActivityForResult(intent, 200);

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; a later page load shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
//        如果Android版本高于5.0，开启Http和Https的混合加载
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load http images and media, but no scripts.
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The page loads only after the clients and settings are in place, so the first page
        // already runs with JavaScript and the handlers above.
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is detached from its container before destroy, and both steps happen before
            // super.onDestroy.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) parent.removeView(webView);

            webView.destroy();
        }

        super.onDestroy();
    }

    private void openImageChooser(ValueCallback<Uri> uploadFile) {
        filePathCallback = uploadFile;
        Intent i = new Intent();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            i.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            i.setAction(Intent.ACTION_PICK);
            i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "选择"), 100);
    }

    private void onImageChooserResult(int resultCode, Intent data) {
        if (filePathCallback == null) {
            return;
        }

        // A cancelled pick or an empty result still answers with null, so the page's file input is
        // not left waiting. The field is then cleared so each callback is answered once.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri file = data.getData();
            filePathCallback.onReceiveValue(file);
        } else {
            filePathCallback.onReceiveValue(null);
        }

        filePathCallback = null;
    }

    /**
     * for android >= 5.0
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void onFileChooserResult(int resultCode, Intent data) {
        if (filePathCallbackLollipop == null) {
            return;
        }

        if (resultCode == Activity.RESULT_OK && data != null) {
            // parseResult turns the returned intent into the Uri array that the API 21 callback
            // expects.
            Uri[] file = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            filePathCallbackLollipop.onReceiveValue(file);
        } else {
            filePathCallbackLollipop.onReceiveValue(null);
        }

        // Clearing the field means a late or repeated result under code 200 cannot answer the same
        // callback twice.
        filePathCallbackLollipop = null;
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    protected boolean hasWebHistory() {
        // This is false before onCreate has built the WebView, in which case back simply finishes.
        return webView != null && webView.canGoBack();
    }
}
