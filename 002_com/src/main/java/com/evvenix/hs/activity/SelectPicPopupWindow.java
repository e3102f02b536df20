/*
 * Runs a dialog-styled activity that gets an image from the camera or the gallery, sends it
 * through CropActivity and returns the crop result to its caller. A button click starts the
 * capture or pick activity. onActivityResult then routes each returned request code to a handler
 * that extracts a Uri and calls startCrop, whose result comes back under REQUEST_CROP. The cropped
 * Uri is decoded once to confirm it loads, and then the crop result's extras and data are passed
 * back with result code 1. Further helpers build duplicate file Uris, re-save EXIF orientation and
 * write bitmaps to disk.
 */
package com.evvenix.hs.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvenix.base.AppConfig;
import com.evvenix.hs.R;
import com.evvenix.util.ToastUtil;
import com.evvenix.widget.croptool.CropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SelectPicPopupWindow extends Activity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the three kinds of return
     * apart by them.
     */
    public static final int REQUEST_TAKE_PHOTO = 201;
    public static final int REQUEST_PICK_PHOTO = 202;
    
    public static final int REQUEST_CROP = 102;
    
    public static final String ACTION_CROP = "android.intent.action.CROP";
    /**
     * Extra keys shared with CropActivity: the source Uri goes out under EXTRA_IMAGE_URI, and the
     * cropped Uri is read back under EXTRA_CROP_IMAGE_URI.
     */
    public static final String EXTRA_IMAGE_URI = "iamge_uri";
    public static final String EXTRA_CROP_IMAGE_URI = "crop_image_uri";

    private Button takePhotoButton, pickPhotoButton, cancelButton;
    private LinearLayout dialogLayout;

    /**
     * Public and static, so other classes read the size recorded by the most recent onCreate.
     */
    public static int screenWidth, screenHeight;
    
    private Intent launchIntent;

    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    
    private int mode = MODE_NONE;
    
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private float oldDistance;
    
    private final int maxWidth = 1024;
    private final int maxFileSize = 1024 * 1024;
    
    private final int maxBitmapSize = 2 * 1024 * 1024;
    
    
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.alert_dialog);
		
		launchIntent = getIntent();
		takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
		pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        
        cancelButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        
        readDisplaySize();
		
	}
	
	/**
	 * Uses the older Display getters, which give the default display's width and height in pixels.
	 */
	private void readDisplaySize() {
        Display dis = this.getWindowManager().getDefaultDisplay();

        screenWidth = dis.getWidth();
        screenHeight = dis.getHeight();
    }
	
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity rather than a button closes it without setting a
		// result.
		finish();
		return true;
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns that are not RESULT_OK are ignored, leaving the dialog open.
		if (resultCode == RESULT_OK) {
			if(requestCode == REQUEST_PICK_PHOTO){
				handlePickedPhoto(data);
				
			}else if(requestCode == REQUEST_TAKE_PHOTO){
				Log.i("now", "REQ_CODE_TAKE_PHOTO");
				handleTakenPhoto(data);
				
			}else if(requestCode == REQUEST_CROP){
				handleCropResult(data);
				
			}
		}
	}




	@Override
	public void onClick(View v) {

		
		switch (v.getId()) {
		case R.id.btn_take_photo:
            takePhoto(REQUEST_TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:
            pickPhoto(REQUEST_PICK_PHOTO);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * A Uri in the result is preferred. Otherwise the bitmap under the "data" extra is inserted
	 * into MediaStore, and the Uri that the insert returns is cropped. If neither path yields a
	 * Uri, nothing happens.
	 */
	private void handleTakenPhoto(Intent data) {
		Log.i("now", "takeAPhoto");
		if (data != null) {
            Uri imageUri = data.getData();
            
			if(imageUri != null){
				Log.i("now", "takeAPhotour_uri");
				startCrop(imageUri, null, REQUEST_CROP);
				
			}else{
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bitmap = ((Bitmap) bundle.getParcelable("data"));

					if (bitmap != null) {
						String insertedUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
						if (insertedUrl != null) {
							imageUri = Uri.parse(insertedUrl);
							
							Log.i("now", "takeAPhotour_uri1");
							startCrop(imageUri, null, REQUEST_CROP);
						}
					}
				}
			}

		}
		
	}

    private void pickPhoto(int requestCode) {
        // Tries ACTION_PICK on external images first. If starting it throws, it falls back to
        // ACTION_GET_CONTENT for any image type, and a second failure is swallowed.
        try {
            Intent mIntent = new Intent(Intent.ACTION_PICK, null);
            mIntent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            startActivityForResult(mIntent, requestCode);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, requestCode);
            } catch (Exception e2) {

            }
        }
    }

    private void takePhoto(int requestCode) {
        try {
            // No output file is set, so the camera's result arrives in the returned intent, which
            // handleTakenPhoto reads.
            Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

            startActivityForResult(mIntent, requestCode);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }


	private void handlePickedPhoto(Intent data) {
		if(data != null){
			Uri imageUri = data.getData();

			if (imageUri != null) {
				Log.i("uri", imageUri.getPath());
				
				startCrop(imageUri, null, REQUEST_CROP);
			}
		}
		
	}




	private void handleCropResult(Intent data) {
		
		if(data != null){
			// The crop result must carry EXTRA_CROP_IMAGE_URI. The decode below only checks that
			// the image loads; the bitmap itself is not passed back.
			Uri readCropImage_uri = data.getParcelableExtra(EXTRA_CROP_IMAGE_URI);

            Log.d("dev", "readCropImage_uri========>"+readCropImage_uri.toString());

			Bitmap b = loadBitmap(readCropImage_uri);
			if (b != null) {
                Intent intent = new Intent();
                intent.setType("image/*");

                if (data.getExtras() != null)
                    intent.putExtras(data.getExtras());
                if (data.getData() != null)
                    intent.setData(data.getData());

                // Result code 1 is sent rather than RESULT_OK, so the caller has to check for 1.
                setResult(1, intent);
                finish();
			} else {
                ToastUtil.show("无法获取此图片，请重新选择");
			}
		}
		
	}
	
	 /**
	  * Returns null when decoding fails, which handleCropResult reports with a toast.
	  */
	 private Bitmap loadBitmap(Uri bitmapUri) {
        Bitmap bitmap = null;
        try {
          bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), bitmapUri);
        } catch (Exception e) {
           Log.e("[Android]", e.getMessage());
           Log.e("[Android]", "目录为："+ bitmapUri);
           e.printStackTrace();
        }
        
        return bitmap;
     }

    private void saveBitmap(Bitmap bitmap) {
        // Writes to AppConfig.imagePath with a fixed file name, so each save overwrites the
        // previous image.
        saveBitmapToFile(bitmap,AppConfig.imagePath, "nowheadimg.jpg");
    }

	

	/**
	 * Asks CropActivity for a square crop (117 by 117 aspect) with scaling; id becomes the request
	 * code that brings the result back.
	 */
	private void startCrop(Uri imageUri, String contentPicker, int id) {
       
        Intent intent = new Intent();
        intent.putExtra(EXTRA_IMAGE_URI, imageUri);
        intent.putExtra("aspectX", 117);
        intent.putExtra("aspectY", 117);
        intent.putExtra("scale", true);

        intent.setClass(SelectPicPopupWindow.this, CropActivity.class);

        startActivityForResult(intent, id);
    }
	
	/**
	 * A null media path means the path is first looked up from the Uri. Either way, the result
	 * points at a "_duplicate" sibling of the source.
	 */
	private Uri resolveUri(Uri imageUri, String takenPickedMedia) {
        if (takenPickedMedia == null)
            return duplicateUri(imageUri);

        return duplicateFile(imageUri, takenPickedMedia);
    }
	
	private Uri duplicateUri(Uri imageUri) {
        String pathNow = getPathFromUri(imageUri);
        return duplicateFile(imageUri, pathNow);
    }
	
	private Uri duplicateFile(Uri imageUri, String pathNow) {
        // Every dot gets the suffix, so /sdcard/pic.jpg becomes /sdcard/pic_duplicate.jpg, and a
        // dot in a folder name is changed too.
        String newPath = pathNow.replace(".", "_duplicate.");
        fixExifOrientation(pathNow);
        return Uri.fromFile(new File(newPath));
    }
	
	
	/**
	 * For 90, 180 or 270 degree orientations, the same value is set again and the attributes are
	 * saved. IO errors are printed and ignored.
	 */
	private void fixExifOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_180
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                exif.saveAttributes();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	private String getPathFromUri(Uri uri) {
		String strReturn = null;
		if (uri != null) {
			strReturn = uri.toString();
			if (strReturn.startsWith("file")) {
				strReturn = strReturn.substring(7, strReturn.length());
			} else {
				Cursor cursor = getContentResolver()
						.query(uri, null, null, null, null);
				cursor.moveToFirst();
				strReturn = cursor.getString(1);
			}
		}
		return strReturn;
	}
	
	/**
     * @param bmp
     *            获取的bitmap数据
     * @param picName
     *            自定义的图片名
     */
    public static String saveBitmapToFile(Bitmap bmp, String path, String picName) {
        FileOutputStream fos = null;
        String filePathString = "";

        // A null bitmap returns the empty path without touching the disk.
        if (bmp == null)
            return filePathString;

        try {

            // path must already end with a separator, because the name is appended to it directly.
            filePathString = path + picName;

            File file = new File(filePathString);

            fos = new FileOutputStream(file);

            // Saves as JPEG at quality 100. On an IOException the empty string is returned, the
            // same as for a null bitmap.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            fos.flush();

            fos.close();

        } catch (IOException e) {
            filePathString = "";
        }

        return filePathString;
    }
}
