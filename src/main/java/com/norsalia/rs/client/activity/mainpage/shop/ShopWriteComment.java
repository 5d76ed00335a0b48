/*
 * Screen for writing a comment with a rating, text and up to five photos. Clicking a photo slot
 * records its ImageView and a per-slot cache path, then a dialog offers the camera or the gallery.
 * The returned image is shrunk, saved to that path and uploaded. On success the server's reply is
 * stored in imgUrlMaps under the path, and a thumbnail is shown in the slot. picPath and targetImg
 * always describe the slot clicked last and are read by every later step of that chain. Sending
 * requires non-blank text and posts an XML request in the background; result code "0" closes the
 * screen.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.jy.base.common.Common;
import com.norsalia.jy.base.utils.UploadUtil;
import com.norsalia.jy.base.view.UseCameraActivity;
import com.norsalia.rs.client.activity.mainpage.shop.analysis.AddCommentAnalysis;
import com.norsalia.rs.client.common.BaseActivity;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.DefineTextWatcher;
import com.norsalia.rs.client.common.ImageUtils;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.common.XmlUtils;
import com.norsalia.rs.client.common.view.ChooseMediaDialog;
import com.norsalia.rs.client.main.R;
import com.norsalia.rs.client.model.HeadModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak") public class ShopWriteComment extends BaseActivity implements View.OnClickListener, ChooseMediaDialog.ChooseListener, UploadUtil.OnUploadProcessListener
{
	// 评分 从 1 2 3 4 5
	private RatingBar scoreBar;
	private TextView scoreText;
	private TextView write_comment_title;
	
	// 五张照片
	private ImageView img1, img2, img3, img4, img5;
	
	// 评论内容
	private EditText contentText;
	
	// 评论类型
	private String type;
	// 评论目标
	private String commentobjectkey, objectName;
	
	private Dialog loadingDialog;
	
	// 选择照片方式 Dialg
	private ChooseMediaDialog chooseMediaDialog;
	
	/**
	 * Request codes for the two photo sources. The camera result is recognised by its result code,
	 * and the gallery result by this request code.
	 */
	private final static int TAKE_PHOTO_REQUEST = 3;
	private final static int CHOOSE_PHOTO_REQUEST = 4;
	/**
	 * Cache file of the slot being filled. Set in showPhotoDialog and read by getImgToUpload,
	 * onUploadDone and the handler.
	 */
	private String picPath = "";
	
	/**
	 * Slot view that receives the thumbnail once the upload succeeds.
	 */
	private ImageView targetImg;
	
	// 图片图片url键值对
	Map<String, String> imgUrlMaps = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// 目标店铺信息
		setContentView(R.layout.write_comments);

		// Both values come from the launching intent's extras; name is shown as the title.
		commentobjectkey = getIntent().getExtras().getString("commentobjectkey");
		objectName = getIntent().getExtras().getString("name");
		
		setClickListener(this);
		initBaseView();
		
		initView();

	}
	
	/**
	 * 初始化视图
	 */
	private void initView()
	{
		
		loadingDialog = Common.LoadingDialog(ShopWriteComment.this);
		
		
		setTitleText("写评论");
		showLeftImg(R.drawable.bbs_return);
			
		scoreText = (TextView) findViewById(R.id.score_text);
		img1 = (ImageView) findViewById(R.id.add_pic1);
		img2 = (ImageView) findViewById(R.id.add_pic2);
		img3 = (ImageView) findViewById(R.id.add_pic3);
		img4 = (ImageView) findViewById(R.id.add_pic4);
		img5 = (ImageView) findViewById(R.id.add_pic5);
		
		write_comment_title = (TextView) findViewById(R.id.write_comment_title);
		write_comment_title.setText(objectName);
		
		
		scoreBar = (RatingBar) findViewById(R.id.ratingBar);
		// The int cast truncates, so a rating of 3.5 is shown as "3分", while the grade sent later
		// keeps "3.5".
		scoreText.setText((int)scoreBar.getRating() + "分 ");
		scoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() 
		{
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) 
			{
				scoreText.setText((int)rating + "分");
			}
		});

		
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		
		contentText = (EditText) findViewById(R.id.contentText);
		contentText.addTextChangedListener(new DefineTextWatcher(this,contentText, -1));
		
		findViewById(R.id.send_btn).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		
		switch (v.getId()) 
		{
			// This is the back image set through showLeftImg, and it closes the screen without
			// sending.
			case R.id.title_left_img:
				finish();
				break;
	
			case R.id.add_pic1:
				targetImg = img1;
				// Each slot has a fixed cache file named from the user key and slot name; targetImg
				// records which view receives the preview.
				showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY + "add_pic1.jpg");
				break;
				
			case R.id.add_pic2:
				targetImg = img2;
				showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY + "add_pic2.jpg");
				break;
				
			case R.id.add_pic3:
				targetImg = img3;
				showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY + "add_pic3.jpg");
				break;
				
			case R.id.add_pic4:
				targetImg = img4;
				showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY + "add_pic4.jpg");
				break;
				
			case R.id.add_pic5:
				targetImg = img5;
				showPhotoDialog(XFJYUtils.IMAGE_CACHE_DIR + CommonApplication.USER_KEY + "add_pic5.jpg");
				break;
				
			case R.id.send_btn: // 发表
				
				String commentText = contentText.getText().toString().trim();
				// The text is trimmed first, so whitespace-only input is rejected here.
				if (commentText.equals("")) 
				{
					Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
					
				}else{ // 点击发表，提交评论
					
					// The request is built at click time and includes only the uploads that have
					// finished by then.
					new SendCommentAsyncTask().execute(sendCommentRequest(commentText));
					
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 拍照或者选择照片前弹出 dialog
	 */
	private void showPhotoDialog(String filePath)
	{
		// picPath is overwritten on every slot click. The dialog is created once and reused.
		picPath = filePath;
		if (chooseMediaDialog == null) 
		{
			chooseMediaDialog = new ChooseMediaDialog(this, R.style.myDialogTheme);
			chooseMediaDialog.setDialogTitle("选择图片方式");
			chooseMediaDialog.setChooseListener(this);
		}
		
		chooseMediaDialog.show();
	}

	@Override
	public void takePhoto() 
	{
		Intent takePhotoIntent = new Intent(ShopWriteComment.this, UseCameraActivity.class);
		takePhotoIntent.putExtra("img_path", picPath);
		CommonApplication.startActvityResultWithAnim(this, takePhotoIntent, TAKE_PHOTO_REQUEST);
		
		if (chooseMediaDialog.isShowing()) 
		{
			chooseMediaDialog.dismiss();
		}
	}

	@Override
	public void choosePhoto() 
	{
		Intent choosePhotoIntent = new Intent();
		choosePhotoIntent.setType("image/*");
		choosePhotoIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(choosePhotoIntent, CHOOSE_PHOTO_REQUEST);
		
		if (chooseMediaDialog.isShowing()) 
		{
			chooseMediaDialog.dismiss();
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// The camera case is matched on resultCode whatever the request code was. The gallery case
		// is matched on requestCode whatever the result, and a null intent makes getImgToUpload
		// return at once.
		switch (resultCode) 
		{
			case UseCameraActivity.RESULT_PHOTO_TAKEN: // 拍照成功
				
				getImgToUpload(data);
				
				break;
	
			default:
				break;
		}
		
		if (requestCode == CHOOSE_PHOTO_REQUEST) // 选择相册
		{
			
			getImgToUpload(data);
		}
		
	}
	
	/**
	 * 获取要上传照片
	 * @param data
	 */
	@SuppressLint("NewApi")
	private void getImgToUpload(Intent data) 
	{
		Uri mImageCaptureUri;
		String imgPath = "";
		if (data == null) 
		{
			return;
		}
		mImageCaptureUri = data.getData();
		if (mImageCaptureUri != null) 
		{
			ContentResolver cr = this.getContentResolver();
			Cursor cursor = cr.query(mImageCaptureUri, null, null, null, null);
			// Without a cursor the path stays empty.
			if (cursor != null) 
			{
				cursor.moveToFirst();
				// Every pass writes the same value: the _data column when the cursor has one,
				// otherwise the path ImageUtils resolves from the Uri.
				for (int i = 0; i < cursor.getColumnCount(); i++) 
				{
					if (cursor.getColumnIndex("_data") != -1) // 上传图片
					{
						imgPath = cursor.getString(cursor.getColumnIndex("_data"));
					} else {
						imgPath = ImageUtils.getInstance().getPath(this, mImageCaptureUri);
					}
				}
				cursor.close();
			}
		}else{
			
			// Used when the result carries no data Uri; the path is then read from the image_path
			// extra.
			Bundle extras = data.getExtras();
			if (extras != null) {
				imgPath = extras.getString("image_path");
			}
		}
		
		// The picked image is shrunk and written to the slot's cache path, and that cached copy is
		// what gets uploaded. A path that gives no picture uploads nothing.
		Bitmap image = ImageUtils.getInstance().getSmallBitmap(imgPath);
		if (image == null) 
		{
			return;
		}
		ImageUtils.getInstance().saveBitmap(image, picPath);
		image.recycle();
		
		// UploadUtil is shared through getInstance, so the listener is set again to this activity
		// before each upload.
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(ShopWriteComment.this);
		uploadUtil.uploadFile(picPath, "img", XFJYUtils.WEBSERVICE_MEDIA_URL, null);
	}

	@Override
	public void onUploadDone(int responseCode, String message, String path) 
	{
		// Only a successful upload is recorded. The reply message is stored as the image URL for
		// this slot's path, so uploading into the same slot again replaces its entry.
		if (responseCode == UploadUtil.UPLOAD_SUCCESS_CODE) 
		{
			if (imgUrlMaps.containsKey(picPath))
			{
				imgUrlMaps.remove(picPath);
			}
			imgUrlMaps.put(picPath, message);
			// Message 0 shows the thumbnail and closes the loading dialog.
			mHandler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public void onUploadProcess(int uploadSize) 
	{
		
	}
	
	@Override
	public void initUpload(int fileSize) 
	{
		// Message 1 reaches the handler's default case.
		mHandler.sendEmptyMessage(1);
	}

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 0: // 压缩图片，回显
				
				Bitmap bitmap = ImageUtils.getInstance().getImageByPath(picPath);
				// The image is scaled and center-cropped to a 100 by 100 thumbnail for the slot.
				Bitmap smallImg = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
				targetImg.setImageBitmap(smallImg);
				if (loadingDialog.isShowing()) 
				{
					loadingDialog.dismiss();
				}
				break;

			default:
				break;
			}
		}
	};
	
	
	/**
	 * 发送图片
	 */
	class ImageToUpLoad extends AsyncTask<Intent, Void, Void>
	{
		/**
		 * onPreExecute shows the loading dialog before getImgToUpload runs off the UI thread.
		 */
		@Override
		protected Void doInBackground(Intent... params) 
		{
			getImgToUpload(params[0]);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			loadingDialog.show();
		}
	}
	
	/**
	 * 发表评论
	 */
	class SendCommentAsyncTask extends AsyncTask<String, Void, String>
	{
		
		@Override
		protected String doInBackground(String... params) 
		{
			String data = null;
			try {
				// An IOException leaves data null, which onPostExecute reports as a failed post.
				data = CommonApplication.getInfo(params[0], true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return data;
		}
		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			
			if (result != null) 
			{
				AddCommentAnalysis addCommentAnalysis = new AddCommentAnalysis(result);
				// Only the result code "0" counts as success and closes the screen.
				if (addCommentAnalysis.getResultCode().equals("0")) 
				{
					Toast.makeText(ShopWriteComment.this, "评论发表成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					
					Toast.makeText(ShopWriteComment.this, "评论发表失败", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				Toast.makeText(ShopWriteComment.this, "评论发表失败", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
	} 
	
	/**
	 * 发表评论，请求参数
	 * @return
	 */
	private String sendCommentRequest(String commentText)
	{
		// Each URL is followed by a comma, so two uploads give "u1,u2,". Their order follows
		// HashMap iteration, not slot order.
		StringBuffer urlBuffer = new StringBuffer();
		for (String url : imgUrlMaps.values()) 
		{
			urlBuffer.append(url + ",");
		}
		
		HeadModel headModel = new HeadModel(XFJYUtils.INTERFACE_USER_CENTER_MODULAY, XFJYUtils.INTERFACE_ADD_COMMENT);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("commentcontent", commentText);
		params.put("commentuser", CommonApplication.USER_KEY);
		params.put("commentobjectkey", commentobjectkey);
		// The grade is the float as text, for example "4.0".
		params.put("grade", scoreBar.getRating()+"");
		
		// affixurl is left out when no photo has been uploaded.
		if (!urlBuffer.toString().equals("")) 
		{
			params.put("affixurl", urlBuffer.toString());
		}
		
		return XmlUtils.createXML(headModel, params, true, true, null, null);
	}
}
