/*
 * Drives the comment-writing activity under Robolectric, using native graphics so real bitmaps can
 * be encoded and decoded. The first test takes a photo through the camera activity and checks it
 * is shrunk to 500 pixels wide, both in the slot's cache file and on the stub server. It then
 * sends the comment and opens the goods detail page to see it listed. The second test checks the
 * refusals for blank text, a post the server refuses and no network. The third feeds two
 * unreadable album picks through the Album provider. USER_KEY is static and set in setUp; tearDown
 * removes this user's comments and clears the key.
 */
package com.norsalia.rs.client.activity.mainpage.shop;

import static com.norsalia.rs.client.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsalia.jy.base.view.UseCameraActivity;
import com.norsalia.rs.client.TestSupport;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.XFJYUtils;
import com.norsalia.rs.client.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopWriteCommentTest {

	private static final String USER = "comment-u1";

	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		CommonApplication.USER_KEY = USER;
	}

	@After
	public void tearDown() {
		// Only comments whose commentuser is USER are removed, so comments under other users stay
		// in the store.
		server.list("comments").removeAll(server.where("comments", "commentuser", USER));
		CommonApplication.USER_KEY = "";
	}

	private ShopWriteComment open() {
		// "commentobjectkey" g1 is the goods the stored comment must point to, and "name" is the
		// title the page shows.
		Intent intent = new Intent().putExtra("commentobjectkey", "g1").putExtra("name", "红富士苹果");
		return Robolectric.buildActivity(ShopWriteComment.class, intent).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void picturePickedIsShrunkUploadedAndPublishedWithTheCommentThatTheGoodsPageLists() throws Exception {
		ShopWriteComment a = open();
		assertEquals("写评论", text(a, R.id.title_text));
		assertEquals("红富士苹果", text(a, R.id.write_comment_title));
		((RatingBar) a.findViewById(R.id.ratingBar)).setRating(4);
		// A rating of 4 shows in the label as the number followed by 分.
		assertEquals("4分", text(a, R.id.score_text));

		a.findViewById(R.id.add_pic2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("相册", ((Button) dialog.findViewById(R.id.choose_photo_btn)).getText().toString());
		Button take = dialog.findViewById(R.id.take_photo_btn);
		assertEquals("拍照", take.getText().toString());
		take.performClick();
		assertFalse(dialog.isShowing());
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(UseCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
		// The target file is built from the image cache directory, the user key and the slot's
		// name, so each user and slot gets its own file; the camera is told to write there.
		String slotFile = XFJYUtils.IMAGE_CACHE_DIR + USER + "add_pic2.jpg";
		assertEquals(slotFile, camera.intent.getStringExtra("img_path"));

		File photo = File.createTempFile("photo", ".jpg");
		// The 2000 by 1500 picture is wider than the 500 the page scales to, so the shrinking can
		// be seen in the result.
		Bitmap big = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(photo);
		big.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ImageView slot = a.findViewById(R.id.add_pic2);
		// The empty drawable is kept so the test can tell, by identity, when the slot shows the
		// new picture.
		Drawable empty = slot.getDrawable();
		// The camera result carries the photo's path under "image_path"; the page reads that file
		// and writes a shrunk copy to slotFile.
		shadowOf(a).receiveResult(camera.intent, UseCameraActivity.RESULT_PHOTO_TAKEN, new Intent().putExtra("image_path", photo.getPath()));
		waitFor(() -> slot.getDrawable() != empty);
		assertEquals(500, BitmapFactory.decodeFile(slotFile).getWidth());

		((EditText) a.findViewById(R.id.contentText)).setText("很甜，个头大");
		a.findViewById(R.id.send_btn).performClick();
		waitFor(a::isFinishing);
		assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
		JSONObject c = server.find("comments", "commentuser", USER);
		assertEquals("g1", c.getString("goodsKey"));
		assertEquals(USER, c.getString("nickname"));
		assertEquals("很甜，个头大", c.getString("appraisecontext"));
		// The rating of 4 is stored as the text "4.0".
		assertEquals("4.0", c.getString("grade"));
		assertEquals("1", c.getString("isanonymity"));
		assertTrue(c.getString("addtime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// The attachment is stored as a path under /pic. Fetching it back from the stub server
		// shows the upload was the 500-pixel copy, not the 2000-pixel photo.
		assertTrue(c.getString("affixurl").matches("/pic/upload_\\d+\\.jpg"));
		try (InputStream uploaded = new URL(server.getBaseUrl() + c.getString("affixurl")).openStream()) {
			assertEquals(500, BitmapFactory.decodeStream(uploaded).getWidth());
		}

		// Opening the goods page afterwards checks that the comment just written is the one listed
		// for g1, with its one picture.
		GoodsItemDetail detail = Robolectric.buildActivity(GoodsItemDetail.class, new Intent().putExtra("goodsKey", "g1")).setup().get();
		ViewGroup comments = detail.findViewById(R.id.good_appraise_layout);
		waitFor(() -> comments.getChildCount() == 1);
		View row = comments.getChildAt(0);
		assertEquals("很甜，个头大", text(row, R.id.good_apprise_content));
		assertEquals(USER, text(row, R.id.nickname));
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.img_layout)).getChildCount());
	}

	@Test
	public void emptyTextSendsNothingAndACommentTheServerRefusesKeepsThePage() {
		ShopWriteComment a = open();
		int before = server.list("comments").size();
		EditText content = a.findViewById(R.id.contentText);
		// A text of only spaces counts as empty, so nothing is sent.
		content.setText("  ");
		a.findViewById(R.id.send_btn).performClick();
		assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());

		// With no user key the server refuses the post: the failure toast shows, the page stays
		// open and the comment count does not change.
		CommonApplication.USER_KEY = "";
		content.setText("一般");
		a.findViewById(R.id.send_btn).performClick();
		waitFor(() -> "评论发表失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertEquals(before, server.list("comments").size());

		CommonApplication.USER_KEY = USER;
		// Both failures show the same text, so only a higher toast count proves the offline
		// attempt produced a new toast.
		int toasts = ShadowToast.shownToastCount();
		TestSupport.offline(() -> {
			a.findViewById(R.id.send_btn).performClick();
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
		});
		assertEquals("评论发表失败", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	/** An album answers content URIs: one whose picture path is null, one with no cursor at all. */
	public static class Album extends ContentProvider {
		/**
		 * The field is static so the test can set the rows before the provider is registered, and
		 * afterwards check that the page closed the cursor.
		 */
		static MatrixCursor cursor;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A path of "/none" yields no cursor at all; every other URI gets the shared cursor.
			return uri.getPath().equals("/none") ? null : cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aPickedPictureThatCannotBeReadUploadsNothingAndClosesTheCursor() {
		ShopWriteComment a = open();
		// The one row has null in _data, so the cursor exists but gives no file path.
		Album.cursor = new MatrixCursor(new String[] {"_data"});
		Album.cursor.addRow(new Object[] {null});
		Robolectric.setupContentProvider(Album.class, "album");
		ImageView slot = a.findViewById(R.id.add_pic2);
		Drawable empty = slot.getDrawable();
		// Each pass opens the picker dialog, chooses the album button and returns the URI as the
		// result: first the null-path row, then the missing cursor.
		for (String uri : new String[] {"content://album/1", "content://album/none"}) {
			slot.performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo_btn).performClick();
			ShadowActivity.IntentForResult album = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
			shadowOf(a).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
		}
		// The cursor is closed even though its row gave no path.
		assertTrue(Album.cursor.isClosed());
		// Idling the main looper lets any pending UI update run before the test checks that the
		// slot still shows its empty picture.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(empty, slot.getDrawable());
	}
}
