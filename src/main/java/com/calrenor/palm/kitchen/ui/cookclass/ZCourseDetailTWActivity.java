/*
 * Shows one course series: a header with the selected episode's poster, detail HTML, like,
 * collect, share and buy controls, an episode grid and a row of related courses, all above a paged
 * list of comments. initLoadData starts two loads side by side: the course detail through
 * courseApi, answered in onSuccessResponse or onFailResponse, and the first comment page through
 * the pager. Each load sets its own flag, and showContentView calls populateHeader only once both
 * flags are set. The selected episode is tracked by selectedIndex and by the isSelect flag on the
 * items, which most handlers find by scanning courseDetail.getData().
 */
package com.calrenor.palm.kitchen.ui.cookclass;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.netsdk.core.ZWeakResponse;
import com.common.lib.netsdk.core.ZResponseListener;
import com.common.lib.netsdk.core.ZSimpleListener;
import com.common.lib.netsdk.netbase.ZBaseError;
import com.common.lib.netsdk.netbase.ZBaseResult;
import com.common.lib.netsdk.netbase.ZPageData;
import com.common.lib.socialsdk.share.ShareInfo;
import com.common.lib.socialsdk.login.SINALogin;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.adapter.ZCourseCommentAdapter;
import com.calrenor.palm.kitchen.adapter.ZCourseGridAdapter;
import com.calrenor.palm.kitchen.adapter.FoodRelatedCoursesAdapter;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZConfigAPI;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.CommentApi;
import com.calrenor.palm.kitchen.api.CourseApi;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.base.ZNetToolBarActivity;
import com.calrenor.palm.kitchen.base.ZBaseRecyclerAdapter;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.module.videocache.ZVideoCacheManage;
import com.calrenor.palm.kitchen.constant.ZConstant;
import com.calrenor.palm.kitchen.page.ZLoadListener;
import com.calrenor.palm.kitchen.page.ZRecyclerViewPager;
import com.calrenor.palm.kitchen.page.ZPageResponse;
import com.calrenor.palm.kitchen.entity.community.ZCardComment;
import com.calrenor.palm.kitchen.entity.community.ZCardLike;
import com.calrenor.palm.kitchen.entity.foodclass.ZBuyItem;
import com.calrenor.palm.kitchen.entity.foodclass.ZClassDetail;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseDetail;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseItem;
import com.calrenor.palm.kitchen.entity.foodclass.ZCourseRelate;
import com.calrenor.palm.kitchen.entity.foodclass.ZOrderNo;
import com.calrenor.palm.kitchen.entity.index.ZIndexBaseItem;
import com.calrenor.palm.kitchen.entity.share.ZShare;
import com.calrenor.palm.kitchen.entity.user.ZUser;
import com.calrenor.palm.kitchen.utils.ZComUtil;
import com.calrenor.palm.kitchen.utils.ZBitmapUtil;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZShareRequestListener;
import com.calrenor.palm.kitchen.utils.ZShareUtil;
import com.calrenor.palm.kitchen.utils.ZJumpUtil;
import com.calrenor.palm.kitchen.ui.web.ZComWebActivity;
import com.calrenor.palm.kitchen.view.ZLikeHeaderLayout;
import com.calrenor.palm.kitchen.view.headrecyclerview.WrapRecyclerView;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The implemented interfaces supply the callbacks further down: onClick for header and input
 * views, onItemClick for the episode grid, onReport from the comment adapter, loadNext for the
 * pager and onShare for sharing. The detail response typed as ZCourseDetail arrives in
 * onSuccessResponse and onFailResponse.
 */
