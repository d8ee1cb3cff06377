/*
 * Takes a photo from a back-facing camera preview, or lets the user pick one from a gallery grid,
 * then reads the text in a cropped version of it, translates that text and shows, speaks and
 * records the translation. A capture goes from the shutter button to mPicture, which writes the
 * JPEG into a public Pictures subfolder and opens the crop screen once the media scan finishes; a
 * gallery pick goes straight to the crop screen. Both paths meet in onActivityResult, which fills
 * textFrom through detextOCR and starts TranslateAsyncTask, whose onPostExecute shows the result,
 * saves it to history and speaks it. The from and to language indices are read from PreferenceApp
 * each time and index the parallel language_shortcut and language_list arrays. The preview only
 * exists between onResume and onPause, and the camera handlers reach the camera through it.
 */
package com.minovo.translate.Activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.minovo.translate.Adapter.ImageAdapter;
import com.minovo.translate.Helpers.PreferenceApp;
import com.minovo.translate.Model.HistoryModel;
import com.minovo.translate.R;
import com.minovo.translate.Realm.RealmController;
import com.minovo.translate.TransAllSession;
import com.minovo.translate.Translates.Translate;
import com.minovo.translate.Utils.CameraPreview;
import com.minovo.translate.Utils.CommonUtil;
import com.minovo.translate.Utils.Speech;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCamera extends AppCompatActivity {

    /**
     * Passed to takePicture as the JPEG callback, so data holds the encoded JPEG bytes of one
     * capture.
     */
    public Camera.PictureCallback mPicture = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // When the folder cannot be created, the capture is dropped without notice and no crop
            // screen opens.
            File pictureFile = getOutputMediaFile();
            if (pictureFile == null) {
                return;
            }

            // The stream is closed by try-with-resources. Write errors are only logged, and the
            // scan below still runs on the partly written file.
            try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                fos.write(data);
            } catch (FileNotFoundException e) {
                Log.d("", "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d("", "Error accessing file: " + e.getMessage());
            }

            // The scan is requested after the bytes are written above. The crop screen opens from
            // the scan callback, using the content uri the scanner returns, with the image turned
            // 90 degrees to start.
            MediaScannerConnection.scanFile(ActivityCamera.this, new String[]{pictureFile
                    .toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    CropImage.activity(uri)
                            .setCropMenuCropButtonTitle("CROP")
                            .setActivityTitle("")
                            .setInitialRotation(90)
                            .start(ActivityCamera.this);
                }
            });
        }

    };
    public RelativeLayout relativeChooseImg;
    public RelativeLayout mLayout;
    public ImageView btnSwap;
    public ImageView btnSave;
    public CircleImageView flagFrom, flagTo;
    public TextView fromLable, toLable;
    /**
     * Built only after the storage permissions are granted; gallery item clicks read its arrayList
     * of image paths.
     */
    public ImageAdapter mAmageAdapter;
    /**
     * One dialog shared by showPD and hidePD, shown while a translation is running.
     */
    public ProgressDialog pd;
    public CircleImageView flagToResult;
    public TextView toLableResult;
    public TextView textResult;
    public LinearLayout viewResult;
    public TextToSpeech ttsTo;
    /**
     * Records whether torch mode was last requested, so the flash button can alternate between on
     * and off.
     */
    public boolean isFlash = false;
    public GridView gallery;
    public CameraPreview mPreview;
    /**
     * Text found by the last OCR run. onActivityResult reads it to start a translation, and
     * onPostExecute saves it as the source side of the history entry.
     */
    public String textFrom = "";
    /**
     * The last cropped image, loaded in onActivityResult before OCR.
     */
    public Bitmap img;

    /**
     * Runs the Play Services text recognizer on the bitmap and joins every detected block into
     * textFrom, one block per line. For example, blocks "Hello" and "World" give "Hello\nWorld\n".
     * textFrom is cleared first, so any failed run leaves it empty, which onActivityResult treats
     * as nothing to translate.
     */
    private void detextOCR(Bitmap myBitmap) {
        TextRecognizer textRecognizer;
        textFrom = "";
        if (myBitmap != null) {
            textRecognizer = new TextRecognizer.Builder(ActivityCamera.this).build();
            // If the recognizer cannot run, only a toast is shown and textFrom stays empty.
            if (!textRecognizer.isOperational()) {
                Toast.makeText(ActivityCamera.this, "Could not get text", Toast.LENGTH_LONG).show();
            } else {
                Frame frame = new Frame.Builder().setBitmap(myBitmap).build();
                // detect returns a SparseArray keyed by block id, and valueAt walks it in
                // ascending key order.
                SparseArray<TextBlock> items = textRecognizer.detect(frame);
                StringBuffer sb = new StringBuffer();
                // Let's just loop through all the items:
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        TextBlock myItem = items.valueAt(i);
                        sb.append(myItem.getValue());
                        sb.append("\n");
                    }

                    if (!sb.toString().equals("") || sb.toString() != null) {
                        textFrom = sb.toString();
                    }
                }

            }
            // The recognizer is released on the operational and non-operational paths alike.
            textRecognizer.release();
        } else {
            Toast.makeText(ActivityCamera.this, "image null ", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Create a File for saving an image
     */
    public static File getOutputMediaFile() {
        // The target is a "Trans" folder inside the public Pictures directory. Null is returned
        // only when that folder is missing and mkdirs fails.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Trans");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        mediaFile = new File(mediaStorageDir.getAbsolutePath() + File.separator + "IMG_" + timeStamp + ".jpg");

        // Only a path is returned; the file itself is created later, when mPicture writes to it.
        return mediaFile;
    }

    @Override
    public void onDestroy() {
        // The TransAllSession calls here and in onPause and onResume follow this activity's
        // lifecycle.
        TransAllSession.destroy();
        super.onDestroy();
    }

    /**
     * Translates the string passed as param[0] off the main thread and returns the joined
     * translation. The progress dialog is shown before the work starts and hidden once it
     * finishes.
     */
    public class TranslateAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showPD();
        }

        @Override
        public String doInBackground(String... param) {
            String result = "";
            try {
                // The language codes come from language_shortcut at the stored from and to
                // indices, read when the task runs.
                String html = Translate
                        .connectToServer(ActivityCamera.this,
                                param[0],
                                getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getFromLang()],
                                getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getToLang()]);
                // The reply must be a JSON object with a "sentences" array. Each "trans" string is
                // appended with no separator, so [{"trans":"Hello "},{"trans":"world"}] gives
                // "Hello world". A missing "trans" gives "" through optString and is skipped.
                JSONObject jsonObject = new JSONObject(html);
                JSONArray jsonArray = jsonObject.getJSONArray("sentences");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String text = jsonArray.getJSONObject(i).optString("trans");
                    if (text.length() > 0) {
                        result += text;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return result;

        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            hidePD();
            // Only a non-empty translation opens the result panel, is saved to history together
            // with textFrom, and is spoken in the target language.
            if (!result.equals("") && result != null) {
                viewResult.setVisibility(View.VISIBLE);
                textResult.setText(result);
                saveHistory(textFrom, result);
                new Speech(result, getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getToLang()]).execute();
            }

        }
    }

    /**
     * The toast reports the boolean returned by copyToClipboard.
     */
    private void handleCopy(String copyText) {
        if (copyToClipboard(this, copyText)) {
            Toast.makeText(this, "Copy Success ", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Copy Failed ", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Swaps the stored from and to indices through a temporary variable, redraws the flags and
     * labels, and hides the result panel, because its text belongs to the old direction.
     */
    private void handleSwapLange() {
        int isFrom = PreferenceApp.getInstance().getToLang();
        PreferenceApp.getInstance().saveToLange(PreferenceApp.getInstance().getFromLang());
        PreferenceApp.getInstance().saveFromLange(isFrom);
        handleSetUpLangue();
        viewResult.setVisibility(View.GONE);

    }

    private void hidePD() {
        pd.dismiss();
    }

    /**
     * Builds a history entry that holds both the code and the display name for each side. Both are
     * taken at the same index from language_shortcut and language_list, so those two arrays must
     * list the languages in the same order. The entry is written inside one Realm transaction.
     */
    private void saveHistory(String from, String to) {
        // data realm
        Realm realm = RealmController.with(this).getRealm();
        HistoryModel historyModel = new HistoryModel(getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getFromLang()],
                getResources().getStringArray(R.array.language_list)[PreferenceApp.getInstance().getFromLang()],
                from,
                getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getToLang()],
                getResources().getStringArray(R.array.language_list)[PreferenceApp.getInstance().getToLang()],
                to);
        realm.beginTransaction();
        realm.copyToRealm(historyModel);
        realm.commitTransaction();
    }

    private void showPD() {
        pd.setMessage("Waiting....");
        pd.show();
    }

    /**
     * Returns true unless an exception is thrown while the text is being copied. Below Honeycomb
     * the text is set directly; otherwise it is wrapped in a plain-text ClipData labelled "copy".
     */
    @SuppressLint("WrongConstant")
    public boolean copyToClipboard(Context context, String text) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("copy", text);
                clipboard.setPrimaryClip(clip);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TransAllSession.pause();
        // when on Pause, release camera in order to be used from other
        // applications
        mPreview.stop();
        mLayout.removeView(mPreview); // This is necessary.
        // onResume always builds a fresh CameraPreview, so the old one is dropped here.
        mPreview = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        TransAllSession.resume();
        // Create our Preview view and set it as the content of our activity.
        mPreview = new CameraPreview(this, Camera.CameraInfo.CAMERA_FACING_BACK, CameraPreview.LayoutMode.FitToParent);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayout.addView(mPreview, 0, layoutParams);
        // If the camera is missing or rejects continuous-picture focus, the error is printed and
        // the preview keeps its default focus.
        try {
            Camera.Parameters params = mPreview.mCamera.getParameters();
            // set the focus mode
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mPreview.mCamera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing on devices that do not report a camera flash. Errors are printed and shown in a
     * short toast.
     */
    public void flashLightOff() {
        try {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                // flash available
                Camera.Parameters p = mPreview.mCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mPreview.mCamera.setParameters(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(),
                    "Exception flashLightOff",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void flashLightOn() {
        try {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                // flash available
                Camera.Parameters p = mPreview.mCamera.getParameters();
                // Torch mode keeps the flash lit throughout the preview, not only at capture.
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mPreview.mCamera.setParameters(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(),
                    "Exception flashLightOn()",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Redraws both flags, the result flag and the language labels from the stored indices. It runs
     * in onCreate and after each swap.
     */
    public void handleSetUpLangue() {
        flagFrom.setImageDrawable(CommonUtil.getFlag(this, getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getFromLang()]));
        flagTo.setImageDrawable(CommonUtil.getFlag(this, getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getToLang()]));
        flagToResult.setImageDrawable(CommonUtil.getFlag(this, getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getToLang()]));
        toLableResult.setText(getResources().getStringArray(R.array.language_list)[PreferenceApp.getInstance().getToLang()]);
        fromLable.setText(getResources().getStringArray(R.array.language_list)[PreferenceApp.getInstance().getFromLang()]);
        toLable.setText(getResources().getStringArray(R.array.language_list)[PreferenceApp.getInstance().getToLang()]);
    }

    /**
     * Handles only the crop screen's result. On success the cropped image is loaded, OCR is run on
     * it, and a translation starts only when text was found. A crop error shows a toast, and any
     * other result, such as a cancel, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // An IOException while loading the bitmap is printed, and OCR and
                        // translation are skipped.
                        img = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                        detextOCR(img);
                        if (!textFrom.equals("") && textFrom != null) {
                            new TranslateAsyncTask().execute(textFrom);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initialize with no title bar and fullscreen mode before creating view
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is called below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_came_new);


        mLayout = findViewById(R.id.surfaceView);
        btnSave = findViewById(R.id.btnOke);
        relativeChooseImg = findViewById(R.id.ChooseImage);
        btnSwap = findViewById(R.id.swapLanguageBtn);
        flagFrom = findViewById(R.id.flagFromText);
        flagTo = findViewById(R.id.flagToText);
        fromLable = findViewById(R.id.fromLabel);
        toLable = findViewById(R.id.toLabel);

        pd = new ProgressDialog(this);


        btnSwap = findViewById(R.id.swapLanguageBtn);
        flagToResult = findViewById(R.id.flagToResult);
        toLableResult = findViewById(R.id.toLableResult);
        textResult = findViewById(R.id.textResult);
        viewResult = findViewById(R.id.viewResult);

        handleSetUpLangue();
        findViewById(R.id.title).setOnClickListener(view -> {
        });

        findViewById(R.id.btnFlash).setOnClickListener(v -> {
            try {
                if (isFlash) {
                    flashLightOff();
                    isFlash = false;
                } else {

                    flashLightOn();
                    isFlash = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        // The gallery panel starts hidden and is shown only after the storage permissions are
        // granted.
        relativeChooseImg.setVisibility(View.GONE);


        // A tap on this view applies continuous-picture focus again.
        findViewById(R.id.viewClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Camera.Parameters params = mPreview.mCamera.getParameters();
                    // set the focus mode
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    mPreview.mCamera.setParameters(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSwapLange();
            }
        });

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The integer division happens before the conversion to float, so a 1080-pixel-wide screen
        // gives 360, and ImageAdapter later receives Math.round(360 - 5) = 355.
        float width = displaymetrics.widthPixels / 3;

        findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get an image from the camera
                mPreview.mCamera.takePicture(null, null, mPicture);


            }
        });

        gallery = findViewById(R.id.galleryGrid);


        findViewById(R.id.btnBackChooseImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeChooseImg.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for read and write storage access. When a rationale is due, the request
                // simply continues without showing one. onSameThread delivers the callbacks on the
                // thread that made the request.
                Dexter.withActivity(ActivityCamera.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                                token.continuePermissionRequest();
                            }

                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {

                                    relativeChooseImg.setVisibility(View.VISIBLE);
                                    mAmageAdapter = new ImageAdapter(ActivityCamera.this, Math.round(width-5));

                                    gallery.setAdapter(mAmageAdapter);

                                }
                                report.isAnyPermissionPermanentlyDenied();
                            }
                        }).onSameThread().check();
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's list of file paths. Unlike the camera path, the
                // crop screen opens here with no initial rotation.
                if (mAmageAdapter.arrayList != null && !mAmageAdapter.arrayList.isEmpty()) {
                    File imgFile = new File(mAmageAdapter.arrayList.get(position));
                    Uri myUri = Uri.fromFile(imgFile);
                    relativeChooseImg.setVisibility(View.GONE);
                    CropImage.activity(myUri)
                            .setCropMenuCropButtonTitle("CROP")
                            .setActivityTitle("")
                            .start(ActivityCamera.this);
                }
            }
        });


        // Copies whatever the result text view currently shows.
        findViewById(R.id.btnCopy).setOnClickListener(v -> {
            handleCopy(textResult.getText().toString());
        });

        // Speaks the current result text in the target language.
        findViewById(R.id.btnSpeaker).setOnClickListener(v -> {
            new Speech(textResult.getText().toString(), getResources().getStringArray(R.array.language_shortcut)[PreferenceApp.getInstance().getToLang()]).execute();
        });

        findViewById(R.id.btnClose).setOnClickListener(v -> {
            viewResult.setVisibility(View.GONE);
        });

    }
}
