/*
 * Binds VideoBean items to video list rows and routes each row's taps either to server requests or
 * to an OnItemBtnClick listener. onCreateViewHolder builds a MyHolder, which looks up its views
 * once and exposes the cover, container, play icon and progress bar to the base adapter.
 * onBindViewHolder fills in author, title, text, tag, time and follow/favorite/like state from the
 * bean. The favorite, like and follow taps post the stored token through OkGo, and on success they
 * flip the flag on the bean in the inherited list and redraw the tapped view. A later rebind
 * therefore shows the same state.
 */
package com.prireto.jfjj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.apsara.alivclittlevideo.view.video.videolist.BaseVideoListAdapter;
import com.bumptech.glide.Glide;
import com.prireto.jfjj.R;
import com.prireto.jfjj.bean.VideoBean;
import com.prireto.jfjj.http.BaseResponse;
import com.prireto.jfjj.http.JsonCallback;
import com.prireto.jfjj.util.PreferenceUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

/**
 * The type arguments tie the base adapter to MyHolder rows and VideoBean items; list and context,
 * used below, are inherited from BaseVideoListAdapter.
 */
public class VideoListAdapter extends BaseVideoListAdapter<VideoListAdapter.MyHolder, VideoBean> {

    public static final String TAG = VideoListAdapter.class.getSimpleName();
    /**
     * Stays null until setItemBtnClick is called; only the download listener checks it for null,
     * so it must be set before any other row button is tapped.
     */
    private VideoListAdapter.OnItemBtnClick mItemBtnClick;
    /**
     * The current user's stored id, re-read on each holder creation; onBindViewHolder compares it
     * with each video's owner to pick the share or more action.
     */
    String user_id;
    public VideoListAdapter(Context context) {
        super(context);
    }