public class ZCourseDetailTWActivity extends ZNetToolBarActivity<ZCourseDetail>
        implements View.OnClickListener, AdapterView.OnItemClickListener, ZCourseCommentAdapter.OnReportListener,
        ZLoadListener, ZShareRequestListener.OnResponseListener {
    private WrapRecyclerView recyclerView;
    private View headerView;
    private ImageView postImage;
    private TextView playNumText;
    private TextView updateToText;
    private TextView titleText;
    private TextView descText;
    private TextView buyBtn;
    private TextView singleBuyBtn;
    private TextView seriesBuyBtn;
    private TextView collectBtn;
    private TextView shareBtn;
    private TextView zanNumText;
    private ImageView zanBtn;
    private TextView homeworkBtn;
    private ImageView expandCourseBtn;
    private GridView courseGrid;
    private TextView commentTitleText;
    private TextView commentBtn;
    private ImageView expandBtn;
    private ImageView playBtn;
    private WebView detailWebView;
    /**
     * Bound to the episode grid. It holds either the first 16 episodes or all of them, as the same
     * item objects found in courseDetail.getData(), so a selection flag set through either list
     * shows in both.
     */
    private ZCourseGridAdapter courseGridAdapter;
    private List<ZCourseItem> gridCourses;
    private RecyclerView relatedList;
    private LinearLayout relatedLayout;
    private View commentLayout;
    private EditText commentEdit;
    private TextView normalCommentBtn;
    private ZCourseCommentAdapter commentAdapter;
    /**
     * The one comment list handed to both the pager and commentAdapter. Pages fill it through the
     * pager, and CommentCallback inserts newly posted comments at index 0.
     */
    private List<ZCardComment> comments;
    private List<ZCourseRelate.DataBean> relatedCourses;
    private FoodRelatedCoursesAdapter relatedCoursesAdapter;
    private ZLikeHeaderLayout likeHeaderLayout;
    /**
     * Likes for the current episode. Each loadLikeCount response replaces it, and a local like
     * prepends the user and bumps its total.
     */
    private ZClassDetail likeDetail;
    /**
     * Read from the intent. It keys the detail load, comment paging and comment posting.
     */
    private String classId;
    private ZCourseDetail courseDetail;
    /**
     * Created in initView as a ZRecyclerViewPager. initLoadData and initView both use it, so
     * initView must run before the first initLoadData.
     */
    private ZPageResponse pager;
    /**
     * Set by PageCallback when the first comment page finishes. Together with dataLoaded it gates
     * showContentView, and initLoadData resets both.
     */
    private boolean pageLoaded;
    private boolean dataLoaded;
    private boolean initialized = false;
    /**
     * Taken from the total in the first comment page response and incremented locally after each
     * successful post. The comment title shows this value.
     */
    private int commentCount;
    /**
     * Kept so the report dialog can be reopened from onActivityResult after a login prompt
     * interrupted it.
     */
    private ZCardComment reportComment;
    /**
     * The trimmed text captured at submit time. CommentCallback writes it into the returned
     * comment before clearing it.
     */
    private String commentText;
    /**
     * The comment being answered, or null for a top-level comment. hideCommentInput clears it.
     */
    private ZCardComment replyTo;
    private ZDialogUtil loadingDialog;
    private ZShareUtil shareHelper;
    /**
     * The share content last passed to onShare. ShareCallback reads its templates and link.
     */
    private ZShare shareInfo;
    private CourseApi courseApi;
    private CommentApi commentApi;
    private ZConfigAPI likeApi;
    private String detailHtml;
    private String shareUrl;
    private ZUser user;
    private String userId;
    /**
     * Request codes handed to login checks and startActivityForResult. onActivityResult branches
     * on them.
     */
    private final int reportRequestCode = 2448;
    private final int commentRequestCode = 2457;
    private final int buyRequestCode = 2452;
    private final int loginRequestCode = 39236;
    /**
     * Null means the last order was for the whole series; otherwise it is the single episode
     * ordered. onActivityResult uses this to decide which items to mark bought.
     */
    ZCourseItem selectedBuyItem = null;
    /**
     * Sent to ZBuyActivity as the "price" extra. The buy handlers set it before they create the
     * order.
     */
    private float buyPrice;
    private String buyImage;
    /**
     * The selected episode's islink value. "0" hides the link button and "1" shows it; any other
     * value leaves its visibility unchanged.
     */
    private String linkState;
    private TextView linkBtn;
    /**
     * The course id of the last related-courses request. It is passed on when the related section
     * is tapped.
     */
    private String relatedCourseId;
    /**
     * Handles only TwCourseRelate requests. getData parses the response into relatedCourses, and
     * doFinally sets the section's visibility from whether that list ended up empty.
     * loadRelatedCourses clears the list before sending, so a response that adds nothing leaves
     * the section hidden.
     */
    private ZReqInterface relateListener = new ZReqInterface() {
        @Override
        public void getEmptyData(ZReq request) {
        }
        @Override
        public void getData(ZReq request) {
            switch (request.mZReqMethond){
                case TwCourseRelate:
                    handleRelatedJson(request.respData);
                    break;
                default:break;
            }
        }
        @Override
        public void doFinally(ZReq request) {
            switch (request.mZReqMethond){
                case TwCourseRelate:
                    // The header label and the list are shown or hidden together. This keeps the
                    // "more" entry from appearing without any items.
                    if(relatedCourses.isEmpty()){
                        relatedLayout.setVisibility(View.GONE);
                        relatedList.setVisibility(View.GONE);
                    } else {
                        relatedLayout.setVisibility(View.VISIBLE);
                        relatedList.setVisibility(View.VISIBLE);
                    }
                    // Notified after the visibility change so the list redraws with whatever
                    // handleRelatedJson left in relatedCourses.
                    relatedCoursesAdapter.notifyDataSetChanged();
                    break;
                default:break;
            }
        }

        @Override
        public void getErrorData(ZReq request) {
            switch (request.mZReqMethond){
                case TwCourseRelate:
                    // On error both views are hidden and the list is left as loadRelatedCourses
                    // cleared it.
                    relatedList.setVisibility(View.GONE);
                    relatedLayout.setVisibility(View.GONE);
                    break;
                default:break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here. View lookups happen in initView and data setup in initData.
        setContentView(R.layout.activity_course_detail);
    }

    @Override
    public void onCreateCustomToolBar(Toolbar toolbar) {
        super.onCreateCustomToolBar(toolbar);
    }

    /**
     * Comments fill a WrapRecyclerView, and header_course_detail is added as its header. Every
     * header widget is found through headerView, while the comment input bar lives in the activity
     * layout and is found with findView.
     */
    @Override
    public void initView() {
        recyclerView = (WrapRecyclerView) findView(R.id.id_course_detail_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // The pager's response callback holds this activity only through a weak reference. Pages
        // are fetched through loadNext.
        pager = new ZRecyclerViewPager(new PageCallback<ZCourseDetailTWActivity>(this), this);
        // Inflated against recyclerView with attachToRoot false, so the parent's layout params
        // apply while addHeaderView does the attaching.
        headerView = inflater.inflate(R.layout.header_course_detail, recyclerView, false);
        collectBtn = (TextView) headerView.findViewById(R.id.id_class_collect);
        homeworkBtn = (TextView) headerView.findViewById(R.id.id_course_class_homework);
        expandCourseBtn = (ImageView) headerView.findViewById(R.id.id_class_expand_course);
        detailWebView = (WebView) headerView.findViewById(R.id.id_class_detailMS);
        linkBtn = (TextView) headerView.findViewById(R.id.id_class_tw);

        shareBtn = (TextView) headerView.findViewById(R.id.id_class_share);
        zanNumText = (TextView) headerView.findViewById(R.id.id_class_zan_num);
        zanBtn = (ImageView) headerView.findViewById(R.id.id_class_zan_btn);
        likeHeaderLayout = (ZLikeHeaderLayout)headerView.findViewById(R.id.id_class_like_headers);
        zanBtn = (ImageView) headerView.findViewById(R.id.id_class_zan_btn);
        relatedList = (RecyclerView) headerView.findViewById(R.id.related_class_list);
        // Created only when absent, so the adapter, relateListener and handleRelatedJson all share
        // one list instance.
        if (relatedCourses == null) {
            relatedCourses = new ArrayList<>();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedList.setLayoutManager(linearLayoutManager);
        relatedCoursesAdapter = new FoodRelatedCoursesAdapter(context, relatedCourses, 0);
        relatedList.setAdapter(relatedCoursesAdapter);
        relatedLayout = (LinearLayout) headerView.findViewById(R.id.related_class_btn);
        relatedLayout = (LinearLayout) headerView.findViewById(R.id.related_class_btn);
        updateToText = (TextView) headerView.findViewById(R.id.id_class_update_to);
        postImage = (ImageView) headerView.findViewById(R.id.id_course_post);
        playNumText = (TextView) headerView.findViewById(R.id.id_course_play_num);
        titleText = (TextView) headerView.findViewById(R.id.id_course_title);
        descText = (TextView) headerView.findViewById(R.id.id_course_desc);
        buyBtn = (TextView) headerView.findViewById(R.id.food_class_goumai);
        singleBuyBtn = (TextView) headerView.findViewById(R.id.food_class_danjigoumai);
        seriesBuyBtn = (TextView) headerView.findViewById(R.id.food_class_quantaogoumai);
        // Buys the selected episode. After the login check it takes the first item flagged as
        // selected, records its image and price, shows the loading dialog and asks for an order
        // for that course id. BuyCallback then opens the purchase screen.
        singleBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result ends the handler. loginRequestCode is the code onActivityResult
                // watches in order to reload after a login.
                if (!userManager.isLoginAndLogin(ZCourseDetailTWActivity.this, loginRequestCode)) {
                    ZLogUtil.d("ZGY", "============isLoginAndLogin==没有登录==========");
                } else {
                    ZLogUtil.d("ZGY", "============isLoginAndLogin==已经登录==========");
                    for (ZCourseItem item: courseDetail.getData()) {
                        if (item.isSelect()) {
                            selectedBuyItem = item;
                            break;
                        }
                    }
                    buyImage = selectedBuyItem.getCourse_image();
                    // A price that fails to parse leaves buyPrice at whatever it held before.
                    try {
                        buyPrice = Float.parseFloat(selectedBuyItem.getPrice());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    loadingDialog.showLoadingDialog("请稍等...");
                    courseApi.createCourseOrder("" + selectedBuyItem.getCourse_id(), new BuyCallback(ZCourseDetailTWActivity.this));
                }
            }
        });
        // Buys the whole series, priced as the sum of the episodes not yet bought. Example: prices
        // "10", "12.5" and "abc" with the first already bought give 0 + 12.5 + 0 = 12.5, because
        // an unparsable price counts as 0.
        seriesBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userManager.isLoginAndLogin(ZCourseDetailTWActivity.this, loginRequestCode)) {
                    return;
                }
                // Clearing selectedBuyItem marks this as a series order, so a successful result
                // later marks every episode bought.
                selectedBuyItem = null;
                buyPrice = 0;
                for (ZCourseItem item: courseDetail.getData()) {
                    if (!item.isBuy()) {
                        float price = 0;
                        try {
                            price = Float.parseFloat(item.getPrice());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        buyPrice += price;
                    }
                }
                buyImage = courseDetail.getSeries_image();
                loadingDialog.showLoadingDialog("请稍等...");
                courseApi.createSeriesOrder(courseDetail.getSeries_id(), new BuyCallback(ZCourseDetailTWActivity.this));
            }
        });
        // Opens the related activity page in ZComWebActivity, titled with the series name and
        // without a header. It does nothing when the relate_activity value is the empty string.
        homeworkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(courseDetail.getRelate_activity())) {
                    String url = "http://h5.recipes.example/activity/view.html?" + "&type=" + 3 + "&id=" + courseDetail.getRelate_activity();
                    ZLogUtil.d("wqwqZCourseDetailActivity","urlwq2: " + url);
                    Intent intent = new Intent(context, ZComWebActivity.class);
                    intent.putExtra("intent_web_url", url);
                    intent.putExtra("intent_web_title", courseDetail.getSeries_name());
                    intent.putExtra("intent_web_no_header", true);
                    context.startActivity(intent);
                }
            }
        });
        // Toggles both purchase options together, using singleBuyBtn's visibility as the current
        // state.
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (singleBuyBtn.getVisibility() == View.VISIBLE) {
                    singleBuyBtn.setVisibility(View.GONE);
                    seriesBuyBtn.setVisibility(View.GONE);
                } else {
                    singleBuyBtn.setVisibility(View.VISIBLE);
                    seriesBuyBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        courseGrid = (GridView) headerView.findViewById(R.id.id_course_grid);
        commentTitleText = (TextView) headerView.findViewById(R.id.id_course_comment_title);
        commentBtn = (TextView) headerView.findViewById(R.id.id_course_comment_btn);
        expandBtn = (ImageView) headerView.findViewById(R.id.id_course_expand_btn);
        playBtn = (ImageView) headerView.findViewById(R.id.id_course_play_btn);
        comments = new ArrayList<>();
        // The pager receives the same list instance the adapter shows, so pages it loads appear in
        // the list.
        pager.setDataList(comments);
        commentAdapter = new ZCourseCommentAdapter(comments, context);
        commentAdapter.setListener(this);
        recyclerView.addHeaderView(headerView);
        recyclerView.setAdapter(commentAdapter);
        // The adapter is read back from recyclerView after setAdapter, so the pager gets the
        // adapter the list actually holds. The header counts as a row there, which is why the item
        // click below subtracts one.
        pager.setAdapter(recyclerView.getAdapter());
        // Hidden and collapsed until populateHeader finds more than 16 episodes.
        expandBtn.setSelected(false);
        expandBtn.setVisibility(View.GONE);
        expandBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        // The pager's scroll listener decides when to request the next comment page through
        // loadNext.
        recyclerView.addOnScrollListener((RecyclerView.OnScrollListener) pager.bandScroller());
        commentLayout = findView(R.id.id_course_comment_layout);
        // The input bar stays hidden until showCommentInput opens it for a new comment or a reply.
        commentLayout.setVisibility(View.GONE);
        commentEdit = (EditText) findView(R.id.id_edit_comment);
        normalCommentBtn = (TextView) findView(R.id.id_course_normal_btn);
        normalCommentBtn.setOnClickListener(this);

        // Starts empty. populateHeader fills it once the detail has loaded.
        gridCourses = new ArrayList<>();
        courseGridAdapter = new ZCourseGridAdapter(gridCourses, context);
        courseGrid.setAdapter(courseGridAdapter);
        courseGrid.setOnItemClickListener(this);
        commentAdapter.setOnItemClickListener(new ZBaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                if (!userManager.isLoginAndLogin(ZCourseDetailTWActivity.this, commentRequestCode)) {
                    return;
                }

                // Row 0 is the header. Example: tapping the first comment reports position 1,
                // which is comments.get(0).
                replyTo = comments.get(position - 1);
                showCommentInput();
            }
        });
        // A one-element array lets the anonymous listener flip a flag that a captured local could
        // not change. It starts collapsed.
        final boolean[] descExpanded = {false};
        expandCourseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (descExpanded[0]) {
                    expandCourseBtn.setBackgroundResource(R.drawable.bg_class_expand_course_n);
                    descText.setVisibility(View.GONE);
                    descExpanded[0] = false;
                } else {
                    expandCourseBtn.setBackgroundResource(R.drawable.bg_class_expand_course_y);
                    descText.setVisibility(View.VISIBLE);
                    descExpanded[0] = true;
                }

            }
        });
    }

    /**
     * The API objects are created before initLoadData because it calls courseApi at once. The
     * cached user and userId are then used by the like and collect handlers.
     */
    @Override
    public void initData() {
        courseApi = new CourseApi();
        commentApi = new CommentApi();
        shareHelper = new ZShareUtil(context);
        loadingDialog = new ZDialogUtil(context);
        likeApi = new ZConfigAPI();
        initLoadData();
        user = userManager.getUser();
        if (user != null) {
            userId = user.getUser_id();
            // Reached only when a user is stored. userId comes from that user and is logged here.
            ZLogUtil.d("wqonActivityResult", "============getUser_id============/" + userId.toString() + "==/" + user.getUser_id());
        }
    }

    @Override
    public void initIntent() {
        super.initIntent();

        // The "ClassDetail" extra is compared with course ids in onSuccessResponse to choose which
        // episode to open.
        classId = getIntent().getStringExtra("intent_class_id");
        classDetailJson = getIntent().getStringExtra("ClassDetail");
        // Normalised to the empty string so the equals checks in onSuccessResponse never run on
        // null.
        if (classDetailJson == null)
        {
            classDetailJson = "";
        }
        // The title is blank until onSuccessResponse sets it to the album name.
        myToolBar.setTitle("");
    }

    /**
     * Resets courseDetail and both load flags, then starts the detail and first comment page
     * requests together. showContentView waits for both fresh answers. initData calls it, and
     * onActivityResult calls it again after a login.
     */
    @Override
    public void initLoadData() {
        super.initLoadData();
        courseDetail = null;
        pageLoaded = false;
        dataLoaded = false;
        courseApi.loadCourseDetail(classId, this);
        pager.loadInitData();
    }
    /**
     * The last parsed related-courses response. handleRelatedJson sets it.
     */
    private ZCourseRelate relateResult;
    /**
     * Fills the header for the episode at selectedIndex and rebinds the header click listeners.
     * Only showContentView calls it, once both loads are done, so courseDetail is in place.
     */
    private void populateHeader() {
        if (courseDetail == null) {
            return;
        }
        ZLogUtil.d("wqwqpopulateHeader111", "前");
        // With no episodes it stops here, so the header is left unfilled.
        if (courseDetail.getData().size()<1)
        {
            return;
        }
        ZLogUtil.d("wqwqpopulateHeader222", "后");
        // -1 means the intent named no known episode, so the last one is used. Example: 12
        // episodes give selectedIndex 11.
        if (selectedIndex == -1)
        {
            selectedIndex =courseDetail.getData().size()- 1;
        }
        ZLogUtil.d("wqwqmwqpointpopulateHeader", ""+selectedIndex);

        playNumText.setText("上课人数：" + courseDetail.getData().get(selectedIndex).getVideo_watchcount());
        // The update label uses the episode count from the list size.
        updateToText.setText("更新至" + courseDetail.getData().size() + "集");
        updateCollectState(selectedIndex);
        linkState = courseDetail.getData().get(selectedIndex).getIslink();
        if (linkState.equals("0")) {
            linkBtn.setVisibility(View.GONE);
        }
        else if (linkState.equals("1")) {
            linkBtn.setVisibility(View.VISIBLE);
        }
        // The link target is read at tap time from selectedIndex. onItemClick also replaces this
        // listener with one bound to the tapped position.
        linkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUrl = courseDetail.getData().get(selectedIndex).getShare_url();
                Uri uri = Uri.parse(shareUrl);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        detailHtml = courseDetail.getData().get(selectedIndex).getDetail();

        detailWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The detail HTML goes through ZComUtil.getNewContent and is loaded with a fixed base URL,
        // so relative references in it resolve against that base.
        detailWebView.loadDataWithBaseURL("https://api.recipes.example", ZComUtil.getNewContent(detailHtml), "text/html", "UTF-8", null);

        // Page 1 of related courses for the selected episode's course id.
        loadRelatedCourses(1,courseDetail.getData().get(selectedIndex).getCourse_id()+"");

        loadLikeCount(courseDetail.getData().get(selectedIndex));
        // The like button acts only while not yet selected; there is no unlike path. It updates
        // locally first: selects the button, sets is_like, prepends the user's avatar entry,
        // raises the total and redraws the avatars. Then it records the like in syncTask and sends
        // likeCourse.
        zanBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ZLogUtil.d("wq", "============getUser_id===。。=========/");
                if (!userManager.isLoginAndLogin(ZCourseDetailTWActivity.this, loginRequestCode)) {
                    return;
                }
                ZCourseItem zCourseItem = null;
                for (ZCourseItem item: courseDetail.getData()) {
                    if (item.isSelect()) {
                        zCourseItem = item;
                        break;
                    }
                }

                if (!ZFactoryImpl.newInstance().getUserManager().isLoginAndLogin(this, 9)) {
                    return;
                }

                if(!v.isSelected()){
                    zanBtn.setSelected(true);
                    zCourseItem.setIs_like(1);
                    ZCardLike zCardLike=new ZCardLike();
                    zCardLike.setHead_img(ZFactoryImpl.newInstance().getUserManager().getUser().getHeadphoto());
                    zCardLike.setUser_id(ZFactoryImpl.newInstance().getUserManager().getUid());
                    zCardLike.setIs_talent(ZFactoryImpl.newInstance().getUserManager().getUser().getIstalent());
                    if (likeDetail == null) {
                        likeDetail = new ZClassDetail();
                    }
                    // The list is created when missing so the first like has somewhere to go.
                    List<ZCardLike> like = likeDetail.getData();
                    if (like == null) {
                        like = new ArrayList<>();
                    }
                    like.add(0, zCardLike);

                    likeDetail.setData(like);
                    try {
                        // Example: a total of "4" becomes "5" and the label shows 5. A total that
                        // does not parse leaves both the total and the label unchanged.
                        int total = Integer.parseInt(likeDetail.getTotal()) + 1;
                        likeDetail.setTotal("" + (total));
                        zanNumText.setText(String.format("%s位厨友觉得很赞", likeDetail.getTotal()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    likeHeaderLayout.addLikeHeader("" + zCourseItem.getCourse_id(), likeDetail.getData());
                    syncTask.zan("" + zCourseItem.getCourse_id(), true);
                    courseApi.likeCourse(zCourseItem.getCourse_id(), userId, "12", context, user.getToken());
                }

            }
        });
        // Flips is_collect on the selected episode: 0 becomes "1" and any other value becomes "0".
        // The request goes out only when both userId and user are known. collectBtn and the grid
        // adapter are handed to collectCourse, so any view refresh after the request happens
        // there.
        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZLogUtil.d("wq", "============getUser_id============/");

                if (!userManager.isLoginAndLogin(ZCourseDetailTWActivity.this, loginRequestCode)) {
                    return;
                }

                ZCourseItem zCourseItem = null;
                for (ZCourseItem item: courseDetail.getData()) {
                    if (item.isSelect()) {
                        zCourseItem = item;
                        break;
                    }
                }

                String isCollect;
                // 收藏和取消 收藏
                if (zCourseItem.getIs_collect() == 0) {
                    isCollect = "1";
                    zCourseItem.setIs_collect(1);
                } else {
                    isCollect = "0";
                    zCourseItem.setIs_collect(0);

                }
                if (userId != null && user != null) {
                    courseApi.collectCourse(context, userId, "" + zCourseItem.getCourse_id(), isCollect, collectBtn, courseGridAdapter, user.getToken());
                }
            }
        });

        // Builds a ZShare from the selected episode's share title, content and image, plus a link
        // carrying the series id and course id, and hands it to onShare.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ZCourseItem zCourseItem = null;
                for (ZCourseItem item: courseDetail.getData()) {
                    if (item.isSelect()) {
                        zCourseItem = item;
                        break;
                    }
                }

                shareInfo = null;

                if (shareInfo == null) {
                    ZShare shareInfo = new ZShare();
                    shareInfo.setLink("http://h5.recipes.example/course/view.html?" + "&type=" + 3 + "&series_id=" + courseDetail.getSeries_id() + "&food_course_id=" + zCourseItem.getCourse_id());
                    shareInfo.setWx_circle(zCourseItem.getShare_content());
                    shareInfo.setWx_friend(zCourseItem.getShare_content());
                    shareInfo.setWx_friend_title(zCourseItem.getShare_title());
                    shareInfo.setZone_friend_title(zCourseItem.getShare_title());
                    shareInfo.setZone_friend(zCourseItem.getShare_content());
                    shareInfo.setSina_title(zCourseItem.getShare_title());
                    shareInfo.setSina(zCourseItem.getShare_content());
                    shareInfo.setImgUrl(zCourseItem.getShare_image());

                    onShare(shareInfo);
                } else {
                    shareHelper.show(recyclerView);
                }
            }
        });
        // Opens the full related list for the course id most recently loaded, with the TaiWanIP
        // type.
        relatedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZCourseDetailTWActivity.this, FoodRelatedCoursesActivity.class);
                intent.putExtra("param_related_course_id",relatedCourseId);
                intent.putExtra("param_related_course_type", ZConstant.IPType.TaiWanIP);
                startActivity(intent);
            }
        });
        // Starts with the series name. The selected episode's name replaces it below when episodes
        // exist.
        titleText.setText(courseDetail.getSeries_name());
        // An empty series title hides the description; otherwise it is rendered from HTML.
        // Visibility is not set back to visible here.
        if (TextUtils.isEmpty(courseDetail.getSeries_title())) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setText(Html.fromHtml(courseDetail.getSeries_title()));
        }

        // By now commentCount holds the first page's total, because PageCallback stores it before
        // pageLoaded is set.
        commentTitleText.setText(commentCount + "条评论");

        if (courseDetail.getData() == null) {
            return;
        }

        // At most 16 episodes show while collapsed, and the expand button appears only when there
        // are more. Example: 20 episodes put items 0 to 15 in the grid with the button visible.
        if (courseDetail.getData().size() > 16) {
            gridCourses.clear();
            gridCourses.addAll(courseDetail.getData().subList(0,16));
            expandBtn.setVisibility(View.VISIBLE);
        } else {
            expandBtn.setVisibility(View.GONE);
            gridCourses.clear();
            gridCourses.addAll(courseDetail.getData());
        }
        if (courseDetail.getData().size() > 0) {
            // The selection flag is what the grid, updateBuyButtons and the click handlers search
            // for, so it has to be set before updateBuyButtons runs.
            courseDetail.getData().get(selectedIndex).setSelect(true);
            titleText.setText(courseDetail.getData().get(selectedIndex).getCourse_name());
            // The poster URL gets a crop suffix from ZBitmapUtil.cropImg, built from postImage's
            // measured width and height.
            imageLoader.loadNormalImage(courseDetail.getData().get(selectedIndex).getCourse_image() + ZBitmapUtil.cropImg(postImage.getMeasuredWidth(), postImage.getMeasuredHeight()), postImage);
        }
        updateBuyButtons();
        courseGridAdapter.notifyDataSetChanged();
        // The play listener is attached only once episode data exists.
        playBtn.setOnClickListener(this);
    }

    /**
     * The list is cleared before sending so a previous episode's related courses do not show. The
     * id is stored for the "more" entry, and the request asks for a page of 10.
     */
    private void loadRelatedCourses(int page,String courseId) {
        relatedCourses.clear();
        relatedCourseId = courseId;
        ZReq.build(ZReqMethod.TwCourseRelate, relateListener)
                .param(ZReqParams.CourseRelate(courseId, page, 10))
                .send();
    }
    /**
     * Fetches the like list for one course. The response resolves the item by scanning for the
     * selected flag when it arrives, not from the zCourseItem argument.
     */
    private void loadLikeCount(ZCourseItem zCourseItem) {

        ZLogUtil.d("wqwq","zCourseItem"+zCourseItem.getVideo_watchcount()+"=="+zCourseItem.getIs_like());

        courseApi.loadLikes("" + zCourseItem.getCourse_id(), new ZSimpleListener<ZClassDetail>() {
            @Override
            public void onResponse(ZBaseResult<ZClassDetail> data) {
                ZCourseItem item = null;
                for (ZCourseItem i: courseDetail.getData()) {
                    if (i.isSelect()) {
                        item = i;
                        break;
                    }
                }
                ZLogUtil.d("wqwqsetClassLikeCount","mCourseDetail.getData().size(): "+courseDetail.getData().size());

                likeDetail = data.getData();
                // A missing result or a total of "0" shows the prompt text; otherwise the label
                // shows the total.
                if (likeDetail == null || "0".equals(likeDetail.getTotal())) {
                    zanNumText.setText("赞美是一种美德，点个赞呗");
                }else {
                    zanNumText.setText(String.format("%s位厨友觉得很赞", likeDetail.getTotal()));
                }

                if (item != null && likeDetail != null) {
                    ZLogUtil.d("wqwqsetClassLikeCount","item4.getCourse_id()"+item.getCourse_id()+ "//mzclassDetail.getData()=="+likeDetail.getData().size());

                    likeHeaderLayout.addLikeHeader(""+item.getCourse_id(),likeDetail.getData());
                    // The button state follows the item's own is_like flag, not the fetched like
                    // list.
                    if (item.getIs_like() == 1){
                        zanBtn.setSelected(true);
                    }
                    else{
                        zanBtn.setSelected(false);
                    }
                    courseGridAdapter.notifyDataSetChanged();

                }

            }
        });
    }

    /**
     * Mirrors the episode's is_collect flag into collectBtn: 1 selects the button and any other
     * value deselects it.
     */
    private void updateCollectState(int position) {
        if (courseDetail.getData().get(position).getIs_collect() == 1) {
            collectBtn.setSelected(true);
        } else {
            collectBtn.setSelected(false);
        }
    }

    /**
     * dataLoaded is set before any early return, so the gate in showContentView counts a failed or
     * empty detail as finished too.
     */
    @Override
    public void onSuccessResponse(ZBaseResult<ZCourseDetail> data) {
        collectBtn.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.VISIBLE);
        dataLoaded = true;
        // Finishing or no data: the empty view shows unless the activity is finishing, and the
        // method stops.
        if (isFinishing() || data.getData() == null) {
            if (!isFinishing()) {
                showEmptyView();
            }
            return;
        }
        courseDetail = data.getData();
        if(courseDetail!=null){
            myToolBar.setTitle(courseDetail.getAlbum());
        }
        //get course's id
        String ids = "";
        // One pass builds the id list and picks the episode named by the intent, taking
        // selectedIndex as episode minus one. Example: extra "305" matching course 305 with
        // episode 3 gives index 2. This assumes episodes are numbered from 1 in list order.
        for (ZCourseItem item: data.getData().getData()) {
            ZLogUtil.d("wqwqmwqpointonResponse",classDetailJson);

            if (!classDetailJson.equals("") && classDetailJson.equals(""+ item.getCourse_id()))
            {
                ZLogUtil.d("wqwqmwqpointonResponsegetCourse_id ",""+ item.getCourse_id());
                ZLogUtil.d("wqwqmwqpointonResponsegetgetEpisode ",""+ item.getEpisode());
                selectedIndex = item.getEpisode()-1;

            }
            ZLogUtil.d("wqwqmwqpointonResponse",""+selectedIndex);

            ids += item.getCourse_id() + ",";
        }
        // Proceeds only if the first comment page is also done; otherwise PageCallback triggers it
        // later.
        showContentView();
        ZLogUtil.d("wqwqZCourseDetailActivity", "ids1 :" + ids);
        if ("".equals(ids)) {
            return;
        }
        // Drops the trailing comma. Example: "11,12,13," becomes "11,12,13".
        ids = ids.substring(0, ids.length() - 1);
        ZLogUtil.d("wqwqZCourseDetailActivity", "ids2 :" + ids);
        // Asks which of these courses the user has bought. Entries with value 1 mark matching
        // items, and the buttons are refreshed once the whole map is applied.
        courseApi.queryBuyState(ids, new ZSimpleListener<ZBuyItem>() {
            @Override
            public void onResponse(ZBaseResult<ZBuyItem> data) {
                if (data.getData() == null || data.getData().getMap() == null) {
                    return;
                }
                Map<String, Integer> map = data.getData().getMap();
                for (String key: map.keySet()) {
                    if (map.get(key) == 1) {
                        markBought(key);
                    }
                }
                updateBuyButtons();
            }
        });
    }

    /**
     * Compares as strings because the buy-state map is keyed by strings. Every item with that id
     * is marked.
     */
    private void markBought(String courseId) {
        for (ZCourseItem item: courseDetail.getData()) {
            if (courseId.equals("" + item.getCourse_id())) {
                item.setIsBuy(true);
            }
        }
    }

    /**
     * Also sets dataLoaded, so the load counts as finished. Error code 10001 goes to
     * tokenErrorTips instead of the error view.
     */
    @Override
    public void onFailResponse(ZBaseError error) {
        dataLoaded = true;
        if (isFinishing()) {
            return;
        }
        if (10001 == error.getErrorCode()) {
            tokenErrorTips();
            return;
        }

        showErrorView();
    }

    @Override
    public void emptyData() {

    }

    public void onRefreshSuccess(ZBaseResult<ZCourseDetail> data) {

    }

    public void onRefreshError(ZBaseError error) {

    }

    /**
     * The gate for both loads. Whichever response arrives second makes the call that shows the
     * content and populates the header. After initLoadData resets the flags, the same sequence
     * runs again.
     */
    @Override
    public void showContentView() {
        if (pageLoaded && dataLoaded) {
            super.showContentView();
            populateHeader();
        }
    }

    /**
     * Rereads the user so userId matches the current login state when the screen comes back, then
     * redraws the grid.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ZLogUtil.d("wqwqZCourseDetailActivity","==wqwq==onRestart==");
        user = userManager.getUser();
        if (user != null) {
            userId = user.getUser_id();
            ZLogUtil.d("wqonActivityResult", "============getUser_id============/" + userId.toString() + "==/" + user.getUser_id());
        }
        courseGridAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZLogUtil.d("wqwqonDestroy","onDestroy");

    }
    /**
     * The hint depends on replyTo, so set replyTo before calling this.
     */
    private void showCommentInput(){
        commentLayout.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
         if (replyTo == null) {
            commentEdit.setHint("请输入评论内容");
        } else {
            commentEdit.setHint("回复 " + replyTo.getNick());
        }
        showInputMethod(commentEdit);
    }

    /**
     * Clearing replyTo makes the next comment top-level unless a row tap sets it again.
     */
    private void hideCommentInput() {
        replyTo = null;
        commentLayout.setVisibility(View.GONE);
        hideInputMethod();
        commentEdit.clearFocus();
    }

    /**
     * Back while the comment field has focus closes the input instead of leaving the screen.
     * hideCommentInput clears focus, so the next back press passes through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && commentEdit.hasFocus()) {
            hideCommentInput();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_course_comment_btn:
                // 判断是否登录
                if (userManager.isLoginAndLogin(this, commentRequestCode)) {
                    replyTo = null;
                    showCommentInput();
                }
                break;
            case R.id.id_course_expand_btn:
                // The current grid size decides the direction. Example with 20 episodes: a
                // collapsed grid of 16 is not over 16, so it expands to 20; the next tap sees 20
                // and collapses back to 16. With 16 or fewer episodes the button is hidden.
                if (gridCourses.size() > 16) {
                    gridCourses.clear();
                    gridCourses.addAll(courseDetail.getData().subList(0, 16));
                } else {
                    gridCourses.clear();
                    gridCourses.addAll(courseDetail.getData());
                }
                courseGridAdapter.notifyDataSetChanged();
                expandBtn.setSelected(!expandBtn.isSelected());
                break;
            case R.id.id_course_normal_btn:
                // The text is trimmed, so whitespace-only input gets the empty-content toast and
                // nothing is sent.
                commentText = commentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(commentText)) {
                    showToast((CharSequence) "评论内容不能为空~");
                } else {
                    submitComment();
                }
                break;
            case R.id.id_course_play_btn:
                playCurrentVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Plays the selected episode. Free episodes, where ischarge is not "1", open the player
     * straight away. Charged ones need isBuy, and also a locally cached URL for the file name
     * after the last slash; without one it returns silently. Example: ".../video/clip.mp4" is
     * looked up as "clip.mp4".
     */
    private void playCurrentVideo() {

        ZCourseItem item = null;
        for (ZCourseItem i: courseDetail.getData()) {
            if (i.isSelect()) {
                item = i;
                break;
            }
        }
        if ("1".equals(item.getIscharge())) {
            if (item.isBuy()) {
                String name = item.getCourse_video();
                name = name.substring(name.lastIndexOf("/") + 1);
                String url = ZVideoCacheManage.getLocalVideoUrl(name);
                ZLogUtil.d("wqwqZCourseDetailActivityplayCurrentVideo ","name:" + name + "/url " + url + " /item.getCourse_video()"+item.getCourse_video());
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                ZJumpUtil.jumpPlayVideo(context, String.valueOf(item.getCourse_id()), ZConstant.VideoType.FineFoodIP, "");
            } else {
                showToast((CharSequence) "您还没有购买该视频");
            }
        } else {
            ZJumpUtil.jumpPlayVideo(context, String.valueOf(item.getCourse_id()), ZConstant.VideoType.FineFoodIP, "");
        }
    }

    /**
     * Comment pages are requested for classId with type "2", the same type submitComment posts
     * with.
     */
    @Override
    public void loadNext(int currentPage, ZResponseListener callback) {
        commentApi.loadComments(classId, "2", currentPage, callback);
    }

    @Override
    public void onReport(ZCardComment data) {
        // Stored before the login check so onActivityResult can reopen the dialog once a login
        // succeeds.
        reportComment = data;
        if (userManager.isLoginAndLogin(this, reportRequestCode)) {
            showReportDialog();
        }
    }

    private void submitComment() {
        loadingDialog.showLoadingDialog("正在提交，请稍等...");
        // The parent id comes from replyTo and is null for a top-level comment.
        commentApi.postComment(classId, replyTo == null ? null : replyTo.getId(), "2", commentText, new CommentCallback(ZCourseDetailTWActivity.this));
    }

    private void submitReport(String reason) {
        loadingDialog.showLoadingDialog("正在提交，请稍等...");
        // reportComment must be set, which onReport does before the dialog can open.
        commentApi.reportComment(reportComment.getId(), "0", reason, new ReportCallback(ZCourseDetailTWActivity.this));
    }

    /**
     * Opens an edit dialog for the report reason. An empty trimmed reason shows a toast and
     * returns without submitting.
     */
    public void showReportDialog() {
        final View reportView = LayoutInflater.from(this).inflate(R.layout.comment_edit, null);
        final EditText editText = (EditText) reportView.findViewById(R.id.editText1);

        showInputMethod(editText);
        ZDialogUtil.showEditDialog("请输入举报原因", context, reportView, new ZDialogUtil.onDialogClickListener() {
            @Override
            public void clickOk() {
                String reason = editText.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    showToast((CharSequence) "举报内容不能为空！");
                    return;
                }
                submitReport(reason);
            }
        });
    }

    /**
     * shareInfo is stored before the share panel opens because ShareCallback reads it when a
     * channel is chosen.
     */
    @Override
    public void onShare(ZShare shareInfo) {
        this.shareInfo = shareInfo;
        shareHelper.setShareCallBack(new ShareCallback());
        shareHelper.show(recyclerView);
    }

    @Override
    public void onFinish() {
        // Hides the loading dialog.
        loadingDialog.hideDialog();
    }

    /**
     * The checks are independent ifs, so one result can pass through several. The Sina callback is
     * forwarded for any request code while the share helper holds a Sina login and data is
     * present. The user is reread and the grid redrawn every time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == reportRequestCode && resultCode == Activity.RESULT_OK) {
            if (reportComment != null) {
                showReportDialog();
            }
        }
        if (shareHelper.getSinaShare() != null && shareHelper.getSinaShare().getMloginService().mLogin instanceof SINALogin && data != null) {
            ((SINALogin) shareHelper.getSinaShare().getMloginService().mLogin).mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (Activity.RESULT_OK == resultCode && requestCode == buyRequestCode) {
            ZLogUtil.d("zgy", "================buy success========");
            ZLogUtil.d("wqwqonActivityResult", "================buy success========");
            // A null selectedBuyItem stands for a series order, so all episodes become bought;
            // otherwise only items whose course id matches the ordered one do.
            if (selectedBuyItem == null) {
                for (ZCourseItem item: courseDetail.getData()) {
                    item.setIsBuy(true);
                }
            } else {
                for (ZCourseItem item: courseDetail.getData()) {
                    if (item.getCourse_id() == selectedBuyItem.getCourse_id()) {
                        item.setIsBuy(true);
                    }
                }
            }
            updateBuyButtons();
        }
        if (Activity.RESULT_OK == resultCode && requestCode == loginRequestCode) {
            // A successful login reloads detail and comments so per-user states such as bought,
            // liked and collected are fetched again.
            initLoadData();
        }
        user = userManager.getUser();
        if (user != null) {
            userId = user.getUser_id();
            ZLogUtil.d("wqonActivityResult", "============getUser_id============/" + userId.toString() + "==/" + user.getUser_id());
        }
        courseGridAdapter.notifyDataSetChanged();

    }
    /**
     * Index into courseDetail.getData() of the shown episode, or -1 before any choice.
     */
    int selectedIndex = -1;
    /**
     * Acts only when the tapped episode is not yet selected. It clears every flag, selects the
     * tapped item and refreshes likes, watch count, collect state, related courses, link, detail
     * HTML, title, subject, poster and buy buttons. The grid position doubles as an index into
     * courseDetail.getData() because the grid holds a prefix of that list in the same order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean needReset = !gridCourses.get(position).isSelect();
        if (needReset) {
            for (ZCourseItem item: courseDetail.getData()) {
                item.setSelect(false);
            }
            gridCourses.get(position).setSelect(true);
            selectedIndex=position;
            loadLikeCount(courseDetail.getData().get(position));
            playNumText.setText("上课人数：" + courseDetail.getData().get(position).getVideo_watchcount());
            updateCollectState(position);
            loadRelatedCourses(1,courseDetail.getData().get(position).getCourse_id()+"");

            linkState = courseDetail.getData().get(position).getIslink();
            if (linkState.equals("0")) {
                linkBtn.setVisibility(View.GONE);
            }
            else if (linkState.equals("1")) {
                linkBtn.setVisibility(View.VISIBLE);
            }
            linkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareUrl = courseDetail.getData().get(position).getShare_url();
                    Uri uri = Uri.parse(shareUrl);
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            });

            detailHtml = courseDetail.getData().get(selectedIndex).getDetail();

            detailWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            detailWebView.loadDataWithBaseURL("https://api.recipes.example", ZComUtil.getNewContent(detailHtml), "text/html", "UTF-8", null);


            titleText.setText(courseDetail.getData().get(position).getCourse_name());
            // The description takes the episode subject here, but its visibility stays as it was.
            descText.setText(courseDetail.getData().get(position).getCourse_subject());
            imageLoader.loadNormalImage(gridCourses.get(position).getCourse_image() + ZBitmapUtil.cropImg(postImage.getMeasuredWidth(), postImage.getMeasuredHeight()), postImage);
            updateBuyButtons();
        }
        // Runs on every tap so the grid redraws the selection.
        courseGridAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when no episode is flagged as selected. A free episode, ischarge "0", hides all
     * buy buttons. A bought one shows a disabled buy button and hides the two options. Otherwise
     * the button is enabled, and the two options keep whatever visibility buyBtn's toggle gave
     * them.
     */
    private void updateBuyButtons() {

        ZCourseItem item = null;
        for (ZCourseItem i: courseDetail.getData()) {
            if (i.isSelect()) {
                item = i;
                break;
            }
        }
        if (item == null) {
            return;
        }
        ZLogUtil.d("wqwqZCourseDetailActivity", item.toString());
        if ("0".equals(item.getIscharge())) {
            buyBtn.setVisibility(View.GONE);
            singleBuyBtn.setVisibility(View.GONE);
            seriesBuyBtn.setVisibility(View.GONE);
        } else {
            buyBtn.setVisibility(View.VISIBLE);
            if (item.isBuy()) {
                buyBtn.setEnabled(false);
                singleBuyBtn.setVisibility(View.GONE);
                seriesBuyBtn.setVisibility(View.GONE);
                buyBtn.setText("已购买");
            } else {
                buyBtn.setEnabled(true);
                buyBtn.setText("购买");
            }
        }
    }
    /**
     * Holds the "ClassDetail" intent extra, set in initIntent and never null after it.
     */
    String classDetailJson = "";
    /**
     * Parses the related response with Gson. A null or empty result returns early, leaving the
     * list as loadRelatedCourses cleared it; otherwise the list's contents are replaced.
     */
    private void handleRelatedJson(String data) {
        Gson gson = new Gson();
        relateResult = gson.fromJson(data,ZCourseRelate.class);
        if (relateResult == null || relateResult.getData() == null || relateResult.getData().isEmpty()) {
            return;
        }
        relatedCourses.clear();
        relatedCourses.addAll(relateResult.getData());
        relatedCoursesAdapter.notifyDataSetChanged();
    }
    /**
     * Callback for a report request, holding the activity weakly so a finished screen is not kept
     * alive. Each step returns early if the activity is gone.
     */
    private class ReportCallback<T> extends ZSimpleListener {
        private WeakReference<T> activityRef;

        @SuppressWarnings("unchecked")
        public ReportCallback(T activity) {
            activityRef = new WeakReference(activity);
        }

        public T getActivity() {
            return activityRef.get();
        }

        @Override
        public void onResponse(ZBaseResult data) {
            ZCourseDetailTWActivity activity = (ZCourseDetailTWActivity) getActivity();
            if (activity == null) {
                return;
            }

            showToast((CharSequence) "举报成功！");
            super.onResponse(data);
        }

        @Override
        public void onErrorResponse(ZBaseError error) {

            ZCourseDetailTWActivity activity = (ZCourseDetailTWActivity) getActivity();
            if (activity == null) {
                return;
            }

            // Error code 10001 goes to tokenErrorTips and skips super.onErrorResponse.
            if (error.getErrorCode() == 10001) {
                tokenErrorTips();
                return;
            }

            showToast((CharSequence) error.getErrorMsg());
            super.onErrorResponse(error);
        }

        @Override
        public void onFinalizeResponse() {
            ZCourseDetailTWActivity activity = (ZCourseDetailTWActivity) getActivity();
            if (activity == null) {
                return;
            }

            // Closes both the loading dialog and the keyboard that showReportDialog opened.
            loadingDialog.hideDialog();
            hideInputMethod();
            super.onFinalizeResponse();
        }
    }

    /**
     * The pager's response callback. It records the comment total before passing the page to
     * super, and marks the comments as loaded when the first page finishes.
     */
    private class PageCallback<T> extends ZSimpleListener<ZPageData<ZIndexBaseItem>> {

        private WeakReference<T> activityRef;

        @SuppressWarnings("unchecked")
        public PageCallback(T activity) {
            activityRef = new WeakReference(activity);
        }

        public T getActivity() {
            return activityRef.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZPageData<ZIndexBaseItem>> data) {
            ZCourseDetailTWActivity activity = (ZCourseDetailTWActivity) getActivity();
            if (activity == null) {
                return;
            }

            try {
                // A total that does not parse leaves commentCount at its previous value.
                commentCount = Integer.parseInt(data.getData().getTotal());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            super.onResponse(data);
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            ZCourseDetailTWActivity activity = (ZCourseDetailTWActivity) getActivity();
            if (activity == null) {
                return;
            }

            super.onErrorResponse(error);
        }

        @Override
        public void onFinalizeResponse() {
            ZCourseDetailTWActivity activity = (ZCourseDetailTWActivity) getActivity();
            if (activity == null) {
                return;
            }

            // Only page 1 sets pageLoaded and calls showContentView, so later pages do not refill
            // the header.
            if (pager.getCurrentPage() == 1) {
                pageLoaded = true;
                showContentView();
            }
            super.onFinalizeResponse();
        }
    }

    /**
     * Callback for a posted comment. It fills the returned comment with the typed text, the
     * current user's id, nick and avatar, and a fixed creation-time label, then shows it at the
     * top of the list.
     */
    private class CommentCallback<T> extends ZSimpleListener<ZCardComment> {
        private WeakReference<T> activityRef;

        @SuppressWarnings("unchecked")
        public CommentCallback(T activity) {
            activityRef = new WeakReference(activity);
        }

        public T getActivity() {
            return activityRef.get();
        }

        @Override
        public void onResponse(ZBaseResult<ZCardComment> data) {
            ZCourseDetailTWActivity activity = (ZCourseDetailTWActivity) getActivity();
            if (activity == null) {
                return;
            }

            ZCardComment comment = data.getData();
            comment.setContent(commentText);
            comment.setUser_id(userManager.getUid());
            comment.setNick(userManager.getUser().getNickname());
            comment.setHead_img(userManager.getUser().getHeadphoto());
            comment.setCreate_time("刚刚");

            // A reply records its parent id and a one-element parents list holding the comment
            // answered.
            if (replyTo != null) {
                comment.setParent_id(replyTo.getId());
                List<ZCardComment> parents = new ArrayList<>();
                parents.add(replyTo);
                comment.setParents(parents);
            }

            commentCount++;
            // The title text is rebuilt from the incremented count.
            commentTitleText.setText(commentCount + "条评论");

            // Inserted at the top and redrawn through the list's own adapter, whose row numbering
            // includes the header.
            comments.add(0, comment);
            recyclerView.getAdapter().notifyDataSetChanged();
            commentText = "";
            commentEdit.setText("");

            showToast((CharSequence) "发表成功！");
            // Runs after replyTo has been copied into the comment, because hideCommentInput clears
            // it.
            hideCommentInput();
            super.onResponse(data);
        }

        @Override
        public void onErrorResponse(ZBaseError error) {
            ZCourseDetailTWActivity activity = (ZCourseDetailTWActivity) getActivity();
            if (activity == null) {
                return;
            }

            if (error.getErrorCode() == 10001) {
                tokenErrorTips();
                return;
            }

            showToast((CharSequence) error.getErrorMsg());
            super.onErrorResponse(error);
        }

        @Override
        public void onFinalizeResponse() {
            ZCourseDetailTWActivity activity = (ZCourseDetailTWActivity) getActivity();
            if (activity == null) {
                return;
            }

            // Closes the "submitting" dialog that submitComment opened.
            loadingDialog.hideDialog();
            super.onFinalizeResponse();
        }
    }

    /**
     * Builds the content for each share channel from shareInfo. Titles and texts are used as
     * String.format templates with the series name as the argument, and the image URL gets a 300
     * by 300 crop suffix. Example: "%s tastes great" with series "Noodles" gives "Noodles tastes
     * great". Each method logs its own statistics event first.
     */
    public class ShareCallback implements ZShareUtil.ShareCallBack {

        @Override
        public ShareInfo wxFriendShare() {
            statistical.onEvent(context, "statistical_shike_wx_friend");

            ShareInfo shareContent = new ShareInfo();
            shareContent.setTitle(String.format(shareInfo.getWx_friend_title(), courseDetail.getSeries_name()));
            shareContent.setContent(String.format(shareInfo.getWx_friend(), courseDetail.getSeries_name()));
            shareContent.setTargetUrl(shareInfo.getLink());
            shareContent.setImgUrl(shareInfo.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            System.out.println("---------------------wxFriendShare------------------->" + new Gson().toJson(shareContent));
            return shareContent;
        }

        @Override
        public ShareInfo wxCircleShare() {
            statistical.onEvent(context, "statistical_shike_circle");

            ShareInfo shareContent = new ShareInfo();
            // The circle share uses the same wx_circle template for both title and content.
            shareContent.setContent(String.format(shareInfo.getWx_circle(),  courseDetail.getSeries_name()));
            shareContent.setTitle(String.format(shareInfo.getWx_circle(), courseDetail.getSeries_name()));
            shareContent.setTargetUrl(shareInfo.getLink());
            shareContent.setImgUrl(shareInfo.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            System.out.println("---------------------wxCircleShare------------------->" + new Gson().toJson(shareContent));
            return shareContent;
        }

        @Override
        public ShareInfo qqFriendShare() {
            statistical.onEvent(context, "statistical_shike_qq_zone");

            ShareInfo shareContent = new ShareInfo();
            shareContent.setTitle(String.format(shareInfo.getZone_friend_title(), courseDetail.getSeries_name()));
            shareContent.setContent(String.format(shareInfo.getZone_friend(), courseDetail.getSeries_name()));
            shareContent.setTargetUrl(shareInfo.getLink());
            shareContent.setImgUrl(shareInfo.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            System.out.println("---------------------qqFriendShare------------------->" + new Gson().toJson(shareContent));
            return shareContent;
        }

        @Override
        public ShareInfo sinaShare() {
            statistical.onEvent(context, "statistical_shike_sina");
            ShareInfo shareContent = new ShareInfo();
            shareContent.setTitle(String.format(shareInfo.getSina_title(),  courseDetail.getSeries_name()));
            shareContent.setContent(String.format(shareInfo.getSina(),  courseDetail.getSeries_name()));
            shareContent.setTargetUrl(shareInfo.getLink());
            shareContent.setImgUrl(shareInfo.getImgUrl() + ZBitmapUtil.cropImg(300, 300));
            return shareContent;
        }
    }

    /**
     * Order callback keyed weakly to this activity. A returned order number opens ZBuyActivity
     * with the price, order number and image, expecting a result under buyRequestCode. An error
     * shows its message, and the loading dialog is closed either way.
     */
    public class BuyCallback extends ZWeakResponse<ZCourseDetailTWActivity, ZOrderNo> {

        public BuyCallback(ZCourseDetailTWActivity activity) {
            super(activity);
        }

        @Override
        public void onWeakResponse(ZBaseResult<ZOrderNo> data) {
            Intent intent = new Intent(ZCourseDetailTWActivity.this, ZBuyActivity.class);
            intent.putExtra("price", buyPrice);
            intent.putExtra("orderNo", data.getData().getOrderNo());
            intent.putExtra("img", buyImage);
            startActivityForResult(intent, buyRequestCode);
        }

        @Override
        public void onWeakErrorResponse(ZBaseError error) {
            showToast((CharSequence) error.getErrorMsg());

        }

        @Override
        public void onWeakFinalizeResponse() {
            loadingDialog.hideDialog();
        }
    }
}
