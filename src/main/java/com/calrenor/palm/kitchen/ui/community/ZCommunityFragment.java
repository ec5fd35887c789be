/*
 * Hosts the community screen: a pager of community list tabs plus a posting bar that drives the
 * publish flow. Posting starts in sendPost, which opens a single-image picker, logging in first if
 * needed. onActivityResult sends the picked path to ZCropPicActivity and hands the card message it
 * returns to postCard. postCard's listener callbacks then swap the post button for a progress
 * strip and add the new card to the newest tab. The inner adapter shares lazyFragmentMap and the
 * three tab fields with the fragment, and its mInit flags make each tab start its network load
 * once, when it first becomes the visible page with a view.
 */
package com.calrenor.palm.kitchen.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.floatdown.FloatActionLayout;
import com.common.lib.gallery.MediaFacade;
import com.common.lib.imageloader.core.ZIImageLoader;
import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.api.ZReq;
import com.calrenor.palm.kitchen.api.ZReqInterface;
import com.calrenor.palm.kitchen.api.ZReqMethod;
import com.calrenor.palm.kitchen.api.ZReqParams;
import com.calrenor.palm.kitchen.base.ZBaseFragment;
import com.calrenor.palm.kitchen.base.ZLazyFragment;
import com.calrenor.palm.kitchen.constant.ZComParams;
import com.calrenor.palm.kitchen.core.ZFactoryImpl;
import com.calrenor.palm.kitchen.core.ZPostCardMessageImpl;
import com.calrenor.palm.kitchen.core.ZShequMongoliaLayer;
import com.calrenor.palm.kitchen.entity.community.ZAppUrlData;
import com.calrenor.palm.kitchen.entity.community.ZCardMessage;
import com.calrenor.palm.kitchen.entity.index.ZComBanner;
import com.calrenor.palm.kitchen.utils.ZDialogUtil;
import com.calrenor.palm.kitchen.utils.ZLogUtil;
import com.calrenor.palm.kitchen.utils.ZScreenUtil;
import com.calrenor.palm.kitchen.utils.ZToastUtil;
import com.calrenor.palm.kitchen.view.PagerSlidingTabStrip;
import com.google.gson.Gson;

import geek.tian.TImageSelector;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 社区主页
 */
public class ZCommunityFragment extends ZBaseFragment implements View.OnClickListener, ZPostCardMessageImpl.PostCardListener {

    private ViewPager mViewPager;
    private CommunityAdapter mAdapter;
    private PagerSlidingTabStrip mTabStrip;
    private LinearLayout mPostLayout;
    private LinearLayout mPostTipLayout;
    private LinearLayout mOperateLayout;
    private ImageView mPostImg;
    private TextView mPostTips;

    /**
     * Typed references to the three tabs; instantiateItem reassigns them, so after the pager runs
     * they point at the instances it actually shows.
     */
    private ZAttentionFragment mAttentionFragment;
    private ZRecommendFragment mRecommendFragment;
    private ZNewFragment mNewFragment;

    /**
     * Caches one fragment per tab position, so getItem always returns the same instance. The
     * adapter's instantiateItem stores here the fragments the pager actually shows.
     */
    private Map<Integer, ZLazyFragment> lazyFragmentMap = new HashMap<>();

