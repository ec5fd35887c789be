/*
 * Lets a signed-in user publish a community work: a cropped main picture, a title and a label,
 * plus ingredient rows and numbered steps when the more-steps box is checked. Pictures come from
 * the camera or gallery and go through the system crop screen at 3:2. They are saved as
 * userId_timestamp.png, and uploadImages and uploadedImageNames keep them in the same order: index
 * 0 for the main picture, index n for step n. Release validates the form, posts the text fields
 * and picture names on a worker thread, and lets UploadHandler send the pictures one at a time.
 * After the last picture the user's publishes open and this screen closes; while publishing, keys
 * only show a warning.
 */
package com.calrenor.palm.kitchen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ServerConfig;
import com.calrenor.palm.kitchen.UserSession;
import com.calrenor.palm.kitchen.bean.CommunityMakeSteps;
import com.calrenor.palm.kitchen.bean.CommunityMaterials;
import com.calrenor.palm.kitchen.bean.CommunityThemeProduct;
import com.calrenor.palm.kitchen.http.HttpUtils2;
import com.calrenor.palm.kitchen.util.ImageUtils;
import com.calrenor.palm.kitchen.task.FileUploadTask;
import com.calrenor.palm.kitchen.dialog.ConfirmDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 上传作品
 */
@ContentView(R.layout.activity_community_upload)
public class CommunityUploadActivity extends BaseActivity {
	/**
	 * 主图片文件名
	 */
	public static String mainImageName = "";
	/**
	 * 待上传图片的文件名集合，与uploadImages列表一一对应
	 */
	public static ArrayList<String> uploadedImageNames = null;
	
	@ViewInject(R.id.ll_ingredients)
	private LinearLayout llIngredients;
	
	/**
	 * 材料组视图集合
	 */
	private ArrayList<View> ingredientViews;
	
	@ViewInject(R.id.ll_practice)
	private LinearLayout llPractice;
	
	/**
	 * 步骤组视图集合
	 */
	private ArrayList<View> practiceViews;
	/**
	 * 图片裁剪界面资源的Uri
	 */
	private Uri cropSourceUri;
	/**
	 * 图片裁剪后存放路径的Uri
	 */
	private Uri cropOutputUri;
	/**
	 * 当前选定图片的位置（0为主图片，其余为步骤序号）
	 */
	private int currentImageTarget = -1;
	/**
	 * 上传Handler
	 */
	public UploadHandler uploadHandler;
	/**
	 * 提示用户完善信息对话框
	 */
	private ConfirmDialog remindDialog;
	public final int initialRequestCode = 0;
	@ViewInject(R.id.btn_release)
	private Button btnRelease;
	@ViewInject(R.id.img_works)
	private ImageView imgWorks;
	@ViewInject(R.id.et_works_name)
	private EditText etWorksName;
	@ViewInject(R.id.et_community_lable)
	private EditText etCommunityLabel;
	@ViewInject(R.id.upload_more_layout)
	private LinearLayout uploadMoreLayout;
	@ViewInject(R.id.rl_layout_upload)
	private RelativeLayout rlLayoutUpload;
	@ViewInject(R.id.cb_more_steps)
	private CheckBox cbMoreSteps;
	@ViewInject(R.id.ll_more_steps)
	private LinearLayout llMoreSteps;
	
