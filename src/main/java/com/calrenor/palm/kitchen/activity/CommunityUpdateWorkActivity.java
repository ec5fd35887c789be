/*
 * Lets a user edit a community work they have already published. It loads the product on a worker
 * thread using the id in the intent extra, then fills in the title, label, ingredient rows and
 * step rows. The user can replace the work picture or any step picture by taking a photo or
 * picking one from the gallery, and each picture then goes through a 3:2 crop. On release the code
 * checks the form, posts the edited fields on a background thread, and sends newly picked pictures
 * through an upload chain driven by messages 16 and 17 on uploadHandler. In localImagePaths and
 * imageFileNames, slot 0 is the work picture and slot n is step n; currentImageIndex says which
 * slot a picture result fills.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.ServerConfig;
import com.calrenor.palm.kitchen.net.api.ApiClient;
import com.calrenor.palm.kitchen.bean.CommunityMakeSteps;
import com.calrenor.palm.kitchen.bean.CommunityMaterials;
import com.calrenor.palm.kitchen.bean.CommunityThemeProduct;
import com.calrenor.palm.kitchen.bean.WSError;
import com.calrenor.palm.kitchen.http.HttpUtils2;
import com.calrenor.palm.kitchen.util.ImageLoader;
import com.calrenor.palm.kitchen.util.ImageUtils;
import com.calrenor.palm.kitchen.task.FileUploadTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

@ContentView(R.layout.activity_community_update_works)
public class CommunityUpdateWorkActivity extends BaseActivity {

	@ViewInject(R.id.img_update_works)
	private ImageView workImage;
	@ViewInject(R.id.tv_update_works_title_name)
	private EditText  titleEdit;
	@ViewInject(R.id.tv_update_works_label)
	private EditText  labelEdit;
	@ViewInject(R.id.rl_update_works_material)
	private RelativeLayout materialRow;
	@ViewInject(R.id.rl_update_works_practice)
	private RelativeLayout practiceRow;
	@ViewInject(R.id.ll_update_works_material_container)
	LinearLayout materialContainer;
	@ViewInject(R.id.ll_update_works_practice_container)
	LinearLayout practiceContainer;
	@ViewInject(R.id.img_update_works_icon_one)
	CheckBox  iconOneCheck;
	@ViewInject(R.id.img_update_works_icon_two)
	CheckBox iconTwoCheck;
	/**
	 * Starts at -1 and is set before the picture dialog opens: 0 for the work picture, or the step
	 * number taken from the step button's tag.
	 */
	private int  currentImageIndex = -1;	 //当前处理的图片ID
	
	/**
	 * The product passed in the intent; only its id is read here, both for loading and as the
	 * productId sent on update.
	 */
	private CommunityThemeProduct product;
	/**
	 * One inflated row per step, in display order, so entry i is step i+1; each row's tag holds
	 * the step's id.
	 */
	private ArrayList<View> practiceViews;
	/**
	 * One inflated row per ingredient; each row's tag holds the ingredient's id, which
	 * submitProduct reads back.
	 */
	private ArrayList<View> materialViews;
	private Uri cropSourceUri;		//用户裁剪前的图片
	private Uri cropOutputUri;		//用户裁剪后的图片

	public final int initialValue=0;

	/**
	 * Local paths of pictures picked in this session, in the same slot order as imageFileNames; a
	 * null entry means that slot keeps its server picture.
	 */
	ArrayList<String> localImagePaths=null;
	/**
	 * Full server image names as loaded, work picture first and then each step.
	 */
	ArrayList<String> serverImageNames=null;

	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
	}
	
	/**
	 * uploadHandler and uiHandler are built here on the UI thread, before the load thread starts,
	 * so messages from worker threads run on the main looper.
	 */
	private void initData(){
		uploadHandler=new UploadHandler();
		product = (CommunityThemeProduct) getIntent().getExtras().getSerializable("CommunityThemeProduct");
		prefs=getSharedPreferences("weibo", MODE_PRIVATE);
		uiHandler=new UiHandler();
		localImagePaths=new ArrayList<String>();
		serverImageNames=new ArrayList<String>();
		materialViews=new ArrayList<View>();
		practiceViews=new ArrayList<View>();
		imageFileNames=new ArrayList<String>();
		formParams=new HashMap<String,String>();
		imageManager=ImageLoader.getInstance(this);
		// The product is fetched off the UI thread; the result comes back as message 17 to
		// uiHandler, or as 33 to uploadHandler on failure.
		new Thread(new ProductLoadTask()).start();
	}
	
	/**
	 * Handles back, the work picture and release. Release runs four steps in order: required
	 * fields, ingredient rows, step rows, then submit and upload. Any failed check shows a toast
	 * and leaves the switch, so nothing is sent.
	 */
	@OnClick({R.id.btn_update_back,R.id.btn_update_works_release,R.id.img_update_one})
	public void onCUWClick(View view){
		// Stays false unless every row in the loop being checked passes; the loop stops at the
		// first row with a blank field.
		boolean flag = false;
		switch (view.getId()) {		
		case R.id.btn_update_back:     //返回事件
			finish();
			break;		
		case R.id.img_update_one:   	//图片事件
			// Slot 0 tells onActivityResult that the picture is for the work itself, not a step.
			currentImageIndex=0;
			showImageSourceDialog();
			break;		
		case R.id.btn_update_works_release:   //发布事件
			// Trimmed, so input made only of spaces counts as empty.
			String inputTitle = titleEdit.getText().toString().trim();
			String inputLabel = labelEdit.getText().toString().trim();
			
			/**表单验证**/			
			if(!validateInput(inputTitle,inputLabel)){
				break;
			}
			
			/**材料表单验证**/
			if(materialViews.size()>0){
				// Both the food name and the amount must be non-blank in every ingredient row; one
				// blank field blocks the release.
				for(int i=0;i<materialViews.size();i++){
					EditText foodNameText=(EditText)materialViews.get(i).findViewById(R.id.et_food_name);
					EditText consumptionText=(EditText)materialViews.get(i).findViewById(R.id.et_consumption);
					
					String inputMname = foodNameText.getText().toString().trim();
					String inputMdosage = consumptionText.getText().toString().trim();
					 if(inputMname.length()!=0&&inputMdosage.length()!=0){
						flag=true;
					}else{
						flag=false;
						break;
					}
				}
				if(!flag){
					Toast.makeText(CommunityUpdateWorkActivity.this, "请先完善材料信息再操作", 1000).show();
					break;
				}
			}
			
			/**步骤表单验证**/
			if(practiceViews.size()>0){
				// Reset here so the result of the ingredient check does not carry over into the
				// step check.
				flag = false;
				int count = practiceViews.size();
				for(int i=0;i<count;i++){
					EditText txtName=(EditText)practiceViews.get(i).findViewById(R.id.et_txt_practice);
					String inputSname = txtName.getText().toString().trim();
					if(inputSname.length()!=0&&imageFileNames.size()!=count){
						flag=true;
					}else{
						flag=false;
						break;
					}
				}
				if(!flag){
					Toast.makeText(CommunityUpdateWorkActivity.this, "请先完善步骤"+count+"的信息再操作", 1000).show();
					break;
				}
			}
			
			/**提交产品信息**/
			submitProduct(inputTitle,inputLabel);
			
			/**上传图片文件**/
			if(localImagePaths!=null&&localImagePaths.size()>0){				
				// Starts the upload chain straight away; it does not wait for the update post
				// started by submitProduct.
				uploadHandler.sendEmptyMessage(16);
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 表单验证
	 * @param inputtitle
	 * @param inputLabel
	 * @return 是否通过验证
	 */
	private boolean validateInput(String inputtitle,String inputLabel){
		// productImagePath is filled from the loaded product's picture name in showProduct, so
		// this check only fails before loading finishes or when the server name is empty.
		if(productImagePath.length()<=0){
			Toast.makeText(this, "作品图片不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}else if(inputtitle.length()<=0){
			Toast.makeText(this, "作品主题不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}else if(inputLabel.length()<=0){
			Toast.makeText(this, "作品标签不能为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * 提交产品信息
	 * @param inputTitle
	 * @param inputLabel
	 */
	private void submitProduct(String inputTitle,String inputLabel ){
		
		// A fresh object built from the form; it shadows the field, which still holds the id of
		// the loaded product.
		CommunityThemeProduct product=new CommunityThemeProduct();
		//获取产品基本信息
		product.setTitle(inputTitle);
		product.setLable(inputLabel);
		//获取材料信息
		List<CommunityMaterials>materials=product.getMaterials();
		List<CommunityMakeSteps>makeSteps=product.getMakeSteps();
		// Rows are read in display order; a blank name or amount is sent as the literal text
		// "null".
		for (int i = 0; i < materialViews.size(); i++) {
			CommunityMaterials material=new CommunityMaterials();
			View materialItemView=materialViews.get(i);
			EditText foodNameText=(EditText)materialItemView.findViewById(R.id.et_food_name);
			EditText consumptionText=(EditText)materialItemView.findViewById(R.id.et_consumption);
			String foodNameString=(foodNameText.getText().toString().trim().length()<1)?"null":foodNameText.getText().toString().trim();
			String consumptionString=(consumptionText.getText().toString().trim().length()<1)?"null":consumptionText.getText().toString().trim();
			
			material.setName(foodNameString);
			// The id comes from the row's tag, set in addMaterialViews, so each edited row stays
			// linked to its server record.
			material.setId((String) materialItemView.getTag());
			material.setDosage(consumptionString);
			materials.add(material);
		}
		product.setMaterials(materials);
		
		//获取步骤信息
		for (int i = 0; i < practiceViews.size(); i++) {
			CommunityMakeSteps   makeStep=new CommunityMakeSteps();
			View materialItemView=practiceViews.get(i);
			EditText txtText=(EditText)materialItemView.findViewById(R.id.et_txt_practice);
			String txtString=(txtText.getText().toString().trim().length()<1)?"null" :txtText.getText().toString().trim();
			makeStep.setDescription(txtString);
			makeStep.setId((String) materialItemView.getTag());
			// Order is the 1-based row position, sent as text; for example the third row becomes
			// "3".
			makeStep.setOrder((i+1)+"");
			makeSteps.add(makeStep);
		}
		product.setMakeSteps(makeSteps);
		// The dialog is closed by the next message that either handler receives.
		showProgressDialog(getString(R.string.loading),this);
		Thread thread=new Thread(new ProductUpdateTask(product));
		thread.start();
	}
	
	/**
	 * 材料菜单视图  
	 * @param partMaterials
	 */
	private void addMaterialViews(List<CommunityMaterials>partMaterials){
		// Each row is tagged with its ingredient id and added both to materialViews and to the
		// visible container.
		for (int i = 0; i < partMaterials.size(); i++) {
			View materialItemView=LayoutInflater.from(this).inflate(R.layout.activity_community_put_the_ingredients_item, null);
			materialItemView.setTag(partMaterials.get(i).getId());
			EditText foodNameText=(EditText)materialItemView.findViewById(R.id.et_food_name);
			EditText consumptionText=(EditText)materialItemView.findViewById(R.id.et_consumption);
			foodNameText.setText(partMaterials.get(i).getName());
			consumptionText.setText(partMaterials.get(i).getDosage());
			materialViews.add(materialItemView);
			materialContainer.addView(materialItemView);
		}
	}
	
	/**
	 * 步骤菜单视图
	 * @param makeSteps
	 */
	private ImageView[]   stepImageViews;
	private void addPracticeViews(ArrayList<CommunityMakeSteps>makeSteps){
		// Sized to the step count; a step list with no entries gives an empty array and no rows.
		stepImageViews=new ImageView[makeSteps.size()];
		for (int i = 0; i < makeSteps.size(); i++) {
			View practiceItemView=LayoutInflater.from(this).inflate(R.layout.activity_community_put_the_practice_item, null);	
			LinearLayout layout=(LinearLayout) practiceItemView.findViewById(R.id.ll_practice_item);
			practiceItemView.setTag(makeSteps.get(i).getId());
			TextView txt_title=(TextView)layout.findViewById(R.id.txt_title);		
			txt_title.setText(makeSteps.get(i).getOrder());
			
		    Button  ibtn_practicer=(Button)layout.findViewById(R.id.ibtn_practicer);
		    // The button's tag is the 1-based step number, which becomes currentImageIndex and
		    // picks the picture slot for that step.
		    ibtn_practicer.setTag(i+1);
		    
		    ibtn_practicer.setOnClickListener(new  PracticeClickListener());
		    EditText et_txt_practice=(EditText)layout.findViewById(R.id.et_txt_practice);
		    et_txt_practice.setText(makeSteps.get(i).getDescription()); 		    
		    ImageView img_practice=(ImageView)layout.findViewById(R.id.img_practice);		    
		    //加载图片
			ImageLoadThread imageLoadThread=new ImageLoadThread(img_practice, makeSteps.get(i).getImageFileName());
			imageLoadThread.start();
			// Adds the step's name right after the work picture's name added in showProduct, so
			// step i+1 sits at index i+1.
			imageFileNames.add(getFileNameFromUrl(makeSteps.get(i).getImageFileName()));
			serverImageNames.add(makeSteps.get(i).getImageFileName());
			practiceViews.add(practiceItemView);
			practiceContainer.addView(practiceItemView);
		}		
		// Runs after all rows are added and sets both check boxes from the container child counts.
		StepViewsThread stepViewsThread=new StepViewsThread(this);
		stepViewsThread.start();
	}
	
	/**
	 * 加载数据
	 */
	private class ProductLoadTask implements Runnable{
		@Override
		public void run() {
			try {
				// Runs off the UI thread; isTraditionalChinese selects the language variant of the
				// data.
				CommunityThemeProduct product = ApiClient.getThemeProduct(isTraditionalChinese, 
						CommunityUpdateWorkActivity.this.product.getId());
				// The product is handed to the UI thread inside the message, because views can
				// only be filled there.
				uiHandler.sendMessage(uiHandler.obtainMessage(17, product));
			} catch (JSONException e) {
				e.printStackTrace();
				// 33 is not handled by any case in UploadHandler, so it only closes the progress
				// dialog.
				uploadHandler.sendEmptyMessage(33);
			} catch (WSError e) {
				e.printStackTrace();
				uploadHandler.sendEmptyMessage(33);
			}
		}		
	}
	
	/**
	 * 加载产品数据
	 * @param product
	 */
	private void showProduct(CommunityThemeProduct product){
		// Called on the UI thread from message 17. It fills the form and also sets up the slot 0
		// entries that release and upload depend on.
		titleEdit.setText(product.getTitle());		
		//加载图片
		ImageLoadThread imageLoadThread=new ImageLoadThread(workImage, product.getImageFileName());
		imageLoadThread.start();
		
		//准备用户的产品文件名
		imageFileNames.add(getFileNameFromUrl(product.getImageFileName()));
		// Stored in a static field, so it outlives this screen and is shared with every instance
		// of the activity.
		productImagePath=getFileNameFromUrl(product.getImageFileName());
		serverImageNames.add(product.getImageFileName());
		// Holds the full server name of the work picture.
		productImageFileName=product.getImageFileName();

		labelEdit.setText(product.getLable());
		addMaterialViews(product.getMaterials());
		// A tap on the ingredients row only syncs the check box with whether any ingredient rows
		// exist.
		materialRow.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(materialContainer.getChildCount()<=0){
					iconOneCheck.setChecked(false);
				}else{
					iconOneCheck.setChecked(true);
				}
			}
		});
		// The cast assumes the bean returns an ArrayList.
		addPracticeViews((ArrayList<CommunityMakeSteps>) product.getMakeSteps());
		practiceRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(practiceContainer.getChildCount()<=0){
					iconTwoCheck.setChecked(false);
				}else{
					iconTwoCheck.setChecked(true);
				}					
			}
		});
	}	
	
	/**
	 * 请求调用相册或者相机
	 */
	private void showImageSourceDialog(){
		// Item 0 opens the camera and item 1 the gallery; both results come back through
		// onActivityResult.
		new AlertDialog.Builder(this).setTitle("获取图片方式").setItems(new String[]{"相机", "相册"}, new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				try {			
					switch (which) {
					case 0:
						registerActivity();
						break;
					case 1:
						initEnvironment();
						break;
					}
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).create().show();
	}
	
	
	
	/**
	 * 调用摄像机活动
	 */
	protected void registerActivity() {
		// The camera writes into external storage, so it is only offered while storage is mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent positiveIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);			
			File file=new File("/mnt/sdcard/");
		     if(!file.exists()){
		    	 file.mkdirs();
		     }
			// The file name is the current time in milliseconds, so each photo gets its own name.
			cameraImagePath = "/mnt/sdcard/"+System.currentTimeMillis() + ".jpg";
			positiveIntent.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(new File(cameraImagePath)));
			positiveIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// Request code 1 marks a camera result; the photo is then cropped under code 3.
			startActivityForResult(positiveIntent, 1);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 调用相册活动
	 */
	protected void initEnvironment() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}
	
	/**
	 * 调用系统裁剪功能
	 * @param source
	 * @param output
	 * @param width
	 * @param height
	 * @param requestCode
	 */
	private void cropImage(Uri source,Uri output,int width,int height, int requestCode){
		// The crop request forces a 3:2 frame. Both callers ask for 600 by 400, which matches that
		// ratio, and the result is written as PNG to output rather than returned in the intent.
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		//设置数据源
		intent.setDataAndType(source, "image/*");		
		//设置剪裁:固定宽高比为3：2
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		//设置输出大小
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);						//是否保持比例
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);	//设置输出地址
		intent.putExtra("return-data", false);				//是否返回数据
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 解码图片
	 * @param imagePath
	 * @return
	 */
	private Bitmap decodeBitmap(Uri  imagePath){
		// Reads the cropped file back from its URI; a null result makes onActivityResult ignore
		// the pick.
		return ImageUtils.loadBitmap(this, imagePath);
	}
	
	/**
	 * 处理拍照、相册和裁剪的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Built on every result, so each file name carries the time the result arrived.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");  //命名方式
		// Name of the file the crop writes to: user id, an underscore, the stamp, then .png.
		String productImage=UserSession.userId+"_"+sdf.format(new Date())+".png";
		if (resultCode == RESULT_OK) {
			// Request 1 is the camera. Its photo is passed on to the crop, which returns under
			// request code 3.
			if (requestCode == 1 && resultCode == RESULT_OK && cameraImagePath != null) {
				cropOutputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), productImage));
				cropSourceUri = Uri.fromFile(new File(cameraImagePath));
				cropImage(cropSourceUri, cropOutputUri, 600, 400, 3);
			}
			// Request code 2 is the gallery pick. It starts a crop, and the block below decodes
			// the file that cropOutputUri names when the crop returns.
			if (requestCode == 2 && resultCode == RESULT_OK && data.getData() != null) {
				cropOutputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), productImage));
				cropSourceUri = data.getData();
				cropImage(cropSourceUri, cropOutputUri, 600, 400, 3);
			}
			if (requestCode == 3 && resultCode == RESULT_OK) {
				// Final name for the saved picture, such as 42-<stamp>-2.png for user 42 and step
				// 2; hyphens set it apart from the crop file name.
				String   stepImageFileName=UserSession.userId+"-"+sdf.format(new Date())+"-"+currentImageIndex+".png";
				Bitmap bitmap = null;
				if (cropOutputUri != null) {
					bitmap = decodeBitmap(cropOutputUri);
				}
				if (bitmap != null) {
					File file=null;
					int imageIndex=0;
					switch (currentImageIndex) {	//0为作品图片，其余为步骤序号
						case 0:	{
							workImage.setImageBitmap(bitmap);	
							file = new File(Environment.getExternalStorageDirectory(), stepImageFileName);
						} break;	
						default:	{
							imageIndex=currentImageIndex;
							stepImageFileName=UserSession.userId+"-"+sdf.format(new Date())+"-"+currentImageIndex+".png";
							int practiceImageViewIndex=currentImageIndex-1;
							View  practiceLayoutView=practiceViews.get(practiceImageViewIndex);
							ImageView imageView=(ImageView)practiceLayoutView.findViewById(R.id.img_practice);
							imageView.setImageBitmap(bitmap);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							file = new File(Environment.getExternalStorageDirectory(), stepImageFileName);
						} break;
					} 
					// Replaces the slot's entry, whichever picture it held. For example, with 3
					// entries and index 1, the old entry is removed and the new path goes back in
					// at index 1.
					if(localImagePaths.size()>imageIndex){
						localImagePaths.remove(imageIndex);
					}
					// Slots before this one that have no new image yet stay empty, and the upload
					// passes them by.
					while(localImagePaths.size()<imageIndex){
						localImagePaths.add(null);
					}
					// The returned path goes into the slot; for example, from an empty list with
					// index 2 the list becomes [null, null, path].
					String  picPath = ImageUtils.saveBitmap(file,bitmap);
					localImagePaths.add(imageIndex, picPath);			
				}	
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 加载图片线程
	 *
	 */
	private class ImageLoadThread extends  Thread{
		private  ImageView imageView;
		private String fileName;
		
		public ImageLoadThread(ImageView  imageView,String fileName) {
			this.imageView=imageView;
			this.fileName=fileName;
		}
		
		@Override
		public void run() {
			// Each branch quits this thread's looper, so the loop below returns and the thread ends.
			Looper.prepare();
			try {
				// Runs on this worker thread, because reading the picture may block.
				Bitmap  submitedBitmap = ImageUtils.loadBitmap(fileName);     
				if (submitedBitmap != null) {				
					// The view's tag carries the bitmap to the UI thread, where message 18 puts it
					// into the view.
					imageView.setTag(submitedBitmap);
					uiHandler.sendMessage(uiHandler.obtainMessage(18, imageView));
					// No toast is waiting, so the looper is quit before it runs and the thread ends.
					Looper.myLooper().quit();
				}else{
					// Shown on the UI thread, which keeps running after this thread ends.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(CommunityUpdateWorkActivity.this, "未找到图片资源！", 1000).show();
						}
					});
					Looper.myLooper().quit();
				}	
			} catch (IOException e) {
				e.printStackTrace();
				Looper.myLooper().quit();
			}
			Looper.loop();
		}
	}
	
	/**
	 * 绑定步骤中的图标点击事件
	 *
	 */
	private class PracticeClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The tag is the 1-based step number set in addPracticeViews.
			currentImageIndex=(Integer) v.getTag();			
			showImageSourceDialog();
		}	
	}
				
	/**
	 * Static, so it keeps its value across instances of the activity; showProduct sets it and
	 * release checks it.
	 */
	public static String productImagePath ="";		 //产品图片的地址
	private UiHandler uiHandler;
	private ImageLoader imageManager;
	private String cameraImagePath;
	/**
	 * Static, so code outside the activity can post 16 and 17 to the chain; it is replaced each
	 * time initData runs.
	 */
	public  static UploadHandler  uploadHandler;		//图片上传处理器	
	/**
	 * Static and shared. Index 0 is the work picture name and then one name per step, and it is
	 * cleared when the upload chain ends.
	 */
	public  static  ArrayList<String>  imageFileNames;	  //图片的服务器上地址
	private String productImageFileName;		//产品图片文件名
	private HashMap<String,String>formParams;

	/**
	 * Runs on the main looper. 17 fills the form from a loaded product, and 18 shows a bitmap
	 * carried in the view's tag.
	 */
	private class UiHandler extends Handler{		
		@Override
		public void handleMessage(Message msg) {
			// Every message, including ones with no case, closes the progress dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case  18:	{
				ImageView  imageView=(ImageView)msg.obj;
				imageView.setImageBitmap((Bitmap)imageView.getTag());
			} break;
			case 17:
				CommunityThemeProduct product=(CommunityThemeProduct)msg.obj;
				showProduct(product);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Turns the edited product into flat text parameters in the constructor, on the UI thread,
	 * then posts them from its worker thread.
	 */
	private class ProductUpdateTask implements Runnable{
		HashMap<String,String>params=null;
		public ProductUpdateTask(CommunityThemeProduct product){
			params=new HashMap<String,String>();
			StringBuffer imagesSb=new StringBuffer();
			// Joins every name with commas and nothing after the last one; for example
			// ["a.png","b.png"] becomes "a.png,b.png", work picture first.
			for (int j = 0; j < imageFileNames.size(); j++) {
				imagesSb.append(imageFileNames.get(j));
				if(j<imageFileNames.size()-1){
					imagesSb.append(",");
				}
			}
			
			List<CommunityMaterials>materials=product.getMaterials();
			StringBuffer materialIdSb=new StringBuffer();
			StringBuffer materialNameSb=new StringBuffer();
			StringBuffer materialDosageSb=new StringBuffer();
			// The id, name and dosage strings stay index-aligned: the nth comma-separated entry of
			// each one belongs to the same material. A comma typed in a value is sent as a
			// full-width one, so it adds no entry.
			for(int i=0;i<materials.size();i++){
				materialIdSb.append(materials.get(i).getId());
				materialNameSb.append(materials.get(i).getName().replace(',', '，'));
				materialDosageSb.append(materials.get(i).getDosage().replace(',', '，'));
				if(i<materials.size()-1){
					materialIdSb.append(",");
					materialNameSb.append(",");
					materialDosageSb.append(",");
				}
			}
			
			List<CommunityMakeSteps>makeSteps=product.getMakeSteps();
			StringBuffer makeStepIdSb=new StringBuffer();
			StringBuffer descriptionSb=new StringBuffer();
			StringBuffer orderSb=new StringBuffer();
			for(int i=0;i<makeSteps.size();i++){
				makeStepIdSb.append(makeSteps.get(i).getId());
				descriptionSb.append(makeSteps.get(i).getDescription().replace(',', '，'));
				orderSb.append(makeSteps.get(i).getOrder());
				if(i<makeSteps.size()-1){
					makeStepIdSb.append(",");
					descriptionSb.append(",");
					orderSb.append(",");
				}
			}
			
			// productId comes from the outer field, not from the shadowing parameter, because the
			// edited copy has no id.
			params.put("productId", CommunityUpdateWorkActivity.this.product.getId());
			params.put("title", product.getTitle());
			// Sends the work picture name taken from the server URL, not the full server name.
			params.put("productImageFileName", productImagePath);
			params.put("label", product.getLable());				
			params.put("userId", UserSession.userId);
			params.put("userName", UserSession.userName);
			params.put("descriptions", descriptionSb.toString());
			params.put("makeStepImageFileNames", imagesSb.toString());
			params.put("orders", orderSb.toString()); 
			params.put("materiaIds", materialIdSb.toString());
			params.put("makeStepIds", makeStepIdSb.toString());
			params.put("materialNames", materialNameSb.toString());
			params.put("materialDosages", materialDosageSb.toString());
		}
		
		@Override
		public void run() {
			try {			
				// The update post is built from the configured server URL plus the update path.
				StringBuilder sb = new StringBuilder(ServerConfig.getServerUrl());
				sb.append("HandHeldKitchenCommunity/api/theme/themeProduct!update.do");
				HttpUtils2.post(sb.toString(), params);		
				// With no new pictures no upload chain runs, so 17 ends the release here, as the
				// chain's last upload would.
				if (localImagePaths.isEmpty()) {
					uploadHandler.sendEmptyMessage(17);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Only closes the progress dialog, as a failed load does.
				uploadHandler.sendEmptyMessage(33);
			}
		}
	}
	
	/**
	 * 上传处理器
	 *
	 */
	public  class UploadHandler extends Handler{
		/**
		 * Index of the slot being uploaded. It starts at -1 so the first 16 moves it to slot 0.
		 */
		int stepIndex=-1;			//步骤图片的索引		
		@Override
		public void handleMessage(Message msg) {
			// Every message here, including 33, closes the progress dialog.
			dismissProgressDialog();
			//先上传产品图片,再上传步骤图片
			switch (msg.what) {
			case 16:			
				// Each 16 moves to the next slot. A null slot has no new picture and goes straight
				// to 17, which moves the chain on.
				stepIndex++;
				if(stepIndex<localImagePaths.size()&&localImagePaths.get(stepIndex)==null){
					uploadHandler.sendEmptyMessage(17);
				}else if(stepIndex<localImagePaths.size()){
					// Uploads the slot's local file and pairs it with the server name at the same
					// index.
					FileUploadTask fileUploadTask=new FileUploadTask(CommunityUpdateWorkActivity.this, 
							ServerConfig.baseUrl+"HandHeldKitchenCommunity/api/theme/themeProduct!uploadImage.do", UserSession.userId);
					fileUploadTask.execute(localImagePaths.get(stepIndex),imageFileNames.get(stepIndex));
				}
				break;
			// 17 sends 16 while slots remain. After the last slot it clears both lists, opens the
			// user's publish list and closes this screen.
			case 17:
				if(stepIndex<localImagePaths.size()-1){
					uploadHandler.sendEmptyMessage(16);
				}			
				else if(stepIndex==localImagePaths.size()-1){
					//状态还原
					localImagePaths.clear();
					imageFileNames.clear();
					Intent intent=new Intent(CommunityUpdateWorkActivity.this,CommunityMyPublishActivity.class);
					intent.putExtra("userId", UserSession.userId);
					startActivity(intent);
					finish();
					
				}else{
					// Reached only when stepIndex is past the last slot, for example after the
					// lists were cleared; it resets the chain to start again.
					stepIndex=-1;
				}
				break;
			default:
				break;
			}
		}		
	}

	/** Once the rows are in, marks which of ingredients and steps the work has, as their rows' taps do. */
	static class StepViewsThread extends Thread {
		/**
		 * Kept so the thread can reach the activity's check boxes and containers.
		 */
		private final CommunityUpdateWorkActivity activity;

		StepViewsThread(CommunityUpdateWorkActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The check boxes are views, so the update is posted to the UI thread instead of run
			// on this thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.iconOneCheck.setChecked(activity.materialContainer.getChildCount() > 0);
					activity.iconTwoCheck.setChecked(activity.practiceContainer.getChildCount() > 0);
				}
			});
		}
	}
}