    /**
     * Request code for ZCropPicActivity; its OK result carries the finished ZCardMessage under
     * INTENT_PUBLISH_POST.
     */
    private final int POST_CARD_REQUEST = 99;
    private static final int LOGIN_RESPONSE = 0x0110;
    /**
     * Request code passed to the login check in sendPost; an OK result for it opens the image
     * picker that the check skipped.
     */
    private final int LOGIN_REQUEST_CODE = 98;
    /**
     * Page selected when the pager is built. setShowPage stores an index here when the pager is
     * not ready yet, and onViewCreated applies it. It starts at 1, the recommend tab.
     */
    private int defaulShowPageIndex = 1;
    private FloatActionLayout mFloatActionLayout;
    /**
     * App URL data from config; while it is null, the rola button requests it before jumping.
     */
    private ZAppUrlData mAppUrl;
    private ZDialogUtil mDialogUtil;


    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Paired with the unregister in onDestroy, so the post callbacks, which touch this
        // fragment's views, are received only between onCreate and onDestroy.
        postCard.registerPostListener( this );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        postCard.unregisterPostListener( this );
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.fragment_community, container, false );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        mTabStrip = ( PagerSlidingTabStrip ) findView( R.id.index_tabstrip );
        mViewPager = ( ViewPager ) findView( R.id.id_community_viewpager );
        // A limit of 3 is above the number of other pages, so every created tab page stays alive
        // and switching tabs does not rebuild their views.
        mViewPager.setOffscreenPageLimit( 3 );
        mAdapter = new CommunityAdapter( getContext(), getChildFragmentManager() );
        mViewPager.setAdapter( mAdapter );
        mFloatActionLayout = ( FloatActionLayout ) findView( R.id.id_float_layout );
        findView( R.id.id_post_btn ).setOnClickListener( this );
        findView( R.id.id_post_re_try_btn ).setOnClickListener( this );
        findView( R.id.id_post_delete_btn ).setOnClickListener( this );
        mPostLayout = ( LinearLayout ) findView( R.id.id_post_btn_layout );
        mPostTipLayout = ( LinearLayout ) findView( R.id.id_post_ing_layout );
        mOperateLayout = ( LinearLayout ) findView( R.id.id_operate_layout );
        mPostImg = ( ImageView ) findView( R.id.id_post_img );
        mPostTips = ( TextView ) findView( R.id.id_post_tips );
        // Calling getItem directly creates the cached instances before the pager asks for them.
        // Fragments restored by the child fragment manager replace them in instantiateItem.
        mNewFragment = ( ZNewFragment ) mAdapter.getItem( CommunityAdapter.FRAGMENT_NEW );
        mAttentionFragment = ( ZAttentionFragment ) mAdapter.getItem( CommunityAdapter.FRAGMENT_ATTENTION );
        mRecommendFragment = ( ZRecommendFragment ) mAdapter.getItem( CommunityAdapter.FRAGMENT_RECOMMEND );

        // Waits for the first draw pass so the guide layer appears once the layout exists.
        // Removing the listener first makes it fire only once.
        mPostTips.getViewTreeObserver().addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mPostTips.getViewTreeObserver().removeOnPreDrawListener( this );
                new ZShequMongoliaLayer( getActivity() ).showMongolia();
                return true;
            }
        } );

        // Applies any index given to setShowPage before the view existed.
        mViewPager.setCurrentItem( defaulShowPageIndex );
        mTabStrip.setUnderlineHeight( 0 );
        mTabStrip.setTabPaddingLeftRight( ZScreenUtil.dp2px( 12 ) );
        mTabStrip.setViewPager( mViewPager );
        findView( R.id.id_shequ_rola_btn ).setOnClickListener( this );
        mDialogUtil = new ZDialogUtil( getActivity() );
        mAppUrl = config.getAppUrl();
    }

    /**
     * 设置默认打开的page
     */
    public void setShowPage( int index ) {
        // Moves right away once the pager has an adapter; otherwise the index is kept for
        // onViewCreated.
        if ( mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getCurrentItem() >= 0 ) {
            mViewPager.setCurrentItem( index );
        } else {
            defaulShowPageIndex = index;
        }
    }

    public void userLogin() {
        // Only tabs whose first load has already started (mInit set in setPrimaryItem) are told
        // about the login. A tab not yet shown is left to its first initNet.
        if ( mAttentionFragment != null && mAdapter.mInit[ CommunityAdapter.FRAGMENT_ATTENTION ] ) {
            mAttentionFragment.userLogin();
        }
        if ( mRecommendFragment != null && mAdapter.mInit[ CommunityAdapter.FRAGMENT_RECOMMEND ] ) {
            mRecommendFragment.userLogin();
        }
    }


    public void refreshNewFragment() {
        // Does nothing before onViewCreated has set mNewFragment.
        if ( mNewFragment != null ) {
            ZLogUtil.d( "zgx", "loadNewData" );
            mNewFragment.loadNewData();
        }
    }

    /**
     * 发帖：登录后打开图片选择
     */
    public void sendPost() {
        statistical.onEvent( getContext(), "statistical_sai_meishi" );
        // When not logged in, the login screen is opened with LOGIN_REQUEST_CODE, and
        // onActivityResult opens the picker after a successful login.
        if ( userManager.isLoginAndLogin( this, LOGIN_REQUEST_CODE ) ) {
            // Single-select picker with the camera offered; its result comes back under
            // REQUEST_CODE_SELECT_IMAGE.
            TImageSelector.build( this ).setShowCamera( true ).setmSelectedMode( TImageSelector.SelectMode.SINGLE_SELECT ).open( TImageSelector.REQUEST_CODE_SELECT_IMAGE );
        }
    }


    public void onClick( View view ) {
        switch ( view.getId() ) {
            case R.id.id_post_btn:
                sendPost();
                break;
            case R.id.id_post_re_try_btn:
                // Retry hides the retry/delete row and calls postCardMessage with null rather than
                // a new card.
                mOperateLayout.setVisibility( View.GONE );
                mPostTips.setText( "正在重新发送,请稍等" );
                postCard.postCardMessage( null );
                break;
            case R.id.id_post_delete_btn:
                // Delete drops the pending post, shows the post button again, and calls
                // readParasList on the upload path key that ZCropPicActivity stored with
                // saveParamsList.
                postCard.deletePostCard();
                mPostLayout.setVisibility( View.VISIBLE );
                mPostTipLayout.setVisibility( View.GONE );
                ZComParams.readParasList( "param_upload_file_path", true );
                break;
            case R.id.id_shequ_rola_btn:

                // On the first click with no URL data, a loading dialog is shown and the data is
                // requested; mZReqInterface caches the reply and does the jump. Later clicks jump
                // straight away.
                if ( mAppUrl == null ) {
                    mDialogUtil.showLoadingDialog( "请稍等..." );
                    ZReq.build( ZReqMethod.AppUrl, mZReqInterface ).param( ZReqParams.AppUrl( "1", "activity" ) ).send();
                } else {
                    startZComBannerActivity();
                }

                break;
        }
    }

    public void startZComBannerActivity() {
        // Jumps only when the URL data has an activity entry. A hide_header of 1 hides the header;
        // any other value shows it.
        if ( mAppUrl != null && mAppUrl.getActivity() != null ) {
            ZComBanner bean = new ZComBanner();
            bean.setBanner_link( mAppUrl.getActivity().getLink() );
            bean.setBanner_title( "" );
            bean.setHideHeader( mAppUrl.getActivity().getHide_header() == 1 ? true : false );
            ZFactoryImpl.newInstance().getBannerHelper().doJump( getContext(), bean );
        }
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Every result is forwarded to the attention tab first, whatever its request code.
        if ( mAttentionFragment != null ) {
            mAttentionFragment.onActivityResult( requestCode, resultCode, data );
        }

        // Two picker paths lead to the crop screen. MediaFacade returns the path under picPath and
        // TImageSelector under image_file_path, and both start ZCropPicActivity with
        // POST_CARD_REQUEST. A null intent ends the handling.
        if ( requestCode == MediaFacade.REQUEST_SELECTPIC_CODE && resultCode == Activity.RESULT_OK ) {
            if ( data == null ) {
                return;
            }
            Intent intent = new Intent( getActivity(), ZCropPicActivity.class );
            intent.putExtra( ZCropPicActivity.INTENT_PIC_PATH, data.getStringExtra( "picPath" ) );
            startActivityForResult( intent, POST_CARD_REQUEST );
        } else if ( requestCode == POST_CARD_REQUEST && resultCode == Activity.RESULT_OK ) {
            // Handing the cropped card to postCard starts the upload that the callbacks below
            // report on.
            ZCardMessage bean = ( ZCardMessage ) data.getSerializableExtra( ZCropPicActivity.INTENT_PUBLISH_POST );
            postCard.postCardMessage( bean );
        } else if ( requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK ) {
            TImageSelector.build( this ).setShowCamera( true ).setmSelectedMode( TImageSelector.SelectMode.SINGLE_SELECT ).open( TImageSelector.REQUEST_CODE_SELECT_IMAGE );
        } else if ( requestCode == TImageSelector.REQUEST_CODE_SELECT_IMAGE && resultCode == Activity.RESULT_OK ) {
            if ( data == null ) {
                return;
            }
            Intent intent = new Intent( getActivity(), ZCropPicActivity.class );
            intent.putExtra( ZCropPicActivity.INTENT_PIC_PATH, data.getStringExtra( "image_file_path" ) );
            startActivityForResult( intent, POST_CARD_REQUEST );
        }
    }

    @Override
    public void onPostStart( ZCardMessage message ) {
        // Replaces the post button with the progress strip, shows the local image as a thumbnail,
        // and hides the retry/delete row until a failure.
        mPostLayout.setVisibility( View.GONE );
        mPostTipLayout.setVisibility( View.VISIBLE );
        imageLoader.loadNormalImage( message.getImage(), mPostImg, ZIImageLoader.LoadType.LOADING_LOCAL );
        mPostTips.setText( "正在发送,请稍等" );
        mOperateLayout.setVisibility( View.GONE );
    }

    @Override
    public void onPostUploadPercent( float percent ) {
        // Any fraction above 1 is shown as 97%, e.g. 1.2 becomes 0.97f and shows 97. Values up to
        // 1 are scaled and truncated, so 0.456 shows 45 and exactly 1 shows 100.
        if ( percent > 1 ) {
            percent = 0.97f;
        }
        int showper = ( int ) ( percent * 100 );
        mPostTips.setText( "正在发送，已发送" + showper + "%" );
    }

    @Override
    public void onPostFailure( final String message ) {
        // The progress strip stays up and the retry/delete row appears, so the user can resend or
        // drop the post.
        mPostTips.setText( "发送失败" );
        mOperateLayout.setVisibility( View.VISIBLE );
        showToast( "发送失败," + message );
    }

    @Override
    public void onPostSuccess( ZCardMessage message ) {
        mPostTipLayout.setVisibility( View.GONE );
        mPostLayout.setVisibility( View.VISIBLE );
        // The new card is inserted only when the newest tab already has its list view.
        if ( mNewFragment.getTargetView() != null ) {
            mNewFragment.addNewItem( message );
        }
    }

    /**
     * Positions 0, 1 and 2 map to the attention, recommend and newest tabs. The adapter writes
     * straight into the outer fragment's map and tab fields.
     */
    private class CommunityAdapter extends FragmentPagerAdapter {


        private Context mContext;
        /**
         * One flag per position, set once setPrimaryItem has started that tab's load; userLogin
         * reads it.
         */
        public boolean[] mInit = {false, false, false};
        private static final int FRAGMENT_ATTENTION = 0;
        private static final int FRAGMENT_RECOMMEND = 1;
        private static final int FRAGMENT_NEW = 2;


        public CommunityAdapter( Context context, FragmentManager fm ) {
            super( fm );
            mContext = context;
            ZLogUtil.v( "wqwq" + CommunityAdapter.class.getSimpleName(), "CommunityAdapter" );
        }

        @Override
        public Fragment getItem( int position ) {
            // Returns the cached fragment for the position, creating and caching it on first use.
            // A position outside 0 to 2 matches no case, so null is cached and returned.
            ZLazyFragment fragment = lazyFragmentMap.get( position );
            if ( fragment == null ) {
                switch ( position ) {
                    case FRAGMENT_ATTENTION:
                        fragment = new ZAttentionFragment();
                        break;
                    case FRAGMENT_RECOMMEND:
                        fragment = new ZRecommendFragment();
                        break;
                    case FRAGMENT_NEW:
                        fragment = new ZNewFragment();
                        break;

                }
                lazyFragmentMap.put( position, fragment );
            }
            return fragment;
        }

        @Override
        public Object instantiateItem( ViewGroup container, int position ) {
            // super hands back a fragment already held by the fragment manager when one exists,
            // such as after a restore. The map and the outer fields are therefore updated to that
            // instance rather than the one getItem made.
            ZLazyFragment fragment = ( ZLazyFragment ) super.instantiateItem( container, position );
            lazyFragmentMap.put( position, fragment );
            if ( position == FRAGMENT_NEW ) {
                mNewFragment = ( ZNewFragment ) fragment;
            } else if ( position == FRAGMENT_ATTENTION ) {
                mAttentionFragment = ( ZAttentionFragment ) fragment;
            } else if ( position == FRAGMENT_RECOMMEND ) {
                mRecommendFragment = ( ZRecommendFragment ) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count and titles both come from one string array, so adding a tab means growing
            // that array along with the switch in getItem and the mInit array.
            String[] titles = mContext.getResources().getStringArray( R.array.view_pager_community_title );
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle( int position ) {
            String[] titles = mContext.getResources().getStringArray( R.array.view_pager_community_title );
            return titles[ position ];
        }

        @Override
        public void setPrimaryItem( ViewGroup container, int position, Object object ) {
            super.setPrimaryItem( container, position, object );

            ZLazyFragment fragment = ( ZLazyFragment ) object;
            // The first time a page becomes primary with a view, its data load starts and the
            // floating action layout is attached to its list. Until the view exists the flag stays
            // false, so a later call tries again.
            if ( mInit[ position ] == false && fragment.getTargetView() != null ) {
                mInit[ position ] = true;
                fragment.initNet();
                mFloatActionLayout.attachToRecyclerView( ( RecyclerView ) fragment.getTargetView() );
            }
        }

        @Override
        public void finishUpdate( ViewGroup container ) {
            super.finishUpdate( container );
            // The pages' views are made here, after setPrimaryItem, and no later layout pass calls it again.
            setPrimaryItem( container, mViewPager.getCurrentItem(), getItem( mViewPager.getCurrentItem() ) );
        }

    }


    /**
     * Receives replies for the AppUrl request sent from onClick; other request methods are
     * ignored.
     */
    private ZReqInterface mZReqInterface = new ZReqInterface() {
        @Override
        public void getData( ZReq zReq ) {
            switch ( zReq.mZReqMethond ) {
                case AppUrl:
                    // Parses the reply JSON into ZAppUrlData and keeps it, so later clicks skip
                    // the request, then jumps.
                    mAppUrl = new Gson().fromJson( zReq.respData, ZAppUrlData.class );
                    startZComBannerActivity();
                    break;
            }
        }

        @Override
        public void getErrorData( ZReq zReq ) {
            // Errors show the reply message; the loading dialog is closed in doFinally.
            ZToastUtil.show( zReq.respMsg );
        }

        @Override
        public void getEmptyData( ZReq zReq ) {

        }

        @Override
        public void doFinally( ZReq zReq ) {
            // Closes the loading dialog opened in onClick for the AppUrl request.
            switch ( zReq.mZReqMethond ) {
                case AppUrl:
                    mDialogUtil.hideDialog();
                    break;
            }
        }
    };
}