    @Override
    public VideoListAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        user_id = PreferenceUtils.getString("user_id");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_video, parent, false);
        return new VideoListAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoListAdapter.MyHolder holder, final int position) {
        // Lets the base adapter do its own binding for this position before the row-specific views
        // are filled.
        super.onBindViewHolder(holder, position);

        // Listeners are set again on every bind, so a recycled holder's buttons always act on the
        // item now at this position.
        holder.mIvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemBtnClick != null) {
                    mItemBtnClick.onDownloadClick(position);
                }
            }
        });

        // Hidden on every bind, so the download listener above stays attached but cannot be
        // reached while the button is hidden.
        holder.mIvDownload.setVisibility(View.GONE);
        final VideoBean video = list.get(position);
        Glide.with(context).load(video.getHead_pic()).into(holder.iv_1);
        holder.tv_name.setText(video.getNick_name());
        holder.tv_title.setText(video.getTitle());
        // Both text views get the same content; shouqi then decides which one is visible: 1 shows
        // tv_sub with the 收起 label, any other value shows tv_sub2 with 展开.
        holder.tv_sub.setText(video.getContent());
        holder.tv_sub2.setText(video.getContent());
        if (video.getShouqi() == 1){
            holder.tv_sub2.setVisibility(View.GONE);
            holder.tv_sub.setVisibility(View.VISIBLE);
            holder.tv_shouqi.setText("收起");
        }else {
            holder.tv_sub2.setVisibility(View.VISIBLE);
            holder.tv_sub.setVisibility(View.GONE);
            holder.tv_shouqi.setText("展开");
        }

        // TextUtils.isEmpty is true for null as well as "", so a missing subject name hides the
        // tag view instead of showing blank text.
        if (TextUtils.isEmpty(video.getSubject_name())){
            holder.tv_tp.setVisibility(View.GONE);
        }else {
            holder.tv_tp.setVisibility(View.VISIBLE);
            holder.tv_tp.setText(video.getSubject_name());
        }
        holder.tv_time.setText(video.getAdd_time());


        // Only 0 counts as not followed; any other value gets the followed text, background and
        // dark text color. isfollow's callback uses the same styles, so the two places must be
        // changed together.
        if (video.getIs_follow() == 0){
            holder.tv_is_follow.setText("关注");
            holder.tv_is_follow.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_is_follow.setBackgroundResource(R.drawable.bg_z_5);
        }else {
            holder.tv_is_follow.setText("已关注");
            holder.tv_is_follow.setBackgroundResource(R.drawable.bg_z_3);
            holder.tv_is_follow.setTextColor(Color.parseColor("#232323"));
        }

        // Only exactly 1 shows the selected icon; 0 or any other value shows the unselected one.
        if (video.getIs_favorite() ==1){
            holder.iv_collect.setImageResource(R.mipmap.video_icon_collect_s);
        }else {
            holder.iv_collect.setImageResource(R.mipmap.video_icon_collect_n);
        }

        if (video.getIs_like() ==1){
            holder.iv_like.setImageResource(R.mipmap.video_icon_dz_s);
        }else {
            holder.iv_like.setImageResource(R.mipmap.video_icon_dz_n);
        }
        // The tapped view is passed on because the request helpers cast it, to TextView for follow
        // and ImageView for like and favorite, and redraw it directly once the server answers.
        holder.tv_is_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isfollow(video.getUser_id(),position,v);
            }
        });
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the id into the String the request parameters take.
                is_like(""+video.getId(),position,v);
            }
        });
        holder.iv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(""+video.getId(),position,v);
            }
        });

        holder.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemBtnClick.back();
            }
        });
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUser_id is called with equals, so it must not be null. The owner of the video
                // gets onMore; anyone else gets onShear.
                if (video.getUser_id().equals(user_id)){
                    mItemBtnClick.onMore(""+video.getId(),position);
                }else {
                    mItemBtnClick.onShear(""+video.getId(),position);
                }

            }
        });
        // Uses the same owner test as the click above, so the icon always matches the action the
        // tap will trigger.
        if (video.getUser_id().equals(user_id)){
            holder.iv_share.setImageResource(R.mipmap.tabbar_icon_more);
        }else {
            holder.iv_share.setImageResource(R.mipmap.video_icon_share);
        }


        holder.iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemBtnClick.startActivity(video.getUser_id());
            }
        });

        holder.tv_shouqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new shouqi value is written to the bean as well as the views, so rebinding
                // this item after scrolling restores the same expanded or collapsed state.
                if (video.getShouqi() == 1){
                        video.setShouqi(0);
                    holder.tv_shouqi.setText("展开");
                    holder.tv_sub2.setVisibility(View.VISIBLE);
                    holder.tv_sub.setVisibility(View.GONE);

                }else {
                    video.setShouqi(1);
                    holder.tv_sub2.setVisibility(View.GONE);
                    holder.tv_sub.setVisibility(View.VISIBLE);
                    holder.tv_shouqi.setText("收起");

                }
            }
        });

        // getContent must not be null. Content under 20 characters hides the toggle: with 19
        // characters no toggle shows, and whichever of tv_sub and tv_sub2 the shouqi value picked
        // stays visible.
        if (video.getContent().length()<20){
            holder.tv_shouqi.setVisibility(View.GONE);
        }else {
            holder.tv_shouqi.setVisibility(View.VISIBLE);
        }
        // The text entry and the icon send the same id to two different listener methods,
        // onComment and onCommentParticu.
        holder.tv_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemBtnClick.onComment(""+video.getId());
            }
        });
        holder.iv_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemBtnClick.onCommentParticu(""+video.getId());
            }
        });


    }

    /**
     * Caches every row view at construction so binding does no lookups; the four overrides hand
     * the base adapter the views it needs for playback.
     */
    public final class MyHolder extends BaseHolder {

        private ImageView thumb;//播放器上的缩略图
        private TextView tv_name;
        private ImageView iv_like;
        private TextView tv_title;
        private TextView tv_sub;
        public FrameLayout playerView;//每个Item放一个播放器的layout
        private ImageView mIvDownload;
        private ImageView iv_1;
        private TextView tv_time;
        private ViewGroup mRootView;
        private ImageView mPlayIconImageView;
        private ImageView iv_collect;
        private TextView tv_post;
        private TextView tv_sub2;
        private ImageView iv_post;
        private TextView tv_shouqi;
        private ImageView iv_share;
        private ImageView iv_back;
        private ProgressBar pb;
        private TextView tv_is_follow;
        private TextView tv_tp;
        MyHolder(View itemView) {
            super(itemView);
            Log.d(TAG, "new PlayerManager");
            thumb = itemView.findViewById(R.id.img_thumb);
            // tv_name and iv_back are looked up with the video library's R ids rather than the
            // app's, so the inflated layout must contain views with those library ids.
            tv_name = itemView.findViewById(com.aliyun.apsara.alivclittlevideo.R.id.tv_name);
            iv_like = itemView.findViewById(R.id.iv_like);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_sub = itemView.findViewById(R.id.tv_sub);
            playerView = itemView.findViewById(R.id.player_view);
            mIvDownload = itemView.findViewById(R.id.iv_download);
            iv_1 = itemView.findViewById(R.id.iv_1);
            tv_time = itemView.findViewById(R.id.tv_time);
            mRootView = itemView.findViewById(R.id.root_view);
            mPlayIconImageView = itemView.findViewById(R.id.iv_play_icon);
            iv_collect =  itemView.findViewById(R.id.iv_collect);
            tv_post =  itemView.findViewById(R.id.tv_post);
            tv_sub2 =  itemView.findViewById(R.id.tv_sub2);
            iv_post =  itemView.findViewById(R.id.iv_post);
            tv_shouqi =  itemView.findViewById(R.id.tv_shouqi);
            iv_share =  itemView.findViewById(R.id.iv_share);
            iv_back =  itemView.findViewById(com.aliyun.apsara.alivclittlevideo.R.id.iv_back);
            tv_is_follow =  itemView.findViewById(R.id.tv_is_follow);
            tv_tp =  itemView.findViewById(R.id.tv_tp);
            pb =  itemView.findViewById(R.id.pb);
        }

        /**
         * Returns the view found in the constructor; findViewById gives null if the layout has no
         * view with that id.
         */
        @Override
        public ImageView getCoverView() {
            return thumb;
        }

        @Override
        public ViewGroup getContainerView() {
            return mRootView;
        }

        @Override
        public ImageView getPlayIcon() {
            return mPlayIconImageView;
        }

        @Override
        public ProgressBar getPb() {
            return pb;
        }
    }
    /**
     * Replaces any earlier listener; there is only ever one listener for all rows.
     */
    public void setItemBtnClick(VideoListAdapter.OnItemBtnClick itemBtnClick) {
        mItemBtnClick = itemBtnClick;
    }
    //回调接口
    public interface OnItemBtnClick {

        void onDownloadClick( int position);
        void onComment(String id);
        void onCommentParticu(String id);
        void onShear(String id,int position);
        void  onMore(String id,int position);
        void back();
        void startActivity(String user_id);
    }


    /**
     * Toggles the favorite state of a video. The request sends token and recommend_id and is
     * tagged with context so it can be cancelled by that tag. The response carries no data, so on
     * success the code only flips the local flag: a bean at 1 becomes 0 and the tapped view gets
     * collect_n, and 0 becomes 1 with collect_s. v must be the ImageView that was tapped.
     */
    public void getData(String id, final int position, final View v) {
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        params.put("recommend_id", id);

        OkGo.<BaseResponse<Void>>post("https://api.example//Api/Recommend/is_favorite").tag(context)
                .params(params)
                .execute(new JsonCallback<BaseResponse<Void>>(context, false, "") {
                    @Override
                    public void onSuccess(BaseResponse<Void> response) {
                        Toast.makeText(context,response.getInfo(),Toast.LENGTH_SHORT).show();
                        // Reads the bean by the position captured at bind time and updates it in
                        // place, so the next bind of that position draws the new state.
                        VideoBean calendarInfo = list.get(position);
                        ImageView view = (ImageView) v;
                        if (calendarInfo.getIs_favorite() == 1) {
                            calendarInfo.setIs_favorite(0);
                            view.setImageResource(R.mipmap.video_icon_collect_n);
                        } else {
                            calendarInfo.setIs_favorite(1);
                            view.setImageResource(R.mipmap.video_icon_collect_s);
                        }
                    }
                });
    }
    /**
     * Same request and toggle pattern as getData, but for is_like and the dz icons; for example, a
     * bean with is_like 0 becomes 1 and its icon switches to dz_s.
     */
    public void is_like(String id, final int position, final View v){
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        params.put("recommend_id", id);

        OkGo.<BaseResponse<Void>>post("https://api.example//Api/Recommend/is_like ").tag(context)
                .params(params)
                .execute(new JsonCallback<BaseResponse<Void>>(context, false, "") {
                    @Override
                    public void onSuccess(BaseResponse<Void> response) {
                        Toast.makeText(context,response.getInfo(),Toast.LENGTH_SHORT).show();
                        VideoBean calendarInfo = list.get(position);
                        ImageView view = (ImageView) v;
                        if (calendarInfo.getIs_like() == 1) {
                            calendarInfo.setIs_like(0);
                            view.setImageResource(R.mipmap.video_icon_dz_n);
                        } else {
                            calendarInfo.setIs_like(1);
                            view.setImageResource(R.mipmap.video_icon_dz_s);
                        }
                    }
                });
    }

    /**
     * Follows or unfollows the video's author, identified by user_id rather than the video id. On
     * success the bean flips: any nonzero value becomes 0 with the unfollowed style, and 0 becomes
     * 1 with the followed style. This matches the ==0 test used in onBindViewHolder. Only the bean
     * at this position is changed, so other rows by the same author keep their old is_follow
     * value.
     */
    public void isfollow(String user_id, final int position, final View v) {
        HttpParams params = new HttpParams();
        params.put("token", PreferenceUtils.getString("token"));
        params.put("user_id", user_id);

        OkGo.<BaseResponse<Void>>post("https://api.example//Api/User/is_follow").tag(context)
                .params(params)
                .execute(new JsonCallback<BaseResponse<Void>>(context, false, "") {
                    @Override
                    public void onSuccess(BaseResponse<Void> response) {
                        Toast.makeText(context,response.getInfo(),Toast.LENGTH_SHORT).show();
                        VideoBean calendarInfo = list.get(position);
                        TextView view = (TextView) v;
                        if (calendarInfo.getIs_follow() != 0) {
                            calendarInfo.setIs_follow(0);
                            view.setText("关注");
                            view.setTextColor(Color.parseColor("#ffffff"));
                            view.setBackgroundResource(R.drawable.bg_z_5);
                        } else {
                            calendarInfo.setIs_follow(1);
                            view.setText("已关注");
                            view.setBackgroundResource(R.drawable.bg_z_3);
                            view.setTextColor(Color.parseColor("#232323"));
                        }
                    }
                });
    }
}