	/**
	 * 调用相机后拍照路径
	 */
	private String cameraImagePath = null;
	/**
	 * 上传图片列表
	 */
	private ArrayList<String> uploadImages = null;
	/**
	 * 材料组标号
	 */
	private int ingredientCount = 0;
	/**
	 * 用来记录添加的步骤数量
	 */
	private int practiceCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initViews, which reads injected views such as rlLayoutUpload.
		ViewUtils.inject(this);
		initViews();
		// The profile check runs only when the start Intent carries LoginActivity.requestCode as
		// its requestCode extra; without the extra -1 is read and the check is skipped.
		if (getIntent().getIntExtra("requestCode", -1) == LoginActivity.requestCode) {
			checkUserInfo();
		}
	}
	
	private void initViews() {
		uploadHandler = new UploadHandler();
		uploadImages = new ArrayList<String>();
		// The static name list and main name are reset here, so a new screen starts without names
		// left by an earlier one.
		uploadedImageNames = new ArrayList<String>();
		mainImageName = "";
		
		ViewGroup.LayoutParams params = rlLayoutUpload.getLayoutParams();
		// Keeps the picture area at 3:2 to match the crop aspect; a screenWidth of 1080 gives 360
		// * 2 = 720, the division truncating first.
		params.height = (screenWidth / 3) * 2;
		rlLayoutUpload.setLayoutParams(params);
		
		ingredientViews = new ArrayList<View>();
		practiceViews = new ArrayList<View>();
		// One empty ingredient row and one step exist from the start; with both lists empty,
		// neither add method's completeness check applies.
		addIngredientRow();
		addPracticeStep();
	}
	
	@OnClick({R.id.ibtn_upload_back, R.id.btn_release, R.id.cb_more_steps, R.id.img_add, 
		R.id.ll_add_btn, R.id.ll_add_practicebtns})
	public void onCUAClick(View view) {
		String worksName = etWorksName.getText().toString().trim();
		String communityLabel = etCommunityLabel.getText().toString().trim();
		switch (view.getId()) {
			case R.id.ibtn_upload_back:
				// A visible uploadMoreLayout marks a publish in progress; release shows it, and
				// success or a failed post hides it.
				if (uploadMoreLayout.getVisibility() == View.VISIBLE) {
					showPublishingDialog();
				} else {
					finish();
				}
				break;
			case R.id.img_add:
				// Target 0 sends the next cropped picture to the main slot in onActivityResult.
				currentImageTarget = 0;
				showImageSourceDialog();
				break;
			case R.id.cb_more_steps:
				// validateInput unchecks the box when the picture, title or label is missing, so
				// the section below stays hidden until all three are set.
				validateInput(worksName, communityLabel);
				if (cbMoreSteps.isChecked()) {
					llMoreSteps.setVisibility(View.VISIBLE);
				} else {
					llMoreSteps.setVisibility(View.GONE);
				}
				break;
			case R.id.ll_add_btn:
				addIngredientRow();
				break;
			case R.id.ll_add_practicebtns:
				addPracticeStep();
				
				break;
			case R.id.btn_release:
				// 判断用户输入是否合法
				validateInput(worksName, communityLabel);
				// validateInput only shows a message, so the same three conditions are checked
				// again here to stop the release.
				if (mainImageName.length() <= 0 || worksName.length() <= 0 || communityLabel.length() <= 0) {
					break;
				}
				// The limit applies to the trimmed title: 21 characters after trimming are
				// refused, and 20 pass.
				if (etWorksName.getText().toString().trim().length() > 20) {
					Toast.makeText(this, "作品主题长度不能超过20个字！", Toast.LENGTH_SHORT).show();
					break;
				}
				
				// 如果用户选中更多步骤
				if (cbMoreSteps.isChecked()) {
					// 材料
					if (ingredientViews.size() > 0) {
						// Every row, not just the last, must have both a food name and a dosage.
						for (int i = 0; i < ingredientViews.size(); i++) {
							EditText et_food_name = (EditText) ingredientViews
									.get(i).findViewById(R.id.et_food_name);
							EditText el_consumption = (EditText) ingredientViews
									.get(i).findViewById(R.id.et_consumption);
							if (et_food_name.getText().toString().trim()
									.length() == 0
									|| el_consumption.getText().toString()
											.trim().length() == 0) {
								Toast.makeText(this, "请先完善材料信息再操作", 1000).show();
								return;
							}
						}
					}
					// 步骤
					if (practiceViews.size() > 0) {
						boolean flag = false;
						int len = practiceViews.size();
						for (int i = 0; i < len; i++) {
							EditText editText = (EditText) practiceViews.get(i).findViewById(R.id.et_txt_practice);
							// uploadedImageNames holds the main picture plus one name per step
							// picture, so with len steps all pictured it has len + 1 entries;
							// exactly len means a step picture is missing, and the check fails.
							if (editText.getText().toString().trim().length() == 0 || uploadedImageNames.size() == len) {
								flag = false;
								break;
							}
							flag = true;
						}

						if (!flag) {
							Toast.makeText(
									this,
									"请先完善步骤" + len + "的信息再操作",
									1000).show();
							return;
						}
					}
				}
				// The button is disabled and the progress layout shown before work starts, so taps
				// cannot start a second publish; success or a failed post restores both.
				btnRelease.setEnabled(false);
				uploadMoreLayout.setVisibility(View.VISIBLE);
				// 提交作品
				submitProduct();
				
				// submitProduct has already copied the picture names into its form map, so the
				// handler can clear the lists later without changing what is posted; the text post
				// and the picture uploads run at the same time.
				if (uploadImages != null && uploadImages.size() > 0) {
					// 发送消息上传图片
					uploadHandler.sendEmptyMessage(16);
				}
				break;
			default :
				break;
		}
	}
	/**
	 * 判断用户输入是否合法
	 * 
	 * @param worksName
	 *            作品名称
	 * @param communityLabel
	 *            社区标签
	 */
	private void validateInput(String worksName, String communityLabel) {
		// Only the first missing item is reported, in the order picture, title, label; each branch
		// also unchecks the more-steps box.
		if (mainImageName.length() <= 0) {
			// 作品图片为空
			Toast.makeText(this, "作品图片不能为空！", Toast.LENGTH_SHORT).show();
			cbMoreSteps.setChecked(false);
		} else if (worksName.length() <= 0) {
			// 作品标题为空
			Toast.makeText(this, "作品主题不能为空！", Toast.LENGTH_SHORT).show();
			cbMoreSteps.setChecked(false);
		} else if (communityLabel.length() <= 0) {
			// 作品标签为空
			Toast.makeText(this, "作品标签不能为空！", Toast.LENGTH_SHORT).show();
			cbMoreSteps.setChecked(false);
		}
	}
	
	/**
	 * 使用系统默认图片选择提示框（选择图片获取方式）
	 */
	private void showImageSourceDialog() {
		// The chosen source's result arrives in onActivityResult, where currentImageTarget, set
		// before this dialog opens, decides the picture's slot.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		.setTitle("获取图片方式")
		.setItems(new String[] { "相机", "相册" },
				new ImageSourceClickListener(this))
		.setNegativeButton("取消", new ImageSourceCancelListener(this))
		.create();
		alertDialog.show();
	}
	
	/**
	 * Asks the system crop screen for a 3:2 area scaled to outputX by outputY and written as PNG
	 * to output; with return-data false no bitmap comes back in the result Intent, so the picture
	 * is read from output.
	 */
	private void startCrop(Uri uri, Uri output, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", false);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 解码Bitmap
	 * 
	 * @param uri
	 */
	private Bitmap decodeBitmap(Uri uri) {
		// A null return makes onActivityResult ignore the crop.
		return ImageUtils.loadBitmap(this, uri);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A name is the user id, an underscore, a 14-digit yyyyMMddHHmmss stamp and .png.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileName = UserSession.userId + "_" + dateFormat.format(new Date()) + ".png";
		if (resultCode == RESULT_OK) {
			// 1：拍照，2：相册，153：裁剪
			if (requestCode == 1 && resultCode == RESULT_OK && cameraImagePath != null) {
				// The camera wrote its shot to cameraImagePath, which becomes the crop source.
				// cropOutputUri is kept in a field because the crop result arrives in a later
				// call.
				cropOutputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
				cropSourceUri = Uri.fromFile(new File(cameraImagePath));
				startCrop(cropSourceUri, cropOutputUri, 600, 400, 153);
				
			}
			// The gallery returns the picked picture's Uri in the Intent data.
			if (requestCode == 2 && resultCode == RESULT_OK && data.getData() != null) {
				cropSourceUri = data.getData();
				cropOutputUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), fileName));
				startCrop(cropSourceUri, cropOutputUri, 600, 400, 153);
			}
			// Request 153 is the crop started above, and its picture is read back from
			// cropOutputUri.
			if (requestCode == 153 && resultCode == RESULT_OK) {
				Bitmap bitmap = null;
				if (cropOutputUri != null) {
					bitmap = decodeBitmap(cropOutputUri);
				}
				if (bitmap != null) {
					// 保存图片文件名
					String fileNameWithSuffix = UserSession.userId + "_"
							+ dateFormat.format(new Date()) + ".png";
					
					// Target 0 is the main picture; any other value is a 1-based step number, used
					// directly as the index into both picture lists.
					switch (currentImageTarget) {
					case 0:
						// 当前选中的是主图片
						if (uploadedImageNames.size() > 0) {
							// Removing index 0 before inserting replaces the main picture instead
							// of pushing the step names back one place.
							uploadedImageNames.remove(0);
						}
						
						// 显示图片并加入上传列表
						mainImageName = fileNameWithSuffix;
						uploadedImageNames.add(0, fileNameWithSuffix);
						imgWorks.setImageBitmap(bitmap);
						imgWorks.setScaleType(ImageView.ScaleType.FIT_XY);
						File file = new File(Environment.getExternalStorageDirectory(), fileNameWithSuffix);
						// 确保添加到首位
						if (uploadImages.size() > 0) {
							uploadImages.remove(0);
						}
						// uploadImages holds what ImageUtils.saveBitmap returns for the saved
						// copy, at the same index as its name.
						uploadImages.add(0, ImageUtils.saveBitmap(file, bitmap));
						
						break;
					default:
						// 前面的图片尚未选择时不能添加该步骤图片
						if (uploadImages.size() < currentImageTarget) {
							// Slots fill in order. For step 2 with only the main picture present,
							// size 1 < 2 and the picture is dropped; step 1 with size 1 is allowed
							// and appended.
							Toast.makeText(this, "请先添加作品图片", Toast.LENGTH_SHORT).show();
							break;
						}
						// 如果uploadedImageNames中的数量大于当前被选的index
						if (uploadedImageNames.size() > currentImageTarget) {
							// 保证顺序存放
							uploadedImageNames.set(currentImageTarget, fileNameWithSuffix);
						} else {
							uploadedImageNames.add(fileNameWithSuffix);
						}
						
						// practiceViews has no main-picture entry, so step n sits at n - 1.
						int index = currentImageTarget - 1;
						// 步骤图片
						ImageView img = (ImageView) practiceViews.get(index).findViewById(R.id.img_practice);
						img.setImageBitmap(bitmap);
						img.setScaleType(ImageView.ScaleType.FIT_XY);
						
						File f = new File(Environment.getExternalStorageDirectory(), fileNameWithSuffix);
						// 保证顺序存放
						if (uploadImages.size() > currentImageTarget) {
							// Removing and then inserting at the same index replaces an earlier
							// picture for this step in place.
							uploadImages.remove(currentImageTarget);
						}
						uploadImages.add(currentImageTarget,
								ImageUtils.saveBitmap(f, bitmap));
						break;
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * 照片图库选择
	 */
	protected void registerActivity() {
		// The picked image's Uri comes back under request 2.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 2);
	}
	/**
	 * 调用系统相机
	 */
	protected void initEnvironment() {
		// Without mounted external storage the camera is not started, since both the shot and the
		// crop output are written there.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File out = new File("/mnt/sdcard/");
			if (!out.exists()) {
				out.mkdirs();
			}
			// A millisecond stamp gives each shot its own file; the request-1 branch reads this
			// field, not the result Intent.
			cameraImagePath = "/mnt/sdcard/" + System.currentTimeMillis()
					+ ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(cameraImagePath)));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, 1);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 提交作品至服务器
	 */
	private void submitProduct() {
		String worksName = etWorksName.getText().toString().trim();
		String communityLabel = etCommunityLabel.getText().toString().trim();
		
		CommunityThemeProduct product = new CommunityThemeProduct();
		// 设置标题和标签
		product.setTitle(worksName);
		product.setLable(communityLabel);
		
		// Materials and steps are filled in only when the box is checked; otherwise the product
		// keeps whatever lists its getters return.
		if (cbMoreSteps.isChecked()) {
			// 设置材料
			List<CommunityMaterials> materialsList = product.getMaterials();
			List<CommunityMakeSteps> stepsList = product.getMakeSteps();
			for (int i = 0; i < ingredientViews.size(); i++) {
				CommunityMaterials materials = new CommunityMaterials();
				View view = ingredientViews.get(i);
				EditText et_food_name = (EditText) view
						.findViewById(R.id.et_food_name);
				EditText el_consumption = (EditText) view
						.findViewById(R.id.et_consumption);
				
				// 材料名称
				String food_name = "null";
				// A blank field becomes the four-letter text "null", not an empty value.
				if (et_food_name.getText().toString().trim().length() >= 1) {
					food_name = et_food_name.getText().toString().trim();
				}
				// 分量
				String food_consumption = "null";
				if (el_consumption.getText().toString().trim().length() >= 1) {
					food_consumption = el_consumption.getText().toString()
							.trim();
				}
				materials.setName(food_name);
				materials.setDosage(food_consumption);
				materialsList.add(materials);
			}
			product.setMaterials(materialsList);
			for (int i = 0; i < practiceViews.size(); i++) {
				CommunityMakeSteps practice = new CommunityMakeSteps();
				EditText editText = (EditText) practiceViews.get(i).findViewById(R.id.et_txt_practice);
				String description = "null";
				if (editText.getText().toString().trim().length() >= 1) {
					description = editText.getText().toString().trim();
				}
				
				practice.setDescription(description);
				// 设置步骤顺序
				practice.setOrder(String.valueOf(i + 1));
				stepsList.add(practice);
			}
			product.setMakeSteps(stepsList);
		}
		
		// The dialog stays up until UploadHandler handles its first message, which dismisses it.
		showProgressDialog(getString(R.string.loading), this);
		// 启动线程
		new Thread(new ProductUploader(product)).start();
	}
	/**
	 * 启动上传线程
	 */
	private void startUploadThread() {
		new ProductUploadThread(this).start();
	}
	
	/**
	 * 添加一组材料输入框，上一组未填写完整时提示用户
	 */
	private void addIngredientRow() {
		// Only the newest row is checked before another is added; release checks all rows.
		if (ingredientViews.size() > 0) {
			EditText et_food_name = (EditText) ingredientViews
					.get(ingredientViews.size() - 1).findViewById(R.id.et_food_name);
			EditText el_consumption = (EditText) ingredientViews
					.get(ingredientViews.size() - 1).findViewById(R.id.et_consumption);
			if (et_food_name.getText().toString().trim().length() == 0
					|| el_consumption.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请先完善材料信息再操作", 1000).show();
				return;
			}
		}
		ingredientCount++;
		// Each row comes from a freshly inflated layout with no parent, so every row is its own
		// view, added to both ingredientViews and llIngredients.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_community_put_the_ingredients_item, null)
				.findViewById(R.id.ll_put_the_ingredients);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 10;
		layout.setLayoutParams(params);
		layout.setTag(Integer.valueOf(++ingredientCount));
		ingredientViews.add(layout);
		llIngredients.addView(layout);
	}
	
	/**
	 * 添加一个步骤，上一步骤未填写完整时提示用户
	 */
	private void addPracticeStep() {
		int len = practiceViews.size();
		// A new step is refused while the last one has no text, or while uploadedImageNames has
		// only len entries (main picture included), which means the last step has no picture. For
		// example, one step with only the main picture gives size 1 == len 1.
		if (len > 0 && (((EditText) practiceViews.get(len - 1).findViewById(R.id.et_txt_practice))
				.getText().toString().trim().length() == 0 || uploadedImageNames.size() == len)) {
			Toast.makeText(this, "请先完善步骤" + len + "的信息再操作", 1000).show();
		} else {
			// practiceCount is the 1-based number shown in the title and stored on the picture
			// button.
			practiceCount++;
			LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.activity_community_put_the_practice_item, null)
					.findViewById(R.id.ll_practice_item);
			((TextView) layout.findViewById(R.id.txt_title)).setText("步骤" + practiceCount);
			Button button = (Button) layout.findViewById(R.id.ibtn_practicer);
			// 按钮标记所属步骤序号，用于定位步骤图片
			button.setTag(Integer.valueOf(practiceCount));
			button.setOnClickListener(new PracticeButtonClickListener());
			// Steps are only ever appended, so practiceCount - 1 equals the list's current size.
			practiceViews.add(practiceCount - 1, layout);
			llPractice.addView(layout);
		}
	}
	
	/**
	 * 依次上传图片列表
	 */
	public class UploadHandler extends Handler {
		/**
		 * 当前上传的图片在uploadImages列表中的索引，-1表示尚未开始
		 */
		int index = -1;

		@Override
		public void handleMessage(Message msg) {
			// Every message closes the progress dialog that submitProduct opened.
			dismissProgressDialog();
			// Message 16 sends the next picture; message 17 decides whether to send another,
			// finish, or stop.
			switch (msg.what) {
			case 16:
				// 上传下一张图片
				index++;
				// Each picture goes with the name at the same index of uploadedImageNames, so the
				// two lists must keep the same length and order.
				if (index < uploadImages.size()) {
					// Pictures go to uploadBaseUrl, while the form post uses getBaseUrl.
					FileUploadTask task = new FileUploadTask(
							CommunityUploadActivity.this, ServerConfig.uploadBaseUrl
									+ "HandHeldKitchenCommunity/api/theme/themeProduct!uploadImage.do",
									UserSession.userId);

					task.execute(uploadImages.get(index), uploadedImageNames
							.get(index));
				} else {
					// 上传已中断，下次发布从头开始
					index = -1;
				}
				break;
			case 17:
				// With three pictures, index goes 0, 1, 2 through repeated 16s; at 2, which equals
				// size - 1, the lists are cleared and ProductUploadThread starts. An index set
				// past the end by a failed post falls to the last branch.
				if (index < uploadImages.size() - 1) {
					// 还有未上传的图片，继续上传
					uploadHandler.sendEmptyMessage(16);
				} else if (index == uploadImages.size() - 1) {
					// 所有图片上传完成
					uploadImages.clear();
					uploadedImageNames.clear();
					// 上传成功发布作品
					startUploadThread();
				} else {
					// 中断上传
					index = -1;
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 作品上传线程的具体实现
	 *
	 */
	private class ProductUploader implements Runnable {
		
		/**
		 * Filled in the constructor, so the worker thread only reads it.
		 */
		HashMap<String, String> map = null;

		public ProductUploader(CommunityThemeProduct product) {
			map = new HashMap<String, String>();
			// 图片集合
			StringBuffer imagesSBuffer = new StringBuffer();
			// Names are joined with commas in list order, the main picture's name first because it
			// sits at index 0.
			for (int i = 0; i < uploadedImageNames.size(); i++) {
				imagesSBuffer.append(uploadedImageNames.get(i));
				if (i < uploadedImageNames.size() - 1) {
					imagesSBuffer.append(",");
				}
			}

			List<CommunityMaterials> materialsList = product.getMaterials();
			// 材料名称
			StringBuffer materialNamesSBuffer = new StringBuffer();
			// 材料分量
			StringBuffer materialDosagesSBuffer = new StringBuffer();
			for (int i = 0; i < materialsList.size(); i++) {
				// A comma typed in a value is sent as a full-width one, so the lists stay aligned.
				materialNamesSBuffer.append(materialsList.get(i).getName().replace(',', '，'));
				materialDosagesSBuffer.append(materialsList.get(i).getDosage().replace(',', '，'));
				if (i < materialsList.size() - 1) {
					materialNamesSBuffer.append(",");
					materialDosagesSBuffer.append(",");
				}
			}
			List<CommunityMakeSteps> practiceList = product.getMakeSteps();
			// 步骤描述
			StringBuffer stepDescriptionsBuffer = new StringBuffer();
			// 步骤顺序
			StringBuffer stepOrdersBuffer = new StringBuffer();
			// Example: steps "mix, stir" and "bake" give descriptions "mix， stir,bake" and orders
			// "1,2".
			for (int i = 0; i < practiceList.size(); i++) {
				stepDescriptionsBuffer.append(practiceList.get(i)
						.getDescription().replace(',', '，'));
				stepOrdersBuffer.append(practiceList.get(i).getOrder());
				if (i < practiceList.size() - 1) {
					stepDescriptionsBuffer.append(",");
					stepOrdersBuffer.append(",");
				}
			}

			map.put("title", product.getTitle());
			// mainImageName is sent both here and as the first entry of makeStepImageFileNames.
			map.put("productImageFileName", mainImageName);
			map.put("label", product.getLable());
			map.put("userId", UserSession.userId);
			map.put("userName", UserSession.userName);
			map.put("descriptions", stepDescriptionsBuffer.toString());
			map.put("makeStepImageFileNames", imagesSBuffer.toString());
			map.put("orders", stepOrdersBuffer.toString());
			map.put("materialNames", materialNamesSBuffer.toString());
			map.put("materialDosages", materialDosagesSBuffer.toString());
		}
		/**
		 * 提交社区作品数据
		 */
		@Override
		public void run() {
			try {
				String url = ServerConfig.getBaseUrl()
						+ "HandHeldKitchenCommunity/api/theme/themeProduct!add.do";
				HttpUtils2.post(url, map);
			} catch (Exception e) {
				e.printStackTrace();
				// A failed post is told, the picture uploads stop short of My publishes, and
				// release can be tapped again.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(CommunityUploadActivity.this, R.string.send_error, Toast.LENGTH_SHORT).show();
						// With index equal to the list size, the next 17 takes the last branch and
						// the next 16 moves past the end; both reset index to -1, so
						// ProductUploadThread never starts.
						uploadHandler.index = uploadImages.size();
						uploadMoreLayout.setVisibility(View.GONE);
						btnRelease.setEnabled(true);
					}
				});
			}
		}
	}
	
	/**
	 * Opens the profile screen for the current user so the missing fields can be filled in.
	 */
	class MyUserInfoDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(CommunityUploadActivity.this,
					CommunityMyUserinfoActivity.class);
			intent.putExtra("userId", UserSession.userId);
			startActivity(intent);
		}
	}
	
	class CancelDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
	
	/**
	 * The button's tag is the 1-based step number set in addPracticeStep, and it becomes the
	 * picture's slot in onActivityResult.
	 */
	private class PracticeButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			currentImageTarget = (Integer) v.getTag();
			showImageSourceDialog();
		}
	}
	
	/**
	 * A reminder is shown when any of userName, profileInfo or profileDetail is null or empty;
	 * otherwise nothing happens.
	 */
	private void checkUserInfo() {
		if (UserSession.userName == null || UserSession.userName.length() <= 0 || UserSession.profileInfo == null
				|| UserSession.profileInfo.length() <= 0 || UserSession.profileDetail == null
				|| UserSession.profileDetail.length() <= 0) {
			remindDialog = new ConfirmDialog(this,
					this.getString(R.string.kind_remind),
					this.getString(R.string.perfect),
					this.getString(R.string.suggestion_send),
					new MyUserInfoDialogListener(),
					this.getString(R.string.cancel), new CancelDialogListener());
			remindDialog.show();
		}
	}
	
	/**
	 * The only button just dismisses the dialog, so the screen stays open while publishing.
	 */
	private void showPublishingDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		.setTitle(R.string.kind_remind)
		.setMessage("正在发布作品，请不要返回。")
		.setPositiveButton(R.string.suggestion_send,
		new PublishingOkListener(this))
		.create();
		alertDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, not only Back, is consumed while the publish layout is showing.
		if (uploadMoreLayout.getVisibility() == View.VISIBLE) {
			showPublishingDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** The picture source: 0 the camera, 1 the gallery. */
	private static class ImageSourceClickListener implements DialogInterface.OnClickListener {
		private final CommunityUploadActivity activity;

		ImageSourceClickListener(CommunityUploadActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == 0) {
				activity.initEnvironment();
			} else {
				activity.registerActivity();
			}
		}
	}

	private static class ImageSourceCancelListener implements DialogInterface.OnClickListener {
		ImageSourceCancelListener(CommunityUploadActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** All pictures are in: publishing ends, and the user's publishes open. */
	private static class ProductUploadThread extends Thread {
		private final CommunityUploadActivity activity;

		ProductUploadThread(CommunityUploadActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The thread does no work of its own; everything runs on the UI thread because it
			// touches views and starts an activity.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.uploadMoreLayout.setVisibility(View.GONE);
					activity.btnRelease.setEnabled(true);
					Intent intent = new Intent(activity, CommunityMyPublishActivity.class);
					intent.putExtra("userId", UserSession.userId);
					activity.startActivity(intent);
					// finish removes the upload screen, so Back from the publish list does not
					// return to it.
					activity.finish();
				}
			});
		}
	}

	/**
	 * Dismissing leaves the publish running; nothing is cancelled.
	 */
	private static class PublishingOkListener implements DialogInterface.OnClickListener {
		PublishingOkListener(CommunityUploadActivity activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
