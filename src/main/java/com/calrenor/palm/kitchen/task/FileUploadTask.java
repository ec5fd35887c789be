package com.calrenor.palm.kitchen.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.activity.BrandDetailActivity;
import com.calrenor.palm.kitchen.activity.CommunityMyUserinfoActivity;
import com.calrenor.palm.kitchen.activity.CommunityUpdateWorkActivity;
import com.calrenor.palm.kitchen.activity.CommunityUploadActivity;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

/**
 * Uploads one picture: the local file (first argument) under the name the server keeps it as
 * (second argument), with the user's id, to the screen's upload url. When it is in, the screen's
 * upload chain goes on (the next picture, or the form after the last); a failed upload stops the
 * chain with a toast.
 */
public class FileUploadTask extends AsyncTask<String, Void, Boolean> {
	private static final OkHttpClient http = new OkHttpClient();
	private final Context context;
	private final String url;
	private final String userId;

	public FileUploadTask(Context context, String url, String userId) {
		this.context = context;
		this.url = url;
		this.userId = userId;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		File file = new File(params[0]);
		RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
				.addFormDataPart("userId", userId == null ? "" : userId)
				.addFormDataPart("fileName", params[1])
				.addFormDataPart("file", params[1], RequestBody.create(MediaType.parse("image/jpeg"), file))
				.build();
		try {
			Response response = http.newCall(new Request.Builder().url(url).post(body).build()).execute();
			response.body().close();
			return response.isSuccessful();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean uploaded) {
		if (!uploaded) {
			Toast.makeText(context, R.string.send_error, Toast.LENGTH_SHORT).show();
		} else if (context instanceof CommunityUploadActivity) {
			((CommunityUploadActivity) context).uploadHandler.sendEmptyMessage(17);
		} else if (context instanceof BrandDetailActivity) {
			BrandDetailActivity.handler.sendEmptyMessage(2);
		} else if (context instanceof CommunityUpdateWorkActivity) {
			CommunityUpdateWorkActivity.uploadHandler.sendEmptyMessage(17);
		} else if (context instanceof CommunityMyUserinfoActivity) {
			CommunityMyUserinfoActivity screen = (CommunityMyUserinfoActivity) context;
			screen.uiHandler.sendEmptyMessage(screen.SAVE_SUCCESS);
		}
	}
}
