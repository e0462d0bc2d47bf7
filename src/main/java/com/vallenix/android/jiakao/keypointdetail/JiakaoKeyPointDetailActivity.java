/*
 * Shows one key-point item, opened through a route whose three path parts fill the id fields.
 * onCreate registers an observer on detailHolder, then loadDetail requests the item and posts the
 * result there. The observer sets up the optional video and cover and loads the item HTML built by
 * buildHtml into the web view. A failed request closes the screen, and the title bar's right
 * button opens a share dialog.
 */
package com.vallenix.android.jiakao.keypointdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.jiakao.R;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.videoplayer.FbVideoPlayerView;
import com.vallenix.android.webview.FbWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Locale;

import unnamed.EventLogger;
import unnamed.UrlUtils;
import unnamed.ImageLoader;
import unnamed.ApiUrls;
import unnamed.RequestParams;
import unnamed.RequestObserver;
import unnamed.RequestExecutor;
import unnamed.DisplayUtils;
import unnamed.LiveValue;

@Route({"/{tiCourseId}/keypoints/{keypointId}/items/{itemId}"})
public class JiakaoKeyPointDetailActivity extends BaseActivity {
  @BindView(R.id.video)
  public FbVideoPlayerView videoView;
  @BindView(R.id.webview)
  public FbWebView webView;
  
  @PathVariable
  public int itemId;
  @PathVariable
  public int keypointId;
  @PathVariable
  public int tiCourseId;
  
  // Holds the loaded detail; the observer registered in onCreate renders each value posted here.
  public LiveValue<ItemDetail> detailHolder = new LiveValue<>();
  
  @Override
  public int getLayoutId() {
    return R.layout.jiakao_video_detail_activity;
  }
  
  @Override
  public void onBackPressed() {
    // Back leaves full-screen video first; only a back press outside full screen reaches the
    // default handling.
    if (videoView.isFullScreen()) {
      videoView.exitFullScreen();
    } else {
      super.onBackPressed();
    } 
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
    titleBar.setCallback(new TitleBar.Callback() {
          @Override
          public void onRightClick() {
            super.onRightClick();
            JiakaoKeyPointDetailActivity.this.showShareDialog();
          }
        });
    // Registered before loadDetail runs, so the posted detail already has a receiver.
    this.detailHolder.observe(this, detail -> {
            String htmlContent;
            if (!detail.isHasVideo()) {
              JiakaoKeyPointDetailActivity.this.videoView.setVisibility(View.GONE);
            } else {
              JiakaoKeyPointDetailActivity.this.videoView.setVisibility(View.VISIBLE);
              FbVideoPlayerView.VideoInfo data = new FbVideoPlayerView.VideoInfo("", detail.getMediaUrl());
              data.setOwnerId(JiakaoKeyPointDetailActivity.this.hashCode());
              // The player size is set only when media metadata is present.
              if (detail.getMediaMeta() != null)
                data.setSize(detail.getMediaMeta().getWidth(), detail.getMediaMeta().getHeight()); 
              JiakaoKeyPointDetailActivity.this.videoView.setVideo(data, null);
              // The cover is requested at screen width unless it is empty.
              String coverUrl;
              // With a 1080-pixel-wide screen, a cover URL gets width=1080 appended through
              // UrlUtils; an empty cover is passed to the image loader as it is.
              if (TextUtils.isEmpty(detail.getCover()))
                coverUrl = detail.getCover(); 
              else
                coverUrl = UrlUtils.appendParam(detail.getCover(), "width", String.valueOf(DisplayUtils.getScreenWidth()));
              ImageLoader.with(JiakaoKeyPointDetailActivity.this).load(coverUrl).into(JiakaoKeyPointDetailActivity.this.videoView.getCoverView());
            } 
            htmlContent = JiakaoKeyPointDetailActivity.this.buildHtml(detail);
            // Loads with a null base URL and a null history URL; the same arguments also go to the
            // Sensors Data helper.
            JiakaoKeyPointDetailActivity.this.webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(JiakaoKeyPointDetailActivity.this.webView, null, htmlContent, "text/html", "utf-8", null);
        });
    loadDetail(this.tiCourseId, this.keypointId, this.itemId);
    
    EventLogger.log(50110003L);
  }
  
  public final void showShareDialog() {
    // Share text and links are fixed, and nothing about the current item goes into them.
    ShareInfo shareInfo = new ShareInfo();
    shareInfo.setJumpUrl("http://m.example/#/download/gwy");
    shareInfo.setDescription("下载示例App，驾考题免费刷！");
    shareInfo.setText("下载示例App，驾考题免费刷！ http://m.example/#/download/gwy");
    shareInfo.setTitle("下载示例App，驾考题免费刷！");
    
    Bundle bundle = new Bundle();
    // The ShareInfo is stored in the bundle given to ShareFragment, keyed by its class name.
    bundle.putSerializable(ShareInfo.class.getName(), shareInfo);
    getContextDelegate().showDialog(ShareFragment.class, bundle);
    
    EventLogger.log(50110004L);
  }
  
  // Wraps the item content in a page and makes fixed-size elements fit the screen width.
  public final String buildHtml(ItemDetail itemDetail) {
    String htmlFormat = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"></head><body>%s</body><html>";
    // The item content is a format argument, not part of the format, so a % inside it is copied as
    // is.
    String rawHtml = String.format(htmlFormat, new Object[] { itemDetail.getContent() });
    
    // Numeric width attributes become 100% and numeric height attributes are dropped:
    // width="640px" height="360" becomes width="100%" followed by a leftover space, while
    // width="50%" and single-quoted values are not matched.
    return rawHtml.replaceAll("width=\"[0-9]+(px)?\"", "width=\"100%\"").replaceAll("height=\"[0-9]+(px)?\"", "");
  }
  
  public final void loadDetail(final int tiCourseId, final int keypointId, final int itemId) {
    // The request is built inside the callable: ape_course_id carries tiCourseId and the path
    // holds the other two ids, so keypointId 12 and itemId 3 give "/keypoints/12/items/3".
    RequestExecutor.fromCallable(() -> {
            RequestParams request = new RequestParams();
            request.addParam("ape_course_id", tiCourseId);
            return RequestExecutor.get(
                ApiUrls.build(String.format(Locale.CHINA, "/keypoints/%d/items/%d", new Object[] { Integer.valueOf(keypointId), Integer.valueOf(itemId) })), request, ItemDetail.class);
        }).subscribe(new RequestObserver<ItemDetail>() {
          @Override
          public void onNext(ItemDetail detail) {
            super.onNext(detail);
            // postValue hands the detail to the observer registered in onCreate.
            JiakaoKeyPointDetailActivity.this.detailHolder.postValue(detail);
          }
          
          @Override
          public void onError(Throwable t) {
            super.onError(t);
            // A failed load closes the screen rather than leaving an empty page.
            JiakaoKeyPointDetailActivity.this.finish();
          }
        });
  }
}
