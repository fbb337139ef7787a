/*
 * Lets a subclass replace a head image from the album or the camera. A ChangeHeadPopup offers
 * album (position 0), camera (1) or cancel (2). Camera shots are written to head.jpg in the
 * external "head" directory. Either source goes to a system crop screen started with request code
 * 11, which returns a 150x150 bitmap. ImageSaver stores that bitmap, and its path is handed to
 * saveImageBitmap, while failures go to handleError.
 */
package com.plugin.setting.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.widget.PopupWindow;

import java.io.File;

import unnamed.BasePresenter;
import unnamed.ChangeHeadPopup;
import unnamed.FileUtils;
import unnamed.ImageSaver;
import unnamed.PopupCallback;

public abstract class BaseSelectPictrueActivity extends BaseActivity {

  /**
   * Built in onCreate, so it is null before super.onCreate has run.
   */
  protected ChangeHeadPopup changeHeadImagePopupWindow;

  @Override
  public BasePresenter[] getPresenter() {
    // An empty array means BaseActivity.onDestroy has nothing to release.
    return new BasePresenter[0];
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    changeHeadImagePopupWindow = new ChangeHeadPopup(that);
    changeHeadImagePopupWindow.setOnOptionSelectedListener(new PopupCallback() {
      @Override
      public void onPopup(int position, PopupWindow window) {
        // Cancel does nothing; any position other than 0 or 1 also falls through with no action.
        if (position == 2) {
          return;
        }
        if (position == 0) {
          Intent intent = new Intent(Intent.ACTION_PICK);
          intent.setType("image/*");
          that.startActivityForResult(intent, REQUEST_CODE_FROM_ALBUM);
        } else if (position == 1) {
          Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
          // The camera writes the full image to the file instead of returning it, so the result is
          // read back from that same path.
          intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getOutputMediaFile()));
          that.startActivityForResult(intent, REQUEST_CODE_FROM_CAMERA);
        }
      }
    });
  }

  public abstract void saveImageBitmap(Bitmap bitmap, String path);

  public abstract void handleError(String msg);

  /**
   * Each capture uses the same file, so a new shot overwrites the last one, and onActivityResult
   * rebuilds this Uri to find it.
   */
  private File getOutputMediaFile() {
    String dir = FileUtils.getExternalDirPath("head");
    return new File(dir, "head.jpg");
  }

  /**
   * The crop screen uses the literal code 11, so these two codes must stay different from it and
   * from each other.
   */
  public static final int REQUEST_CODE_FROM_ALBUM = 81;
  public static final int REQUEST_CODE_FROM_CAMERA = 80;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For camera results, only RESULT_OK leads on to cropping the saved file, whether or not data
    // came back.
    if (requestCode == REQUEST_CODE_FROM_CAMERA && data != null) {
      if (resultCode == Activity.RESULT_CANCELED) {
        //用户取消
      } else if (resultCode == Activity.RESULT_OK) {
        handle(Uri.fromFile(getOutputMediaFile()), data);
      }
    } else if (requestCode == REQUEST_CODE_FROM_CAMERA && data == null) {
      if (resultCode == Activity.RESULT_OK) {
        handle(Uri.fromFile(getOutputMediaFile()), data);
      }
    } else if (requestCode == REQUEST_CODE_FROM_ALBUM && data != null) {
      handle(data.getData(), data);
    } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
      try {
        // Because the crop asked for return-data, the cropped bitmap comes back inline under the
        // "data" extra.
        Bitmap bitmap = data.getParcelableExtra("data");
        if (bitmap != null) {
          saveImageAndUpLoad(bitmap);
        } else {
          handleError("保存图片失败");
        }
      } catch (Exception e) {
        handleError("保存图片失败");
        e.printStackTrace();
      }
    }
  }

  public void handle(Uri data, Intent intent) {
    try {
      if (data == null) {
        // With no Uri, the bitmap is taken from the "data" extra and scaled to 200x200, and the
        // input is recycled; missing extras throw and are reported as a save failure.
        saveImageAndUpLoad(ThumbnailUtils.extractThumbnail((Bitmap) intent.getExtras().get("data"), 200, 200,
            ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
      } else {
        crop(data);
      }
    } catch (Exception e1) {
      e1.printStackTrace();
      handleError("保存图片失败");
    }
  }

  private void crop(Uri uri) {
    // Requests a square 1:1 crop scaled to 150x150 JPEG and returned in the result intent instead
    // of written to a file.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 150);
    intent.putExtra("outputY", 150);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true);
    intent.putExtra("return-data", true);

    that.startActivityForResult(intent, 11);
  }

  private void saveImageAndUpLoad(Bitmap bitmap) {
    try {
      String savePath = ImageSaver.getInstance().getSavePath(bitmap);
      File file = new File(savePath);
      // saveImageBitmap is called only if ImageSaver's file exists; if it does not, neither that
      // callback nor handleError is called.
      if (file.exists()) {
        saveImageBitmap(bitmap, savePath);
      }
    } catch (Exception e) {
      e.printStackTrace();
      handleError("保存头像失败");
    }
  }
}
