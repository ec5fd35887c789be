/*
 * Shows the reviews for one recipe named in the launch intent, lets the user post a review and
 * record a praise, and pages through reviews with pull-to-refresh. Network calls run on plain
 * background threads (LoadReviewsTask, SubmitReviewTask, LoadZanCountTask), which post their
 * results by message code to ReviewHandler; the handler then updates the views on the main thread.
 * The refresh callbacks, the loader thread and the handler all share currentPage and maxPage. The
 * page is moved before a load starts, rolled back on failure, and maxPage is replaced from each
 * page result. Praises are recorded locally through a content provider row keyed by user and
 * recipe, whose flag column marks the praise.
 */
package com.calrenor.palm.kitchen.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.adapter.RelatedAdapter;
import com.calrenor.palm.kitchen.bean.ApiResult;
import com.calrenor.palm.kitchen.bean.RelatedFood;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.dialog.ConfirmDialog;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.ui.widget.PullToRefreshView;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReviewActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.HeaderRefreshListener,
      PullToRefreshView.FooterRefreshListener{
  @ViewInject(R.id.ibtn_detail_back) private ImageButton backButton;
  /**ListView数据*/
  @ViewInject(R.id.lv_review) private ListView reviewList;
  /**评论按钮*/
  @ViewInject(R.id.btn_review) Button reviewButton;
  /**评论输入框*/
  @ViewInject(R.id.et_review) EditText reviewInput;
  /**评论数*/
  @ViewInject(R.id.btn_review_count) private Button reviewCountButton;
  /**收藏数*/
  @ViewInject(R.id.btn_fvc_count) private Button favCountButton;
  /**无数据提示*/
  @ViewInject(R.id.tv_review_no_data) private TextView noDataView;
  /**菜名*/
  @ViewInject(R.id.tv_food_name) private TextView foodNameView;
  /**赞按钮*/
  @ViewInject(R.id.lin_review_zan) private Button zanButton;
  /**上下拉刷新*/
  @ViewInject(R.id.monthmenu_pull_refresh_view) PullToRefreshView pullRefreshView;
  /**点赞数*/
  private String zanCount;
  /**完善资料提示框*/
  private ConfirmDialog confirmDialog;
  /**菜谱页码*/
  private int currentPage = 1;
  /**
   * Upper bound for footer paging, replaced by ReviewHandler from each page result; starting at 1
   * means a pull-up before the first result arrives is treated as the last page.
   */
  private int maxPage = 1;
  /**传过来的信息*/
  private String vegetableId;
  
  /**用户本地信息文件*/
  private SharedPreferences userPrefs;
  /**用户本地信息文件编辑*/
  private SharedPreferences.Editor prefsEditor;
  /**评论适配器*/
  private RelatedAdapter reviewAdapter;
  /**评论列表*/
  private ArrayList<RelatedFood> reviews;
 
  private ImageLoader dataManager; 
  /**评论内容*/
  private String reviewContent;
  /**评论数*/
  private String reviewCount;
  /**赞操作*/
  private Uri praiseUri;
  /**消息句柄*/
  private ReviewHandler reviewHandler = new ReviewHandler(this);
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_review);
    // Injection must run before registerActivity, because that method dereferences the @ViewInject
    // fields filled here.
    ViewUtils.inject(this);
    registerActivity();
    //用户登录成功后跳转到当前Activity则去判断是否完善了用户资料
    if(getIntent().getIntExtra("requestCode", -1) == LoginActivity.requestCode) {
      initEnvironment();
    }
    readIntentExtras();
    // The dialog is dismissed by ReviewHandler on any message, and also by the loader when the
    // server reports a review count of "0".
    showProgressDialog(getString(R.string.loading));
    // First page load; currentPage is still 1 at this point.
    new Thread(new LoadReviewsTask()).start();
  }
  /**
   * 初始化全局变量
   */
  private void registerActivity() {
    reviewAdapter = new RelatedAdapter(this);
    reviews = new ArrayList<RelatedFood>();
    userPrefs = getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    prefsEditor = userPrefs.edit();
    dataManager = ImageLoader.getInstance(this);
    pullRefreshView.setOnHeaderRefreshListener(this);
    pullRefreshView.setOnFooterRefreshListener(this);
    backButton.setOnClickListener(this);
    reviewButton.setOnClickListener(this);
    //添加赞
    zanButton.setOnClickListener(this);
    reviewInput.addTextChangedListener(new TextWatcher() {
      
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing replaces both count buttons with plain labels from string resources; the counts
        // return only when the next page result arrives, or for reviews when a submit succeeds.
        reviewCountButton.setText(R.string.review);
        favCountButton.setText(getString(R.string.fvc)+getString(R.string.fvc_count));
      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }
      
      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    //ListView划动时隐藏键盘
    reviewList.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN hides the keyboard, and returning false lets the ListView still handle
        // the same touch for scrolling and item clicks.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
          InputMethodManager imm = (InputMethodManager) ReviewActivity.this.getSystemService(INPUT_METHOD_SERVICE);
          // getCurrentFocus can be null when no view has focus, so the window token is read only
          // when a view is focused.
          if (imm.isActive() && ReviewActivity.this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(ReviewActivity.this.getCurrentFocus().getWindowToken(),
                  InputMethodManager.HIDE_NOT_ALWAYS);
          }
        }
        return false;
      }
    });
  }
  /**
   * 检查用户资料是否完善，不完善则弹出提示框
   */
  private void initEnvironment() {
    // The dialog appears when any one of nickName, gender or address is null or empty.
    if(!(UserSession.nickName != null 
        && UserSession.nickName.length() > 0 
        && UserSession.gender != null
        && UserSession.gender.length() > 0
        && UserSession.address != null
        && UserSession.address.length() > 0)) {
      confirmDialog = new ConfirmDialog(
          this,
          getString(R.string.kind_remind),
          getString(R.string.perfect),
          getString(R.string.suggestion_send),
          new OpenUserInfoListener(),
          getString(R.string.cancel),
          new CancelListener());
      // The positive button opens the user info screen; the negative button only dismisses the
      // dialog.
      confirmDialog.show();
    }
  }
 
  private void readIntentExtras() {
    Intent intent = getIntent();
    // vegetableId keys every API call and praise row for this screen; it is null if the extra is
    // absent.
    vegetableId = intent.getStringExtra("vegetable_id");
    foodNameView.setText(intent.getStringExtra("vegetableName"));
  }
  @Override
  public void onClick(View v) {
    // userId is read once per click and handed to SubmitReviewTask's constructor, so the thread
    // uses the value from click time.
    String userId = UserSession.userId;
    switch(v.getId()) {
    case R.id.ibtn_detail_back :
      this.finish();
      break;
    case R.id.btn_review :
      String content = reviewInput.getText().toString().trim();
      // Length is checked after trim, so whitespace-only input counts as empty; the 200 limit
      // counts UTF-16 chars.
      if(content.length() == 0) {
        showToast(getString(R.string.review_not_null));
      } else if(content.length() > 200) {
        showToast("评论字数不能超过200个！");
      } else {
        // SubmitReviewTask reads reviewContent, and so does handler case 17 to build the local
        // list entry; a second submit before the reply overwrites it.
        reviewContent = content;
        new Thread(new SubmitReviewTask(userId)).start();
      }
      break;
    //检查当前是否添加过赞
    case R.id.lin_review_zan :
      //赞操作
      praiseUri = Uri.parse("content://com.calrenor.palm.kitchen.provider/praise");
      String sWhere = " user_id = ? and vegetable_id = ? ";
      String[] selectionArgs = new String[] { userId, vegetableId };
      Cursor cursor = getContentResolver()
          .query(praiseUri, new String[] { "flag", "user_id", "vegetable_id" }, sWhere,
              selectionArgs, null);
      // A null cursor or no matching row both lead to inserting a new praise row. An existing row
      // with flag "1" only shows the already-praised toast. Any other flag is updated to "1" and
      // the count is reloaded.
      if (cursor == null) {
        insertZan(userId);
      } else if (cursor.moveToNext()) {
        String flag = cursor.getString(cursor.getColumnIndex("flag"));
        if("1".equals(flag)) {
          showToast(getString(R.string.send_review_zan_no));
        } else {
          ContentValues values = new ContentValues();
          values.put("flag", "1");
          getContentResolver().update(praiseUri, values, sWhere, selectionArgs);
          //查询此菜谱的点赞数
          new Thread(new LoadZanCountTask()).start();
          showToast(getString(R.string.send_review_zan_ok));
        }
      } else {
        insertZan(userId);
      }
      // The cursor is closed after every branch, including the insert paths.
      if (cursor != null) {
        cursor.close();
      }
      break;
    }
  }
  /**
   * 本地记录赞，并重新获取点赞数
   */
  private void insertZan(String userId) {
    // Uses praiseUri as set by the onClick branch just before this call.
    ContentValues values = new ContentValues();
    values.put("flag", "1");
    values.put("user_id", userId);
    values.put("vegetable_id", vegetableId);
    getContentResolver().insert(praiseUri, values);
    //查询此菜谱的点赞数
    new Thread(new LoadZanCountTask()).start();
    showToast(getString(R.string.send_review_zan_ok));
  }

  @Override
  public void onFooterRefresh(PullToRefreshView view) {
    // The page number advances before the check and is rolled back when there is no further page.
    currentPage++;
    // Example: maxPage 3 and currentPage 3 becomes 4, which is greater than 3, so it returns to 3
    // and the last-page toast shows.
    if(currentPage > maxPage) {
      currentPage--;
      showToast(getString(R.string.is_last_page));
      pullRefreshView.onRefreshComplete();
    } else {
      // The refresh animation is ended by ReviewHandler when this load posts its result.
      new Thread(new LoadReviewsTask()).start(); 
      
    }
  }

  @Override
  public void onHeaderRefresh(PullToRefreshView view) {
    // After 100 ms, resets to page 1 and empties the list before loading. The refresh indicator is
    // ended right away rather than after the load, and the handler ends it again when the result
    // arrives.
    pullRefreshView.postDelayed(new Runnable(){
      @Override
      public void run() {
        currentPage = 1;
        reviews.clear();
        reviewAdapter.notifyDataSetChanged();
        new Thread(new LoadReviewsTask()).start();
        pullRefreshView.onRefreshComplete();
      }
    }, 100);
  }
  public class LoadReviewsTask implements Runnable{
    @Override
    public void run() {
      try {
        // currentPage is read when the thread runs, so callers must set the page before starting
        // the thread.
        ApiResult<RelatedFood> apiResult = ApiClient.getReviews(
              vegetableId, String.valueOf(currentPage),isTraditionalChinese);
        reviewHandler.sendMessage(reviewHandler.obtainMessage(
              18, apiResult));
        if("0".equals(apiResult.getReviewCount())) {
          dismissProgressDialog();
        }
      } catch (Exception e) {
        e.printStackTrace();
        // Undoes the advance made in onFooterRefresh so that a retry requests the same page; page
        // 1 is never decremented.
        if(currentPage > 1) {
          currentPage--;
        }
        reviewHandler.sendEmptyMessage(33);
      } catch (WSError e) {
        e.printStackTrace();
        if(currentPage > 1) {
          currentPage--;
        }
        reviewHandler.sendEmptyMessage(33);
      }
    }
  }
  public class LoadZanCountTask implements Runnable{
    @Override
    public void run() {
      try {
        // On failure nothing is posted, so the praise button keeps its previous text.
        String zanCount = ApiClient.getPraiseCount(vegetableId);
        reviewHandler.sendMessage(reviewHandler.obtainMessage(
              19, zanCount));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  /**
   * 格式化赞数
   */
  public String formatCount(String count) {
    // Null or empty input gives "0". Strings of up to 3 chars are returned unchanged. Longer
    // strings keep 3 chars plus "..", for example "1234" becomes "123.." and "999" stays "999".
    if(count != null) {
      if(count.length() < 4) {
        if(count.length() == 0 || "".equals(count)) {
          count = "0";
        }
      } else {
        count = count.substring(0, 3) + "..";
      }
    } else {
      count = "0";
    }
    return count;
  }
  public class SubmitReviewTask implements Runnable {
    private String userId;
    public SubmitReviewTask(String userId) {
      this.userId = userId;
    }
    @Override
    public void run() {
      try {
        ApiResult<RelatedFood> apiResult = ApiClient
            .sendReview(vegetableId,reviewContent, userId);
        reviewHandler.sendMessage(reviewHandler.obtainMessage(
            17, apiResult));
      } catch (Exception e) {
        e.printStackTrace();
        reviewHandler.sendEmptyMessage(33);
      } catch (WSError e) {
        e.printStackTrace();
        reviewHandler.sendEmptyMessage(33);
      }
    }
  }
  /**
   * Holds the activity weakly and is built in a field initializer during activity construction on
   * the main thread. Because of this it binds to the main looper, and handleMessage can touch
   * views.
   */
  private class ReviewHandler extends Handler {
    WeakReference<ReviewActivity> activityRef; 
    ReviewHandler(ReviewActivity activity) {
      activityRef = new WeakReference<ReviewActivity>(activity); 
    }
    @Override
    public void handleMessage(Message msg) {
      // The progress dialog is dismissed before the weak-reference check, for every message code.
      dismissProgressDialog();
      ReviewActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      // Ends both header and footer refresh animations whatever the result.
      activity.pullRefreshView.onRefreshComplete();
      switch (msg.what) {
      case 33:
        activity.showToast(activity.getString(R.string.loading_error));
        break;
      case 18:
        @SuppressWarnings("unchecked")
        ApiResult<RelatedFood> objResult = 
            (ApiResult<RelatedFood>) msg.obj;
        if(objResult != null) {
          RelatedFood[] relatedFoods = objResult.getData();
          // A result without page info is treated as a single page.
          if(objResult.getPageInfo() == null) {
            activity.maxPage = 1;
          } else {
            activity.maxPage = objResult.getPageInfo().getTotalPages(); 
          }
          // On an empty page, null or empty counts are shown as 0 and the no-data view is made
          // visible.
          if(relatedFoods == null || relatedFoods.length == 0) {
            //评论数为空时显示0
            if(objResult.getReviewCount() == null || objResult.getReviewCount().length() == 0) {
              reviewCountButton.setText("评论0");
            } else {
              reviewCountButton.setText("评论" + objResult.getReviewCount());
            }
            if(objResult.getFavoriteCount() == null || objResult.getFavoriteCount().length() == 0) {
              favCountButton.setText("收藏0");
            } else {
              favCountButton.setText("收藏" + objResult.getFavoriteCount());
            }
            zanButton.setText("(" + formatCount(objResult.getPraiseCount()) + ")");
            noDataView.setVisibility(View.VISIBLE);
          } else {
            noDataView.setVisibility(View.INVISIBLE);
            for (RelatedFood relatedFood : relatedFoods) {
              reviews.add(relatedFood);
            }
            // Kept so that a successful submit in case 17 can increment the shown review count.
            reviewCount = objResult.getReviewCount();
            zanCount = formatCount(objResult.getPraiseCount());
            reviewCountButton.setText("评论" + objResult.getReviewCount());
            favCountButton.setText("收藏" + objResult.getFavoriteCount());
            zanButton.setText("(" + formatCount(objResult.getPraiseCount()) + ")");
            // reviews accumulates every loaded page, and the adapter is reattached with the whole
            // list each time.
            reviewAdapter.setData(reviews);
            reviewList.setAdapter(reviewAdapter);
            //listview滚动到指定位置
            if(activity.currentPage == 1) {
              reviewList.setSelection(0);
            } else {
              // Example: 20 rows before and 10 new ones gives a count of 30, so the selection is
              // 30 - 10 - 1 = 19, the last row of the previous page.
              reviewList.setSelection(reviewList.getAdapter().getCount()
                    - relatedFoods.length - 1);
            }
          }
          if(activity.currentPage == 1 && (relatedFoods == null || relatedFoods.length == 0)) {
            activity.noDataView.setVisibility(View.VISIBLE);
          }
        }
        break;
      case 17:
        @SuppressWarnings("unchecked")
        ApiResult<RelatedFood> msgSendReview = (ApiResult<RelatedFood>) msg.obj;
        // Code "0" means success and any other non-empty code shows the failure toast. A null
        // result or an empty code does nothing beyond the dialog and refresh handling above.
        if(msgSendReview != null && !TextUtils.isEmpty(msgSendReview.getCode())) {
          if("0".equals(msgSendReview.getCode())) {
            activity.showToast(getString(R.string.send_review_ok));
            reviewInput.setText("");
            // The new review is built locally and put at the top instead of reloading from the
            // server; its time comes from the device clock.
            RelatedFood addedReview = new RelatedFood();
            addedReview.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                 .format(new Date()));
            addedReview.setContent(reviewContent);
            addedReview.setUserId(UserSession.userId);
            addedReview.setNickName(UserSession.nickName);
            addedReview.setAvatar(UserSession.avatar);
            addedReview.setVegetableId(vegetableId);
            activity.reviews.add(0, addedReview);
            if(reviewCount == null) {
              reviewCount = "0";
            }
            if(reviewCount.length() == 0) {
              reviewCount="0";
            }
            // Null or empty counts become "0" first, so for example "5" becomes "6" and an unknown
            // count becomes "1".
            reviewCount = String.valueOf(Integer.parseInt(reviewCount) + 1);
            reviewCountButton.setText("评论" + reviewCount);
            noDataView.setVisibility(View.INVISIBLE);
            activity.reviewAdapter.setData(activity.reviews);
            activity.reviewList.setAdapter(activity.reviewAdapter);
          } else {
            activity.showToast(getString(R.string.send_review_no));
          }
        }
        break;
      case 19:
        // Carries the raw count string from LoadZanCountTask; formatting happens when it is shown.
        String zanCount = (String) msg.obj;
        if (zanCount != null) {
          //界面中点赞数在此进行格式化
          zanButton.setText("(" + formatCount(zanCount) + ")");
        }
        break;
      }
    }
  }
  /**是否完善用户个人信息*/
  class OpenUserInfoListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      // Opens the profile screen for the current session user.
      Intent intent = new Intent(ReviewActivity.this, CommunityMyUserinfoActivity.class);
      intent.putExtra("userId", UserSession.userId);
      startActivity(intent);
    }
  }
  
  class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
    }
  }
  @Override
  public void onResume() {
    super.onResume();
    // MobclickAgent session tracking is paired here and in onPause.
    MobclickAgent.onResume(this);
  }
  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
