/*
 * Plays one video and offers a detail link, both driven by the extras this screen is opened with.
 * The video area is sized to 16:9 of the screen width and covered by a poster image. Tapping the
 * poster swaps it for the video layout and hands the URL to a VideoFragment, which reports back
 * through this activity's listener methods. Tapping the second image fetches detail data on a
 * background thread when logged in, or opens the login screen otherwise. Background results,
 * errors and the poster/video swap all go through PlayerHandler, keyed by message codes 18, 64, 96
 * and 112.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.cyberplayer.core.BVideoView;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.fragment.VideoFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

/**
 * 美食简单爱的详情
 *
 */
public class MenuSimpleLoveActivity extends FragmentBaseActivity implements     View.OnClickListener,
                                                                                BVideoView.OnCompletionListener,
                                                                                BVideoView.OnErrorListener,
                                                                                BVideoView.OnInfoListener,
                                                                                BVideoView.OnPlayingBufferCacheListener,
                                                                                BVideoView.OnPreparedListener{

    @ViewInject(R.id.ibtn_menu_simple_back)
    private ImageButton backButton;
    
    @ViewInject(R.id.ll_menu_video)
    private LinearLayout videoLayout;
    
    @ViewInject(R.id.img_menu_simple)
    private ImageView simpleImage;
    
    @ViewInject(R.id.img_menu_simple_Video)
    private ImageView videoImage;
        
    /**
     * Created in initViews during onCreate, so it is bound to the main thread and its
     * handleMessage may touch views. A message sent before initViews runs would hit a null field.
     */
    private PlayerHandler handler;
    /**
     * Set in initFragment; onClick, the player callbacks and the lifecycle methods all call into
     * it, so none of them may run before onCreate finishes.
     */
    private VideoFragment fragment;
    
    private String videoUrl;
    
    /**
     * Kept as fields so the same values can be copied into the login intent when the user must
     * sign in first.
     */
    private String image1Name;
    private String image2Name;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_simple_love);
        
        // Injection must come before initViews, which reads every @ViewInject field.
        ViewUtils.inject(this);
        initViews();
        initFragment();
    }
    
    private void initViews(){
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("enjoyVideoUrl");
        image1Name = intent.getStringExtra("videoImageFilename1");
        image2Name = intent.getStringExtra("videoImageFilename2");
        
        handler = new PlayerHandler();
        
        backButton.setOnClickListener(this);
        simpleImage.setOnClickListener(this);
        videoImage.setOnClickListener(this);
        
        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        params.width = BaseActivity.screenWidth;
        // Integer division runs before the multiply, so the height is rounded down. For a width of
        // 1080, 1080 / 16 = 67 and 67 * 9 = 603, where the exact 16:9 value would be 607.5.
        params.height = params.width / 16 * 9;
        
        videoLayout.setLayoutParams(params);
        // The poster gets the same LayoutParams object, so it covers exactly the area the video
        // will take.
        videoImage.setLayoutParams(params);
        
        // The first image name fills the poster over the video; the second fills the tappable
        // detail image.
        userHelper.displayImage(image1Name, videoImage);
        userHelper.displayImage(image2Name, simpleImage);
    }
    
    private void initFragment(){
        FragmentManager fm = getSupportFragmentManager();
        // The activity is passed for each of the four listener parameters, so the fragment's
        // player events arrive at onPrepared, onCompletion, onError and onInfo below.
        fragment = new VideoFragment(this, this, this, this);
        // The fragment replaces whatever is in ll_menu_video, the same layout resized in
        // initViews.
        fm.beginTransaction().replace(R.id.ll_menu_video, fragment).commit();
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.ibtn_menu_simple_back:
            finish();
            break;
        case R.id.img_menu_simple:
            if(this.isUserLoggedIn()){
                // The network call runs off the main thread. LoadDetailTask answers through
                // handler messages 64 (result) or 18 (failure).
                new Thread(new LoadDetailTask(UserSession.baseUrl)).start();
            } else{
                Intent intent = new Intent(this, LoginActivity.class);
                // The login intent carries this class's name under to_login, plus the same three
                // extras initViews reads.
                intent.putExtra("to_login", MenuSimpleLoveActivity.class.getName());
                intent.putExtra("enjoyVideoUrl", videoUrl);
                intent.putExtra("videoImageFilename1", image1Name);
                intent.putExtra("videoImageFilename2", image2Name);
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing LoginActivity in the task come
                // forward, with activities above it finished, instead of a new copy stacking on
                // top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                // Request code 1; onActivityResult only forwards to the superclass.
                this.startActivityForResult(intent, 1);
            }
            break;
        case R.id.img_menu_simple_Video:
            // Message 96 hides the poster and shows the video layout before playback is requested.
            handler.sendEmptyMessage(96);
            fragment.play(videoUrl);
            break;
        }
    }
    
    @Override
    public void onPlayingBufferCache(int percent) {
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public boolean onInfo(int arg0, int arg1) {
        switch(arg0){
        case BVideoView.MEDIA_INFO_BUFFERING_START:
            break;
        case BVideoView.MEDIA_INFO_BUFFERING_END:
            break;
        }
        return false;
    }
    
    @Override
    public boolean onError(int arg0, int arg1) {
        // Stops playback only; unlike onCompletion, it sends no message 112, so the poster stays
        // hidden.
        fragment.stop();
        return true;
    }
    
    @Override
    public void onCompletion() {
        // Message 112 brings the poster back and hides the video layout.
        handler.sendEmptyMessage(112);
        fragment.stop();
    }
    
    @Override
    public void onPrepared() {
        // Playback starts only once the player reports it is prepared.
        fragment.start();
    }
    
    // 线程：加载当前菜单的详情数据
    private class LoadDetailTask implements Runnable {
        String url;
        
        public LoadDetailTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            try {
                // Any exception from the fetch, including a runtime one, falls to the catch and
                // becomes message 18.
                HashMap<String, String> map = ApiClient.fetchDetail(url);
                
                // The map rides in msg.obj; the handler's case 64 casts it back.
                MenuSimpleLoveActivity.this.handler.sendMessage(MenuSimpleLoveActivity.this.handler.obtainMessage(64, map));
            } catch(Exception ex) {
                ex.printStackTrace();
                MenuSimpleLoveActivity.this.handler.sendEmptyMessage(18);
            }
        }
    }
    
    /**
     * Handles both player UI swaps and the detail task's results, all on the main thread.
     */
    private class PlayerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            switch(msg.what) {
            case 18:
                showToast(getString(R.string.loading_error));
                break;
            case 64:
                // Only LoadDetailTask sends code 64, and it always attaches the HashMap from
                // fetchDetail.
                HashMap<String, String> map = (HashMap<String, String>)msg.obj;
                // 跳转至详情页面
                Intent intent = new Intent(MenuSimpleLoveActivity.this, SimpleLovePageActivity.class);
                intent.putExtra("title", "优惠专区");
                // The "url" entry of the fetched map becomes urlPath; if the map has no such key,
                // the extra is null.
                intent.putExtra("urlPath", map.get("url"));
                startActivity(intent);
                break;
            case 96:
                videoImage.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                break;
            case 112:
                videoImage.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                break;
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back quits the player controller, then runs the default back handling.
        fragment.getPlayerThread().quit();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting here also covers finishes that do not come through onBackPressed, such as the
        // back button's finish().
        fragment.getPlayerThread().quit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the fragment after super keeps playback from running while the screen is not in
        // front.
        fragment.pause();
    }
}
