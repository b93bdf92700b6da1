/*
 * Shares a web link with a title, description and thumbnail to a social platform through the Umeng
 * share SDK. An integer share type picks the platform, and every stage of the share is reported
 * back as a toast.
 */
package cn.net.eldatia.dratelix.futures.pdu.widget;

import android.app.Activity;
import android.app.ProgressDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享
 */
public class Share {
    private Activity activity;
    private ProgressDialog dialog;

    public Share(Activity activity) {
        this.activity = activity;
    }

    public void open(int shareType, String title, String description, String thumbUrl, String shareUrl) {
        SHARE_MEDIA shareMedia = null;
        // Codes 0 to 5 map in order to Sina Weibo, WeChat friends, WeChat Moments, WeChat
        // favorites, QQ and Qzone; any other value leaves shareMedia null.
        switch (shareType) {
            case 0:
                //新浪微博
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case 1:
                //微信好友
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                // 微信朋友圈
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                // 微信收藏
                shareMedia = SHARE_MEDIA.WEIXIN_FAVORITE;
                break;
            case 4:
                // QQ
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case 5:
                // QQ空间
                shareMedia = SHARE_MEDIA.QZONE;
                break;
        }

        // An unknown code only shows an error toast, and no share action is started.
        if (shareMedia == null) {
            Alert.open("不存在该分享类型");
        } else {
            // The shared item is a web page built from shareUrl, with the thumbnail loaded from
            // thumbUrl as a UMImage bound to the activity.
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(title);//标题
            web.setThumb(new UMImage(activity, thumbUrl));  //缩略图
            web.setDescription(description);//描述
            new ShareAction(activity).setPlatform(shareMedia).setCallback(umShareListener).withMedia(web).share();
        }
    }


    /**
     * Receives start, success, failure and cancel callbacks from the share SDK. Each one shows a
     * fixed toast through Alert; because Alert reuses a single toast, a later message replaces an
     * earlier one still on screen. The platform and error arguments are not read.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Alert.open("开始分享");
        }


        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Alert.open("成功了");
        }


        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Alert.open("失败");
        }


        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Alert.open("取消了");
        }
    };
}
