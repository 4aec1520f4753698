/*
 * Binds each view of the live-room layout to its field on LiveVideoActivity, and clears those
 * fields again. inject looks up each id in source through the ButterKnife Finder and casts the
 * result to the field's declared type. reset sets every field that inject filled back to null.
 * inject needs a source whose view tree already contains all of these ids, and after reset the
 * fields must not be touched until inject runs again.
 */
package com.privinia.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class LiveVideoActivity$$ViewInjector {
    /**
     * Each lookup goes through findRequiredView, so one missing id stops the whole binding with an
     * exception. A view whose class differs from the field type fails at the cast with a
     * ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final com.privinia.activity.LiveVideoActivity target, Object source) {
        View view;
        // The quoted text is only a description handed to findRequiredView for its error message.
        // The assignment on the next line decides which field is set, so the two names may differ
        // without effect.
        view = finder.findRequiredView(source, R.id.live_video, "field 'mLiveVideo'");
        target.liveVideo = (com.renravia.liveplayersdk.LiveVideoView) view;
        view = finder.findRequiredView(source, R.id.layout_live, "field 'mLiveLayout'");
        target.liveLayout = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.btn_back, "field 'mBackBtn'");
        target.backBtn = (android.widget.ImageButton) view;
        view = finder.findRequiredView(source, R.id.layout_livetab, "field 'mLiveTab'");
        target.liveTab = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.layout_commenttab, "field 'mCommentTab'");
        target.commentTab = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.layout_goodstab, "field 'mGoodsTab'");
        target.goodsTab = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_live, "field 'mLiveText'");
        target.liveText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_comment, "field 'mCommentText'");
        target.commentText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.tv_buy, "field 'mGoodsText'");
        target.goodsText = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.line_live, "field 'mLiveLine'");
        // The three underline views are stored as plain View, so no cast is needed for them.
        target.liveLine = view;
        view = finder.findRequiredView(source, R.id.line_comment, "field 'mCommentLine'");
        target.commentLine = view;
        view = finder.findRequiredView(source, R.id.line_buy, "field 'mGoodsLine'");
        target.goodsLine = view;
        view = finder.findRequiredView(source, R.id.layout_newmessage, "field 'mNewMessageLayout'");
        target.newMessageLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.layout_commet_show, "field 'mCommentShowLayout'");
        target.commentShowLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.text_comment, "field 'mCommentBtn'");
        target.commentBtn = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.img_share, "field 'mShareBtn'");
        target.shareBtn = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_reverse, "field 'mReverseBtn'");
        target.reverseBtn = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.layout_video_adv, "field 'mVideoAdvLayout'");
        // This cast and the ones to LiveVideoView and HorizontalListView need those custom classes
        // to be the exact types inflated from the layout.
        target.videoAdvLayout = (com.privinia.view.LiveVideoAdvLayout) view;
        view = finder.findRequiredView(source, R.id.iv_video_adv, "field 'mVideoAdvImg'");
        target.videoAdvImg = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_close_video_adv, "field 'mVideoAdvCloseBtn'");
        target.videoAdvCloseBtn = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.layout_commet_hidden, "field 'mCommentHiddenLayout'");
        target.commentHiddenLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.text_cancle, "field 'mCommentCancleBtn'");
        target.mCommentCancleBtn = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.text_send, "field 'mCommentSendBtn'");
        target.mCommentSendBtn = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.edt_comment, "field 'mCommentEdit'");
        target.mCommentEdit = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.list_replay, "field 'mReplayListView'");
        target.mReplayListView = (com.privinia.view.HorizontalListView) view;
        view = finder.findRequiredView(source, R.id.layout_replay, "field 'mReplayLayout'");
        target.mReplayLayout = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.iv_live_image, "field 'mLiveImage'");
        target.mLiveImage = (android.widget.ImageView) view;
    }

    /**
     * Nulls the same 27 fields inject assigns, in the same order, so that the activity holds no
     * view references after unbinding.
     */
    public static void reset(com.privinia.activity.LiveVideoActivity target) {
        target.liveVideo = null;
        target.liveLayout = null;
        target.backBtn = null;
        target.liveTab = null;
        target.commentTab = null;
        target.goodsTab = null;
        target.liveText = null;
        target.commentText = null;
        target.goodsText = null;
        target.liveLine = null;
        target.commentLine = null;
        target.goodsLine = null;
        target.newMessageLayout = null;
        target.commentShowLayout = null;
        target.commentBtn = null;
        target.shareBtn = null;
        target.reverseBtn = null;
        target.videoAdvLayout = null;
        target.videoAdvImg = null;
        target.videoAdvCloseBtn = null;
        target.commentHiddenLayout = null;
        target.mCommentCancleBtn = null;
        target.mCommentSendBtn = null;
        target.mCommentEdit = null;
        target.mReplayListView = null;
        target.mReplayLayout = null;
        target.mLiveImage = null;
    }
}
